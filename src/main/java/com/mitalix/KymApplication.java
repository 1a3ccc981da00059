/*
 * Sets up the app's services once per process: attachBaseContext installs MultiDex, then onCreate
 * fills the static state of the preference, database, network, API URL, analytics, sign-in and
 * web-service helpers through their init methods. It then installs the Play services security
 * provider, creates the push notification channel, registers CleverTap's activity lifecycle
 * tracking and starts Intercom with credentials chosen by build type.
 */
package com.mitalix;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mitalix.analytics.Analytics;
import com.mitalix.api.APIUrls;
import com.mitalix.db.ApplicationDB;
import com.mitalix.net.ApiService;
import com.mitalix.services.GoogleSignUpService;
import com.mitalix.services.WebServices;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.PersistentPreferences;
import com.mitalix.utils.TypefaceUtil;

import io.intercom.android.sdk.Intercom;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/*
 * Application class that initialises the app's services at startup
 */

public class KymApplication extends Application
{
	/**
	 * Passed to ApplicationDB.init as its second argument.
	 */
	private static final String APP_NAME = "KymApplication";

	@Override
	public void onCreate()
	{
		TypefaceUtil.overrideFonts(getApplicationContext());
		ApplicationPreferences.init(getApplicationContext());
		PersistentPreferences.init(getApplicationContext());
		ApplicationDB.init(getApplicationContext(), APP_NAME); //FIXME app name for database??
		ApiService.init(getApplicationContext());

		// Both API prefixes come from BuildConfig, so the build flavor decides which host every
		// call targets, unless the kym.urlPrefix / kym.urlPrefixV2 system properties are set.
		APIUrls.init(getURLPrefix(),getURLPrefixV2());
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		Analytics.init(this);
		com.kochava.base.Tracker.configure(new com.kochava.base.Tracker.Configuration(getApplicationContext())
				.setAppGuid("YOUR_KOCHAVA_APP_GUID"));
		GoogleSignUpService.init(getApplicationContext());
		WebServices.init(getApplicationContext());
		enableTLSVSSLCertificate();
		// Creates the channel with id "kym" at high importance, so pushes sent to that channel id
		// can show on Android 8 and later.
		CleverTapAPI.createNotificationChannel(getApplicationContext(),"kym","Kym_Android","Android Push Notifications Channel",NotificationManager.IMPORTANCE_HIGH, false);
		ActivityLifecycleCallback.register(KymApplication.this);
		configureIntercom();

		super.onCreate();
	}

	/**
	 * Failures of any kind are only printed, so startup goes on even when the provider cannot be
	 * installed or TLS 1.2 is missing.
	 */
	private void enableTLSVSSLCertificate() {
		try {
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext;
			sslContext = SSLContext.getInstance("TLSv1.2");
			// Null arguments make the context use the default key managers, trust managers and
			// random source; the engine built next is not kept.
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException |
				GooglePlayServicesNotAvailableException |
				NoSuchAlgorithmException |
				KeyManagementException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void attachBaseContext(Context base)
	{
		// MultiDex.install runs after the base context is attached; a RuntimeException from it is
		// printed and swallowed.
		super.attachBaseContext(base);
		try
		{
			MultiDex.install(this);
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * AppUtils.isProdBuild selects the production or development Intercom key and app id.
	 */
	private void configureIntercom() {
		// Initialize the Intercom SDK

		if (AppUtils.isProdBuild()) {
			Intercom.initialize(this,
					"YOUR_INTERCOM_PROD_API_KEY",
					"YOUR_INTERCOM_PROD_APP_ID");
		} else {
			Intercom.initialize(this,
					"YOUR_INTERCOM_DEV_API_KEY",
					"YOUR_INTERCOM_DEV_APP_ID");
		}
	}

	private String getURLPrefix(){
		// Returns the kym.urlPrefix system property when set, otherwise BuildConfig.URL_PREFIX.
		return System.getProperty("kym.urlPrefix", BuildConfig.URL_PREFIX);
	}

	private String getURLPrefixV2(){
		return System.getProperty("kym.urlPrefixV2", BuildConfig.URL_PREFIX_V2);
	}

}

package com.mitalix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mitalix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 178;
  public static final String VERSION_NAME = "2.3.39";
  public static final String APP_MODE = "PRODUCTION";
  public static final String Side_Effect_URL = "https://mobile.health-app.example/disease-and-vitals/side-effect-info.html";
  public static final String MEDICAL_DISCLAIMER_URL = "https://mobile.health-app.example/portal/medical-disclaimer-mobile.html";
  public static final String URL_PREFIX_V2 = "https://mobile.health-app.example/api/v2/";
  public static final String TOC_URL = "https://mobile.health-app.example/portal/terms-and-conditions-mobile.html";
  public static final String URL_PREFIX = "https://mobile.health-app.example/api/v1/";
  public static final String PrivacyPolicy_URL = "https://mobile.health-app.example/portal/privacy-policy-mobile.html";
  public static final String FAQ_URL = "https://mobile.health-app.example/faq.html";
  public static final String ContraIndications_URL = "https://mobile.health-app.example/disease-and-vitals/contraindications-info.html";
}

/*
 * Checks the start-up path Android takes: that the running application is KymApplication, then
 * finds the manifest's launcher activity through the package manager, builds it with Robolectric
 * and expects the login fields and button in its layout.
 */
package com.mitalix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends KymTestSupport {

    /** Android starts the application, then the manifest's launcher activity: the login screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensTheLoginScreen() throws Exception {
        assertEquals(KymApplication.class, RuntimeEnvironment.getApplication().getClass());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mitalix");
        // get(0) takes the first match and throws IndexOutOfBoundsException if no launcher
        // activity is declared for the package, so the test fails before the view checks.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        assertNotNull(activity.findViewById(R.id.edit_text_email));
        assertNotNull(activity.findViewById(R.id.edit_text_password));
        assertNotNull(activity.findViewById(R.id.button_login));
    }
}

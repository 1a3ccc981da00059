package com.mitalix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Makes the app's font (assets/fonts/DejaVuSans.ttf) the default typeface of every view.
 */
public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";
    private static final String FONT_ASSET = "fonts/DejaVuSans.ttf";

    /**
     * Loads the font from the assets and installs it as the platform's default typeface (a hidden
     * platform method, reached by reflection). When the asset or the method is missing, the system
     * font stays and start-up goes on.
     */
    public static void overrideFonts(Context context) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            Method setDefault = Typeface.class.getDeclaredMethod("setDefault", Typeface.class);
            setDefault.setAccessible(true);
            setDefault.invoke(null, typeface);
        } catch (Exception e) {
            Log.w(TAG, "App font not installed, the system font is used", e);
        }
    }
}

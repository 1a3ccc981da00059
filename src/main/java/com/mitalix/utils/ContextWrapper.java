package com.mitalix.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives an activity a base context in the language the user chose.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base, Locale locale) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new ContextWrapper(base.createConfigurationContext(configuration));
    }
}

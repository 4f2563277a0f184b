package com.sylalor.alqurankoran.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocalHelper {

    /**
     * Applies the language code (e.g. "en", "ru") to the context's resources and returns the
     * context whose strings follow it.
     */
    public static Context setLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}

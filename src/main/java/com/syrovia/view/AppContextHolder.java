package com.syrovia.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.syrovia.common.DzApplication;

/**
 * The application context for code that has none at hand: the one that DzApplication hands over in
 * onCreate through setContext, else the one it keeps.
 */
public class AppContextHolder {
    private static volatile Context sContext;

    /** Keeps the application context of context (context itself when it has none). */
    public static void setContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The application context, or null before the Application is created. */
    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : DzApplication.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    /** The Activity that context is or wraps, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The Activity that obj is or wraps, or null. */
    public static Activity toContext(Object obj) {
        return obj instanceof Context ? getActivity((Context) obj) : null;
    }
}

/*
 * Keeps process-wide state in static fields that onCreate resets and fills: the context,
 * preferences, lifecycle callbacks, a screen-state receiver and the stored language. Lifecycle
 * codes reach dispatchActivityEvent and go into a weak map keyed by activity, from which
 * getActivityVisibility derives Visible or Hidden; scheduleVisibilityCheck and checkForeground
 * hand rechecks to VisibilityMonitor. The splash calls startSplash, which either posts MSG_INIT at
 * once or shows the agreement dialog and parks the splash and its handler in agreementResult until
 * set delivers the choice. startSplash and the getters that read instance, application or
 * preferences depend on onCreate having run.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import app.resources.StringIds;
import com.syrovia.view.AgreementDialog;
import com.syrovia.view.HandlerFactory;

import java.io.File;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * The application: holds the app context, the shared lock, the app's visibility (from the activity
 * lifecycle and the screen state), the chosen language, the first-run agreement and the registry
 * of handlers that receive app events (2 = visibility changed, 3 = top activity changed).
 */
public class DzApplication extends Application {
    /**
     * getActivityVisibility yields only Visible or Hidden; currentVisibility starts as Hidden, and
     * onCreate resets it to Hidden.
     */
    public enum Visibility {Visible, Hidden, Locked}

    /**
     * The languages that the settings screen offers; AUTO follows the system.
     */
    public enum Language {
        /**
         * AUTO has no locale of its own, so getLocale uses systemLocale for it; nameId is the
         * string id of each choice's name.
         */
        AUTO(StringIds.DzCommon_language_auto, null),
        ENGLISH(StringIds.DzCommon_language_ENGLISH, Locale.ENGLISH),
        GERMAN(StringIds.DzCommon_language_GERMAN, Locale.GERMAN),
        JAPANESE(StringIds.DzCommon_language_JAPANESE, Locale.JAPANESE),
        KOREAN(StringIds.DzCommon_language_KOREAN, Locale.KOREAN),
        SIMPLIFIED_CHINESE(StringIds.DzCommon_language_SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE),
        TRADITIONAL_CHINESE(StringIds.DzCommon_language_TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);

        public final int nameId;
        public final Locale locale;

        Language(int nameId, Locale locale) {
            this.nameId = nameId;
            this.locale = locale;
        }
    }

    /**
     * Released once the splash has finished the start-up work.
     */
    public static final class ReadyNotifier {
        private boolean ready;

        /**
         * Both methods hold this object's monitor, so a thread that found isReady false and then
         * waits on this object is woken here.
         */
        public synchronized void notifyReady() {
            ready = true;
            notifyAll();
        }

        public synchronized boolean isReady() {
            return ready;
        }
    }

    /**
     * The agreement dialog's choice. Agreeing posts MSG_INIT to the waiting splash; refusing
     * closes it.
     */
    public static final class AgreementResult {
        private int value;
        private Activity splash;
        private Handler handler;

        /**
         * Agreed (1) sends MSG_INIT to the handler saved by startSplash; any other value, such as
         * canceledValue (2), finishes the saved splash instead. Both references are then cleared,
         * so a repeat call neither posts nor finishes anything until startSplash saves new ones.
         */
        public synchronized void set(int value) {
            this.value = value;
            if (value == agreedValue) {
                if (handler != null) handler.sendEmptyMessage(MSG_INIT);
            } else if (splash != null) {
                splash.finish();
            }
            splash = null;
            handler = null;
        }
    }

    /**
     * MSG_INIT is the message the splash handler gets once it may start; agreedValue and
     * canceledValue are the choices AgreementResult.set tells apart.
     */
    public static final int MSG_INIT = 1;
    public static final int agreedValue = 1;
    public static final int canceledValue = 2;

    public static final Object sLock = new Object();
    /**
     * sSyncLock and syncLock are the same object as sLock, so synchronizing on any of the three
     * excludes the others.
     */
    public static final Object sSyncLock = sLock;
    public static final Object syncLock = sLock;

    public static final TagLogger logger = TagLogger.getInstance("DzApplication");

    public static Application application;
    static DzApplication instance;

    // App events go to every handler registered here.
    public static final HandlerBroadcaster eventListeners = new HandlerBroadcaster();
    /**
     * All three names refer to one broadcaster, so a handler added through any of them gets the
     * same events.
     */
    public static final HandlerBroadcaster handlerRegistry = eventListeners;
    public static final HandlerBroadcaster handlers = eventListeners;

    /**
     * Not final: onCreate swaps in a fresh notifier at each process start.
     */
    public static ReadyNotifier splashNotifier = new ReadyNotifier();
    public static final AgreementResult agreementResult = new AgreementResult();
    public static SharedPreferences preferences;
    /**
     * Preference key of the first-run flag; startSplash reads it through instance, so that call
     * needs onCreate to have run.
     */
    public final String agreementKey = "show_agreement";

    static final Object visibilityLock = new Object();
    /**
     * Guarded by visibilityLock; 0 means no check is queued. scheduleVisibilityCheck raises it to
     * at most 2, while checkForeground adds 1 without that cap.
     */
    static int pendingVisibilityChecks = 0;
    /**
     * Volatile, so getVisibility can read it without taking visibilityLock.
     */
    static volatile Visibility currentVisibility = Visibility.Hidden;
    static volatile Activity activeActivity;
    static final VisibilityMonitor visibilityMonitor = new VisibilityMonitor();
    // The last lifecycle code (1 to 18) of each live activity.
    static final WeakHashMap<Activity, Integer> activityStates = new WeakHashMap<>();

    static Language currentLanguage = Language.AUTO;
    /**
     * Re-read in onCreate before the stored language is applied, so AUTO uses the locale the
     * process started with.
     */
    static Locale systemLocale = Locale.getDefault();
    public String language;
    public String languageCode;
    public String locale;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references point to this object from here on; before this they are null.
        application = this;
        instance = this;
        // A new process starts with nothing shown and the splash not yet through.
        splashNotifier = new ReadyNotifier();
        // Reset under the same locks that the readers and writers of these fields take.
        synchronized (visibilityLock) {
            pendingVisibilityChecks = 0;
            currentVisibility = Visibility.Hidden;
            activeActivity = null;
        }
        synchronized (activityStates) {
            activityStates.clear();
        }
        TagLogger.refreshLevels();
        // This must come before the language read below and before any startSplash call, as both
        // use these preferences.
        preferences = getSharedPreferences("DzApplication", MODE_PRIVATE);

        // API 29 added the pre and post activity lifecycle callbacks, so a different dispatcher is
        // registered from that level on.
        if (Build.VERSION.SDK_INT >= 29) {
            registerActivityLifecycleCallbacks(new FullLifecycleDispatcher());
        } else {
            registerActivityLifecycleCallbacks(new LifecycleDispatcher());
        }
        // Registered in addition to the dispatcher above; every registered callback receives each
        // activity's lifecycle events.
        registerActivityLifecycleCallbacks(new NonCmActivityLifecycleForwarder());

        // The receiver hears screen-on, screen-off and user-present (unlock) broadcasts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The overload with flags exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out, while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new ScreenActionReceiver(), filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ScreenActionReceiver(), filter);
        }
        HandlerFactory.getHandler().post(new KeepAliveTask());

        // An unknown or missing stored name leaves AUTO, since no constant matches it.
        systemLocale = Locale.getDefault();
        String name = preferences.getString("language", Language.AUTO.name());
        currentLanguage = Language.AUTO;
        for (Language lang : Language.values()) {
            if (lang.name().equals(name)) currentLanguage = lang;
        }
        applyLanguage();
    }

    /**
     * Called by the splash: shows the agreement on the first run and posts MSG_INIT to handler
     * once it is agreed, or at once when it was agreed before.
     */
    public static void startSplash(Activity splash, Handler handler) {
        // The flag defaults to true, so a first run with nothing stored shows the dialog; the
        // splash and its handler are parked in agreementResult for the dialog's choice.
        if (preferences.getBoolean(instance.agreementKey, true)) {
            // Uses the same monitor as the synchronized AgreementResult.set, so the choice can't
            // be applied while the references are half set.
            synchronized (agreementResult) {
                agreementResult.splash = splash;
                agreementResult.handler = handler;
            }
            new AgreementDialog(splash, false, new AppStateListener(instance)).showAgreementDialog();
        } else {
            // Already agreed: the splash is told to start without showing the dialog.
            handler.sendEmptyMessage(MSG_INIT);
        }
    }

    // Hooks for the lifecycle of activities that are not CmActivity, relayed by
    // NonCmActivityLifecycleForwarder.
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Empty here, so relayed events for other activities have no effect unless a subclass
     * overrides these hooks.
     */
    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    // Context

    public static DzApplication getInstance() {
        // Null until onCreate runs; getApp and getAppInfo return the same object.
        return instance;
    }

    public static DzApplication getApp() {
        return instance;
    }

    public static DzApplication getAppInfo() {
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    // Activities and visibility

    /**
     * Records code (1 to 18: pre, main and post step of created, started, resumed, paused, stopped,
     * destroyed) as the activity's state.
     */
    public static void dispatchActivityEvent(Activity activity, int code) {
        // Codes 17 and 18, the main and post steps of destroyed, drop the entry, so a destroyed
        // activity counts as neither visible nor in any state; other codes overwrite the last one.
        synchronized (activityStates) {
            if (code >= 17) {
                activityStates.remove(activity);
            } else {
                activityStates.put(activity, code);
            }
        }
    }

    public static boolean isActivityInStates(Activity activity, int[] states) {
        Integer state;
        synchronized (activityStates) {
            // An activity with no entry (never seen, or already destroyed) is in no state.
            // Example: code 8, the main step of resumed, matches states {7, 8, 9}.
            state = activityStates.get(activity);
        }
        if (state == null) return false;
        for (int s : states) {
            if (s == state) return true;
        }
        return false;
    }

    /**
     * Visible while some activity is between started (5) and stopped (14).
     */
    public static Visibility getActivityVisibility() {
        // The lock is held across the loop because writers change the map under it. Example: one
        // activity at 8 (resumed) gives Visible; once it reaches 14 (stopped, main step) it no
        // longer counts.
        synchronized (activityStates) {
            for (Integer state : activityStates.values()) {
                if (state != null && state >= 5 && state < 14) return Visibility.Visible;
            }
        }
        return Visibility.Hidden;
    }

    public static Visibility getVisibility() {
        return currentVisibility;
    }

    public static boolean isScreenOn() {
        // Reports the screen as on when there is no application or power service.
        PowerManager pm = application == null ? null : (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /**
     * Has VisibilityMonitor recheck the visibility after delayMillis; requests that come while one
     * waits add one more run at most.
     */
    public static void scheduleVisibilityCheck(long delayMillis) {
        synchronized (visibilityLock) {
            // Example: for three calls in a row, the first finds 0, sets 1 and posts the monitor;
            // the second raises the count to 2; the third changes nothing. Only the first call
            // posts.
            if (pendingVisibilityChecks <= 0) {
                pendingVisibilityChecks = 1;
                HandlerFactory.getHandler().postDelayed(visibilityMonitor, delayMillis);
            } else if (pendingVisibilityChecks < 2) {
                ++pendingVisibilityChecks;
            }
        }
    }

    /**
     * Rechecks the visibility now, so that getVisibility gives the current value.
     */
    public static void checkForeground() {
        synchronized (visibilityLock) {
            // Counted like a queued check, then run at once on the calling thread rather than
            // through the handler.
            ++pendingVisibilityChecks;
        }
        visibilityMonitor.run();
    }

    public static void registerHandler(Handler handler) {
        eventListeners.addHandler(handler);
    }

    public static void addHandler(Handler handler) {
        eventListeners.addHandler(handler);
    }

    // Platform

    public static boolean canUseBluetooth() {
        // getDefaultAdapter returns null on devices without Bluetooth.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothAvailable() {
        return canUseBluetooth();
    }

    public static boolean isBleSupported() {
        // BLE needs an adapter as well as the LE feature.
        return application != null && canUseBluetooth()
                && application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isUsbSupported() {
        return application != null && application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    public static int getTargetSdkVersion() {
        // Before onCreate this falls back to the device's own API level.
        return application == null ? Build.VERSION.SDK_INT : application.getApplicationInfo().targetSdkVersion;
    }

    public static int getSdkInt() {
        return SdkVersion.sdkVersion();
    }

    public static boolean isDebugMode() {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The charset of byte strings that carry none (the bundled font archive's names are GBK too).
     */
    public static String getCharsetName() {
        return "GBK";
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so callers can
            // still see it.
            Thread.currentThread().interrupt();
        }
    }

    public static PackageInfo getPackageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty PackageInfo rather than null, so getVersionName can read its fields
            // without a null check.
            return new PackageInfo();
        }
    }

    /**
     * The version name, with the version code in brackets when withCode is set.
     */
    public static String getVersionName(boolean withCode) {
        PackageInfo info = getPackageInfo();
        // Example: versionName 2.4 and versionCode 31 give "2.4 (31)" with withCode, and "2.4"
        // without it.
        return withCode ? info.versionName + " (" + info.versionCode + ")" : info.versionName;
    }

    /**
     * A file name in path, based on name, that no file there has yet.
     */
    public static String buildFileName(String path, String name) {
        String result = name;
        // The suffix goes after the whole name: with a.wdfx and a.wdfx_1 present, the result is
        // a.wdfx_2. A name no file has yet is returned as it is.
        for (int i = 1; new File(path, result).exists(); ++i) {
            result = name + "_" + i;
        }
        return result;
    }

    // Language

    public static Language[] getLanguages() {
        return Language.values();
    }

    public static Language getLanguage() {
        return currentLanguage;
    }

    public static Locale getLocale() {
        // AUTO's null locale falls through to systemLocale.
        return currentLanguage.locale != null ? currentLanguage.locale : systemLocale;
    }

    public static void setLanguage(Language language) {
        // Null is ignored; the choice is stored under the key onCreate reads, then applied at
        // once.
        if (language == null) return;
        currentLanguage = language;
        if (preferences != null) preferences.edit().putString("language", language.name()).apply();
        applyLanguage();
    }

    static void applyLanguage() {
        Locale loc = getLocale();
        // Before onCreate there is no instance and nothing changes; the call in onCreate applies
        // the language then.
        if (instance != null) {
            // All three fields get the bare language code, such as "zh" for both Chinese variants,
            // since getLanguage drops the country.
            instance.languageCode = loc.getLanguage();
            instance.language = loc.getLanguage();
            instance.locale = loc.getLanguage();
            Resources res = instance.getResources();
            Configuration config = res.getConfiguration();
            // Only the application's own Resources configuration is changed here.
            config.setLocale(loc);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}

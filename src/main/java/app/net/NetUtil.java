/*
 * Answers two connectivity questions for the app: whether the active network is Wi-Fi, and whether
 * any active network is connected. Both methods fall back to the application context from
 * AppContextHolder when given null and query ConnectivityManager. They turn any Throwable into a
 * logged error and a false result, so callers never see an exception. The hotspot state constants
 * are read once, when the class is initialized.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.syrovia.common.ReflectUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.view.AppContextHolder;

/**
 * Android 联网类的一些参数定义及实现
 */
@SuppressLint({"MissingPermission", "WifiManagerPotentialLeak", "HardwareIds"})
public class NetUtil {

    public static final TagLogger logger = TagLogger.getInstance("DzNetUtil");

    // WifiManager 的热点状态常量，通过反射读取，最后一个参数为默认值
    public static final int apStateDisabling = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_DISABLING", 10);
    public static final int apStateDisabled = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_DISABLED", 11);
    public static final int apStateEnabling = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_ENABLING", 12);
    public static final int apStateEnabled = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_ENABLED", 13);
    public static final int apStateFailed = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_FAILED", 14);

    /**
     * Wifi网络是否连接
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        try {
            if (context == null) {
                context = AppContextHolder.getAppContext();
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 23 the transport of the active network's capabilities decides; below that,
            // the legacy NetworkInfo type is compared with TYPE_WIFI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                // No active network, for example in airplane mode, means not on Wi-Fi.
                if (network == null) return false;
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            } else {
                NetworkInfo network = cm.getActiveNetworkInfo();
                result = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Throwable e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            if (context == null) {
                context = AppContextHolder.getAppContext();
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unlike isWifiConnected, this uses the legacy NetworkInfo on every API level, and
            // only the CONNECTED state counts, so a network that is still CONNECTING yields false.
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null) {
                return network.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Throwable e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        }
        // Reached when there is no active network or the lookup threw.
        return false;
    }

}

/*
 * Checks for an update in three steps. checkNewVersion reads the configured URL and starts a
 * background thread. fetch downloads and parses the JSON there, and onChecked runs back on the
 * main handler to show a toast or a dialog. The network call stays off the main thread and the UI
 * work stays on it. A null result from fetch ends with a network-error toast.
 */
package com.syrovia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrovia.view.HandlerFactory;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.resources.StringIds;

/**
 * Checks for a newer app version. The config string dzview_check_update_url names a JSON document
 * {"version": "1.2.0", "info": "what is new", "url": "where to get it"}; when its version is newer
 * than the app's, a dialog offers to open url, otherwise a toast says there is no update.
 */
public class VersionChecker {
    public static final TagLogger LOG = TagLogger.getInstance("DzCommon");

    /** The update document. */
    public static class UpdateInfo {
        public String version;
        public String info;
        public String url;
    }

    public void checkNewVersion(final Activity activity) {
        final String url = DzConfig.getString(StringIds.dzview_check_update_url);
        // An unset URL counts as "no update" rather than an error, and no thread is started.
        if (TextUtils.isEmpty(url)) {
            LooperHelper.showToast(StringIds.dzview_msg_no_update);
            return;
        }
        LooperHelper.showToast(StringIds.dzview_msg_check_update);
        new Thread("VersionChecker") {
            @Override
            public void run() {
                // fetch does not throw on network or parse failures; they come back as null, which
                // onChecked reports as a network error.
                final UpdateInfo update = fetch(url);
                // Posted to the main handler because onChecked shows toasts and builds a dialog.
                HandlerFactory.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(activity, update);
                    }
                });
            }
        }.start();
    }

    /** The update document at url, or null when it can't be read. */
    static UpdateInfo fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait up to 30 seconds, so a stalled server ends with null
            // instead of holding the thread.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!FileUtils.copyStream(conn.getInputStream(), out)) return null;
            // The body is decoded as UTF-8; fields absent from the JSON stay null.
            return JSON.parseObject(out.toString("UTF-8"), UpdateInfo.class);
        } catch (Exception e) {
            LOG.warn("", "update check at %s failed: %s", url, e.toString());
            return null;
        } finally {
            // Runs on every path, including the early returns.
            if (conn != null) conn.disconnect();
        }
    }

    void onChecked(final Activity activity, final UpdateInfo update) {
        if (update == null) {
            LooperHelper.showToast(StringIds.general_net_error);
        } else if (TextUtils.isEmpty(update.version)
                || StringUtils.compareVersions(update.version, DzApplication.getVersionName(false)) <= 0) {
            // Reached when the document has no version or compareVersions does not rank it above
            // the app's version name.
            LooperHelper.showToast(StringIds.dzview_msg_no_update);
        } else if (activity != null && !activity.isFinishing()) {
            // Without a url the OK button gets no listener and only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(StringIds.dzview_title_check_update)
                    .setMessage(activity.getString(StringIds.dzview_msg_update_info, update.version, StringUtils.nullToEmpty(update.info)))
                    .setPositiveButton(StringIds.str_ok, TextUtils.isEmpty(update.url) ? null : new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            // Hands url to whatever app handles ACTION_VIEW for it.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.url)));
                        }
                    })
                    .setNegativeButton(StringIds.str_cancel, null)
                    .show();
        }
    }
}

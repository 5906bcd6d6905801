/*
 * Base activity that sends activity results and permission results to callbacks registered when
 * each request is made. startActivityWithCallback and requestPermissionsWithCallback store the
 * callback under a fresh request code through putCallback. The matching onActivityResult or
 * onRequestPermissionsResult override then removes it with takeCallback and invokes it if its type
 * fits. The map and counter belong to each instance, but every access to them locks on the
 * CmActivity class object.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.syrovia.common.TagLogger;

import java.util.HashMap;

@SuppressLint({"HandlerLeak", "NewApi", "UseSparseArrays"})
public abstract class CmActivity extends AppCompatActivity {
    public interface PendingResultMarker {
    }

    public interface ActivityResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionResultCallback {
        void onPermissionsResult(int requestCode, String[] permission, int[] grantResults);
    }

    // Logs under the tag "DzActivity". The two result overrides build their verbose message only
    // when verbose logging is enabled.
    public static final TagLogger LOG = TagLogger.getInstance("DzActivity");

    // Maps request code to callback. putCallback creates it lazily, and takeCallback sets it back
    // to null once its last entry is removed, so it is null whenever nothing is pending.
    protected HashMap<Integer, Object> pendingCallbacks = null;

    // Next code to hand out; putCallback keeps it between 1000 and 9999.
    protected int nextRequestCode = 1000;

    // Hands out the current counter value as the request code and advances the counter, wrapping
    // after 9999 (codes run 9998, 9999, then 1000). A null callback still uses up a code but
    // stores nothing, so its result later finds no callback.
    protected int putCallback(Object callback) {
        synchronized (CmActivity.class) {
            int requestCode = nextRequestCode;
            ++nextRequestCode;
            if (requestCode >= 9999)
                nextRequestCode = 1000;

            if (callback != null) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = new HashMap<Integer, Object>();
                }
                pendingCallbacks.put(requestCode, callback);
            }
            return requestCode;
        }
    }

    // Removes and returns the callback for a code, or returns null if none is registered. The
    // entry is removed even when the caller then finds it is the wrong callback type, so each
    // registration is used at most once.
    protected Object takeCallback(int requestCode) {
        synchronized (CmActivity.class) {
            Object callback = null;
            if (pendingCallbacks != null) {
                callback = pendingCallbacks.get(requestCode);
                if (callback != null) {
                    pendingCallbacks.remove(requestCode);
                    if (pendingCallbacks.isEmpty()) {
                        pendingCallbacks = null;
                    }
                }
            }
            return callback;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LOG.isVerboseEnabled()) {
            LOG.verbose("", "%s.onActivityResult(%d, %d, ..)", this.getClass().getSimpleName(), requestCode, resultCode);
        }

        super.onActivityResult(requestCode, resultCode, data);

        Object callback = takeCallback(requestCode);
        if (callback instanceof ActivityResultCallback) {
            ((ActivityResultCallback) callback).onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (LOG.isVerboseEnabled()) {
            // Only the first permission and first grant result are logged, with " .." marking that
            // more follow. Null or empty arrays skip the log line but not the callback lookup.
            if (permissions != null && permissions.length > 0
                    && grantResults != null && grantResults.length > 0) {
                LOG.verbose("", "%s.onRequestPermissionsResult(%d, %s, %s)", this.getClass().getSimpleName(),
                        requestCode, permissions[0] + (permissions.length > 1 ? " .." : ""), grantResults[0] + (grantResults.length > 1 ? " .." : ""));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Object callback = takeCallback(requestCode);
        if (callback instanceof PermissionResultCallback) {
            ((PermissionResultCallback) callback).onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // The activity is launched with the code allocated for callback. With a null callback the
    // launch still happens, but no callback receives the result.
    public void startActivityWithCallback(Intent intent, ActivityResultCallback callback) {
        startActivityForResult(intent, putCallback(callback));
    }

    public void requestPermissionsWithCallback(String[] permissions, PermissionResultCallback callback) {
        requestPermissions(permissions, putCallback(callback));
    }
}

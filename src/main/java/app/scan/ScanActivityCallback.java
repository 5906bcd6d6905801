/*
 * Reads the text and format extras the capture screen returns and hands them to the scan callback,
 * with or without a zxing Result.
 */
package app.scan;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syrovia.scanner.android.HuaWeiCaptureActivity;
import com.syrovia.view.DzActivity;

/**
 * Turns the capture screen's result into a ScanResult for the launcher's callback; a cancelled
 * scan calls nothing.
 */
class ScanActivityCallback extends DzActivity.Callback {
    final ScanLauncher launcher;
    final ScanBase.ScanCallback callback;

    ScanActivityCallback(ScanLauncher launcher, ScanBase.ScanCallback callback) {
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public void onResult(Activity sender, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        String text = data.getStringExtra(HuaWeiCaptureActivity.EXTRA_TEXT);
        String format = data.getStringExtra(HuaWeiCaptureActivity.EXTRA_FORMAT);
        // No text means nothing was read, so nothing is reported.
        if (text == null) {
            return;
        }
        // Without a format the result carries the bare text; with one, the name must match a
        // BarcodeFormat constant, since valueOf throws on any other name.
        if (format == null) {
            callback.onResult(new ScanBase.ScanResult(text, null));
        } else {
            callback.onResult(new ScanBase.ScanResult(new Result(text, null, null, BarcodeFormat.valueOf(format))));
        }
    }
}

/*
 * Passes a scanned code's text to the editor with a kind code: 2 for two-dimensional formats, 1
 * for product or one-dimensional formats, and 0 for anything else.
 */
package com.syrovia.weida_label.main;

import app.scan.ScanBase;
import app.scan.ScanBuilder;

class PrinterModelListener extends ScanBase.ScanCallback {
    final EditorActivity activity;

    PrinterModelListener(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public void onResult(ScanBase.ScanResult scanResult) {
        this.activity.insertScannedContent(scanResult.text, ScanBuilder.twoDFormats.contains(scanResult.format) ? 2 : ScanBuilder.productFormats.contains(scanResult.format) || ScanBuilder.oneDFormats.contains(scanResult.format) ? 1 : 0);
    }
}

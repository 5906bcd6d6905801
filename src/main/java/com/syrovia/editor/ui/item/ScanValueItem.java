package com.syrovia.editor.ui.item;

import android.view.View;

import com.syrovia.view.menu.NameValueItem;

import app.R;
import app.scan.ScanBase;
import app.scan.ScanLauncher;

/**
 * A name-value row with a scan button beside its value: the code that the camera reads goes to
 * onScanResult.
 */
public class ScanValueItem extends NameValueItem {

    public ScanValueItem(int nameId) {
        super(nameId);
        iconValue = R.drawable.ic_scan;
        valueIconClickListener = new ScanClickListener(this);
    }

    /**
     * Called with each code read; the row does nothing with it by default.
     */
    protected void onScanResult(ScanBase.ScanResult result) {
    }

    static final class ScanClickListener extends ScanBase.ScanCallback implements View.OnClickListener {
        final ScanValueItem item;

        ScanClickListener(ScanValueItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            new ScanLauncher().start(v.getContext(), this);
        }

        @Override
        public void onResult(ScanBase.ScanResult result) {
            item.onScanResult(result);
        }
    }
}

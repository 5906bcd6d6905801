/*
 * Copies the launching intent and passes it to the PrinterManager singleton's notifyIntent only
 * when IntentExtraReader.readExtra returns 2 for the NDEF extra key. The activity then closes
 * itself on resume.
 */
package com.syrovia.nfcmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovia.common.IntentExtraReader;
import com.syrovia.manager.ManagerTag;
import com.syrovia.printer.PrinterManager;

public class NFCManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get Intent
        Intent intent = new Intent(getIntent());
        if (IntentExtraReader.readExtra(this, ManagerTag.EXTRA_NDEF_INTENT, intent) == 2) {
            PrinterManager.getInstance().notifyIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing here ends the activity as soon as creation completes, so it shows nothing.
        finish();
    }
}

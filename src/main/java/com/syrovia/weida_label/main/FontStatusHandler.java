/*
 * Handler for font-page messages. Code 1 reloads the font list, code 2 passes the attached
 * FontStatusInfo to updateFontStatus, and any other code is ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

import com.syrovia.cloud.font.FontManager;

class FontStatusHandler extends Handler {
    final FontListPage page;
    FontStatusHandler(FontListPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                page.loadFontItems();
                break;

            case 2:
                page.updateFontStatus((FontManager.FontStatusInfo)msg.obj);
                break;
        }
    }
}

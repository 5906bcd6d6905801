/*
 * Turns the dialog's confirm and cancel events into messages on ResultDispatcher.handler, so
 * chooseUhfResult must have set that handler before the dialog appears.
 */
package app.scan;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import app.scanresult.ScanResult;
import app.scanresult.dialog.ScanResultDialog;

import java.util.ArrayList;
import java.util.List;

class UhfListener implements ScanResultDialog.Listener {
    final UhfHandler handler;

    UhfListener(UhfHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm(List<ScanResult> list) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // The cast succeeds only if the dialog passes an ArrayList; the chosen tags travel under
        // the key uhfResult.
        bundle.putParcelableArrayList("uhfResult", (ArrayList<? extends Parcelable>) list);
        msg.setData(bundle);
        ResultDispatcher.handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        ResultDispatcher.handler.sendEmptyMessage(-1);
    }
}

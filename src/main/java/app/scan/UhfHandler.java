/*
 * Shows the UHF tag selection dialog when a message arrives whose data holds the tag list under
 * chooseUHFResult. It first dismisses the shared progress dialog, then opens ScanResultDialog on
 * the top activity. The user's choice goes to a UhfListener bound to this handler, and the work
 * runs on whatever Looper the handler was created with.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syrovia.common.ProgressDialogManager;
import com.syrovia.view.AppContextHolder;
import com.syrovia.view.WindowHelper;

import java.util.ArrayList;

import app.scanresult.ScanResult;
import app.scanresult.dialog.ScanResultDialog;

final class UhfHandler extends Handler {
    UhfHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ArrayList<ScanResult> tagResults = msg.getData().getParcelableArrayList("chooseUHFResult");
        ProgressDialogManager.getInstance().dismissDialog();
        ScanResultDialog scanResultDialog = new ScanResultDialog(
                AppContextHolder.toContext(WindowHelper.getTopActivity()), tagResults, new UhfListener(this));
        scanResultDialog.show();
    }
}

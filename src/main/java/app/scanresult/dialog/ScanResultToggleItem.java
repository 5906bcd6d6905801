/*
 * Selectable row that, on click, flips the checkbox in the clicked view and toggles its result in
 * the dialog's shared selection.
 */
package app.scanresult.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.resources.ViewIds;
import app.scanresult.ScanResult;

import com.syrovia.common.DzArrays;

class ScanResultToggleItem extends ScanResultItemView {

    final ScanResultDialog dialog;
    final ScanResult result2;

    ScanResultToggleItem(ScanResultDialog dialog, Context context, ScanResult result, CheckedChangeListener listener, ScanResult result2) {
        super(context, result, listener);
        this.dialog = dialog;
        this.result2 = result2;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(ViewIds.checkScanResult);
        if (checkBox != null) {
            // setChecked does not fire the checkbox's click listener, so the selected list is
            // updated directly below.
            checkBox.setChecked(!checkBox.isChecked());
        }
        // Toggles membership: an absent result is added and a present one removed.
        if (!DzArrays.contains(this.dialog.selected, this.result2)) {
            this.dialog.selected.add(this.result2);
        } else {
            this.dialog.selected.remove(this.result2);
        }
        // A rebound row shows the row's own flag, so it follows the selection.
        this.selected = DzArrays.contains(this.dialog.selected, this.result2);
    }
}

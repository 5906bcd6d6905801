/*
 * Keeps the dialog's selected list in step with one row's checkbox: checked adds the result and
 * unchecked removes it, and the contains checks keep the list free of duplicates and skip removing
 * what is absent.
 */
package app.scanresult.dialog;

import app.scanresult.ScanResult;

import com.syrovia.common.DzArrays;

class SelectionListener implements ScanResultItemView.CheckedChangeListener {

    final ScanResultDialog dialog;
    final ScanResult result;

    SelectionListener(ScanResultDialog dialog, ScanResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onCheckChangedListener(boolean checked) {
        if (checked) {
            if (!DzArrays.contains(this.dialog.selected, this.result)) {
                this.dialog.selected.add(this.result);
            }
        } else {
            if (DzArrays.contains(this.dialog.selected, this.result)) {
                this.dialog.selected.remove(this.result);
            }
        }
    }
}

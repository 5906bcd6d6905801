/*
 * Handles a tap on a row's checkbox: copies its new checked state into the row's selected flag,
 * then forwards it to the row's listener, which the dialog sets to update its selection.
 */
package app.scanresult.dialog;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {

    final ScanResultItemView itemView;
    final ScanResultItemView.ViewHolder holder;

    CheckBoxClickListener(ScanResultItemView itemView, ScanResultItemView.ViewHolder viewHolder) {
        this.itemView = itemView;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        this.itemView.selected = this.holder.checkBox.isChecked();
        this.itemView.listener.onCheckChangedListener(this.itemView.selected);
    }
}

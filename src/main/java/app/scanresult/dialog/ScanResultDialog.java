/*
 * Shows a non-cancelable dialog listing scan results as checkable rows and reports the choice. The
 * constructor preselects every result. show sorts the results, builds one toggle row per result,
 * and wires the cancel and confirm buttons. Row clicks and checkbox taps both edit the shared
 * selected list, which the confirm handler passes to onConfirm.
 */
package app.scanresult.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.ViewIds;
import app.scan.DrawableIds;
import app.scan.LayoutIds;
import app.scanresult.ScanResult;

import com.syrovia.common.DzArrays;
import com.syrovia.view.DzListView;
import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanResultDialog {
    private Activity activity;
    AlertDialog alertDialog;
    List<ScanResult> scanResults;
    /**
     * Results currently chosen; starts as a copy of all results and is edited in place by the row
     * listeners.
     */
    List<ScanResult> selected;
    Listener listener;

    public interface Listener {
        void onConfirm(List<ScanResult> list);

        void onCancel();
    }

    public ScanResultDialog(Activity activity, List<ScanResult> list, Listener listener) {
        this.activity = activity;
        this.scanResults = list;
        this.listener = listener;
        if (DzArrays.isEmpty(list)) {
            this.selected = new ArrayList();
        } else {
            // Copying keeps edits to the selection away from the caller's list, which scanResults
            // still refers to.
            this.selected = new ArrayList(list);
        }
    }

    public void show() {
        this.alertDialog = new AlertDialog.Builder(this.activity).create();
        // Not cancelable, so only the cancel or confirm button closes it.
        this.alertDialog.setCancelable(false);
        this.alertDialog.show();
        Window window = this.alertDialog.getWindow();
        if (window != null) {
            window.setContentView(LayoutIds.dialog_choose_scan_result);
            window.setBackgroundDrawableResource(DrawableIds.shape_dialog_choose_scan_result);
            WindowManager.LayoutParams attributes = window.getAttributes();
            Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int x = point.x;
            int y = point.y;
            double d = (double) x;
            Double.isNaN(d);
            // Example: a 1080 × 2400 display gives a 918 × 2160 dialog window.
            attributes.width = (int) (d * 0.85d);
            double d2 = (double) y;
            Double.isNaN(d2);
            attributes.height = (int) (d2 * 0.9d);
            window.setAttributes(attributes);
            window.setGravity(17);
            ListView listView = (DzListView) window.findViewById(ViewIds.templateList);
            TextView textView = (TextView) window.findViewById(ViewIds.tv_cancel);
            TextView textView2 = (TextView) window.findViewById(ViewIds.tv_download);

            GroupedItemsAdapter groupedItemsAdapter = new GroupedItemsAdapter();
            List<MenuItem2> arrayList = new ArrayList<>();
            if (!DzArrays.isEmpty(this.scanResults)) {
                // Sorting is in place, so the caller's list is reordered too.
                Collections.sort(this.scanResults, new ScanResultComparator(this));
                for (ScanResult scanResult : this.scanResults) {
                    // The same result is passed as both row result and result2; its
                    // SelectionListener keeps checkbox taps in step with selected.
                    arrayList.add(new ScanResultToggleItem(this, this.activity, scanResult, new SelectionListener(this, scanResult), scanResult));
                }
            }
            groupedItemsAdapter.setItems(arrayList);
            listView.setAdapter(groupedItemsAdapter);

            textView.setOnClickListener(new CancelClickListener(this));
            textView2.setOnClickListener(new ConfirmClickListener(this));
        }
    }
}

/*
 * List row for one scan result, shown through MenuItem2, with a checkbox bound to the row's
 * selected flag, EPC and TID text, and an RSSI icon. initView inflates the layout once and keeps
 * the child views in a ViewHolder stored in the view's tag, so a recycled view is rebound without
 * new lookups. Checkbox taps update selected and notify the CheckedChangeListener.
 */
package app.scanresult.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.resources.ViewIds;
import app.scan.DrawableIds;
import app.scan.LayoutIds;
import app.scanresult.ScanResult;

import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.menu.MenuItem2;

public class ScanResultItemView extends MenuItem2 {
    private final LayoutInflater inflater;
    /**
     * Per-row selection state; initView copies it to whichever view the row is bound to.
     */
    boolean selected;
    private ScanResult result;
    CheckedChangeListener listener;

    public interface CheckedChangeListener {
        void onCheckChangedListener(boolean checked);
    }

    class ViewHolder {
        CheckBox checkBox;
        IOSTextView epcView;
        IOSTextView tidView;
        ImageView rssiView;
    }

    public ScanResultItemView(Context context, ScanResult scanResult, CheckedChangeListener checkedChangeListener) {
        // Rows start selected, matching the dialog, which preselects every result.
        this(context, scanResult, true, checkedChangeListener);
    }

    public ScanResultItemView(Context context, ScanResult scanResult, boolean selected, CheckedChangeListener checkedChangeListener) {
        super(null, null);
        this.inflater = LayoutInflater.from(context);
        this.result = scanResult;
        this.selected = selected;
        this.listener = checkedChangeListener;
    }

    @Override
    protected View initView(View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in the tag set below.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = this.inflater.inflate(LayoutIds.listitem_choose_scan_result, viewGroup, false);
            viewHolder.checkBox = (CheckBox) view.findViewById(ViewIds.checkScanResult);
            viewHolder.epcView = (IOSTextView) view.findViewById(ViewIds.tv_epcValue);
            viewHolder.tidView = (IOSTextView) view.findViewById(ViewIds.tv_tidValue);
            viewHolder.rssiView = (ImageView) view.findViewById(ViewIds.iv_rssi);
            view.setTag(viewHolder);
        }
        if (this.result != null) {
            viewHolder.checkBox.setChecked(this.selected);
            // A new listener is set on each bind, so a recycled checkbox reports to this row, not
            // to the row it showed before.
            viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this, viewHolder));
            viewHolder.epcView.setText(this.result.getEpc());
            viewHolder.tidView.setText(this.result.getTid());
            viewHolder.rssiView.setImageResource(getRssiIcon(this.result.getRssi()));
        }
        return view;
    }

    private int getRssiIcon(int rssi) {
        // Buckets of 20 over 1–100: 45 gives rssi_3 and 20 gives rssi_1, while zero, negatives and
        // values over 100 give rssi_0.
        if (rssi > 0 && rssi <= 20) {
            return DrawableIds.rssi_1;
        } else if (rssi > 20 && rssi <= 40) {
            return DrawableIds.rssi_2;
        } else if (rssi > 40 && rssi <= 60) {
            return DrawableIds.rssi_3;
        } else if (rssi > 60 && rssi <= 80) {
            return DrawableIds.rssi_4;
        } else if (rssi > 80 && rssi <= 100) {
            return DrawableIds.rssi_5;
        } else {
            return DrawableIds.rssi_0;
        }
    }
}

/*
 * Keeps an ordered list of IOSTextView segments that mirrors the layout's children, plus the
 * selected index. Every change of selection, availability or colour goes through updateSelection,
 * which rebuilds that segment's background and text colour. selectSegment changes the index
 * without telling anyone, while the click handler attached to each segment calls it and then
 * notifies the listener. Colours are read from colour resources in init and can be replaced later,
 * which repaints all segments.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syrovia.view.ColorIds;
import com.syrovia.view.IntCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of iOS-style segments of which at most one is selected. A tap on an enabled segment selects
 * it and tells the onChangedListener (old index, new index, UIClick).
 */
public class IOSSegmentView extends LinearLayout implements IOSStyleView {

    /**
     * Index i here is child i of the layout, as long as views are added only through addSegment.
     * The click handler looks segments up in this list.
     */
    protected final List<IOSTextView> segments = new ArrayList<IOSTextView>();
    /**
     * -1 means nothing is selected. Any other value is a valid index into segments.
     */
    protected int selectedIndex = -1;

    protected ValueChangeListener onChangedListener;
    protected IntCallback opeProgressListener;

    protected int foregroundNormal;
    protected int foregroundSelected;
    protected int foregroundDisabled;
    protected int backgroundNormal;
    protected int backgroundPressed;
    protected int backgroundSelected;

    public IOSSegmentView(Context context) {
        this(context, null);
    }

    public IOSSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IOSSegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        foregroundNormal = getResources().getColor(ColorIds.iOS_segmentForegroundNormal);
        foregroundSelected = getResources().getColor(ColorIds.iOS_segmentForegroundSelected);
        foregroundDisabled = getResources().getColor(ColorIds.iOS_segmentForegroundDisabled);
        backgroundNormal = getResources().getColor(ColorIds.iOS_segmentBackgroundNormal);
        backgroundPressed = getResources().getColor(ColorIds.iOS_segmentBackgroundPressed);
        backgroundSelected = getResources().getColor(ColorIds.iOS_segmentBackgroundSelected);
    }

    /**
     * Replaces the segments: an Integer is a string resource, a CharSequence is split at ';', an
     * array or Iterable gives one segment per element. The selection is cleared.
     */
    public void setSegments(Object segments) {
        // Clearing comes first, so a null or unsupported argument leaves an empty row.
        clearSegments();
        if (segments instanceof Integer)
            segments = getResources().getString((Integer)segments);
        if (segments instanceof CharSequence) {
            // For example, "Day;Week;;Month" gives four segments, the third one empty, while
            // "A;B;" gives two because split drops trailing empties.
            for (String s : segments.toString().split(";"))
                addSegment(s);
        } else if (segments instanceof Object[]) {
            for (Object o : (Object[])segments)
                addSegment(toText(o));
        } else if (segments instanceof Iterable) {
            for (Object o : (Iterable<?>)segments)
                addSegment(toText(o));
        }
    }

    private String toText(Object o) {
        if (o instanceof Integer)
            return getResources().getString((Integer)o);
        // An element may be an Integer string resource or any object shown by toString; null
        // becomes an empty segment.
        return o == null ? "" : o.toString();
    }

    public IOSTextView addSegment(String text) {
        final IOSTextView segment = new IOSTextView(getContext());
        segment.setText(text);
        segment.setGravity(Gravity.CENTER);
        segment.setSingleLine(true);
        // These padding values are pixels.
        segment.setPadding(8, 0, 8, 0);
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time rather than captured when the segment is
                // added. A segment no longer in the list gives -1 and is ignored.
                int index = segments.indexOf(segment);
                int oldIndex = selectedIndex;
                // Tapping the segment that is already selected, or a disabled one, changes nothing
                // and notifies no listener.
                if (index >= 0 && index != oldIndex && v.isEnabled()) {
                    selectSegment(index);
                    if (onChangedListener != null)
                        onChangedListener.onChanged(IOSSegmentView.this, oldIndex, index, OnChangeType.UIClick);
                }
            }
        });
        segments.add(segment);
        // Width 0 with weight 1 splits the row's width equally among the segments.
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // A new segment starts unselected; adding never changes selectedIndex.
        updateSelection(segments.size() - 1, false);
        return segment;
    }

    public void clearSegments() {
        segments.clear();
        removeAllViews();
        // The reset does not notify the listener.
        selectedIndex = -1;
    }

    public IOSTextView getSegment(int index) {
        return index >= 0 && index < segments.size() ? segments.get(index) : null;
    }


    /**
     * Selects the segment at index (any other value clears the selection) without telling the
     * listener.
     */
    public void selectSegment(int index) {
        // For example, with 3 segments selectSegment(5) acts like selectSegment(-1).
        if (index < 0 || index >= segments.size())
            index = -1;
        int oldIndex = selectedIndex;
        selectedIndex = index;
        // The old segment is repainted first, so at most one segment shows as selected.
        if (oldIndex >= 0 && oldIndex < segments.size())
            updateSelection(oldIndex, false);
        if (index >= 0)
            updateSelection(index, true);
    }

    public void setSelectedIndex(int index) {
        selectSegment(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Makes a segment available (checked) or not; an unavailable selected segment loses the
     * selection.
     */
    public void setChecked(int index, boolean checked) {
        IOSTextView segment = getSegment(index);
        if (segment == null)
            return;
        // The enabled state drives both the click check and the disabled text colour.
        segment.setEnabled(checked);
        // Losing the selection this way does not call the listener.
        if (!checked && index == selectedIndex)
            selectedIndex = -1;
        updateSelection(index, index == selectedIndex);
    }

    /**
     * Shows the segment at index as selected or not.
     */
    protected void updateSelection(int index, boolean selected) {
        IOSTextView segment = getSegment(index);
        if (segment == null)
            return;
        segment.setSelected(selected);
        // A new drawable is built per call because the default colour depends on selection. The
        // pressed state must be added before the empty state set, which matches every state and
        // would otherwise win.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(backgroundPressed));
        background.addState(new int[0], new ColorDrawable(selected ? backgroundSelected : backgroundNormal));
        segment.setBackground(background);
        // The disabled text colour takes precedence over the selected one.
        segment.setTextColor(!segment.isEnabled() ? foregroundDisabled : selected ? foregroundSelected : foregroundNormal);
    }

    protected void updateSelections() {
        for (int i = 0; i < segments.size(); i++)
            updateSelection(i, i == selectedIndex);
    }

    /**
     * Text colour (a colour resource) of the segments that are not selected.
     */
    public void setForegroundNormal(int colorRes) {
        foregroundNormal = getResources().getColor(colorRes);
        updateSelections();
    }

    /**
     * Background colour (a colour resource) of the selected segment.
     */
    public void setBackgroundSelected(int colorRes) {
        backgroundSelected = getResources().getColor(colorRes);
        // Like setForegroundNormal, this takes a resource id rather than a colour value and
        // repaints every segment.
        updateSelections();
    }

    /**
     * Only taps on segments reach this listener; programmatic selection does not.
     */
    public void setOnChangedListener(ValueChangeListener listener) {
        onChangedListener = listener;
    }

    public void setOpeProgressListener(IntCallback listener) {
        opeProgressListener = listener;
    }
}

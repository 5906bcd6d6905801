/*
 * Segmented property for the gap type of labels. The constructor builds the segment texts from the
 * GapType resource list, using either all types or only those named in a configured list. It
 * records in gapTypeIndexMap which GapType ordinal each shown segment stands for;
 * GapTypeChangeListener maps a picked segment through it, and refresh maps back.
 */
package com.syrovia.editor.label.property;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.AttrRes;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.SegmentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 间隙纸撕口属性
 */
public class GapTypeProperty extends ControlAction {

    // 显示序号 -> GapType序号
    Map<Integer, Integer> gapTypeIndexMap = new HashMap<>();

    public GapTypeProperty(ActionContext context) {
        super(context);
        String[] shownTypes = StringUtils.splitItems(ResourceUtils.getStringById(StringIds.DzLabelEditor_shown_label_gap_type));
        List tmpGapTypes = new ArrayList<>();
        List gapTypes = ResourceUtils.getStringArrayFrom(AttrRes.GapType, 1);
        if (shownTypes == null || shownTypes.length <= 0) {
            tmpGapTypes = gapTypes;
        } else {
            for (int i = 0; i < shownTypes.length; i++) {
                if (StringUtils.isNullOrEmpty(shownTypes[i]))
                    continue;
                // Names must match GapType constants exactly or valueOf throws; the resource list
                // needs an entry at each such ordinal.
                int ordinal = LabelControl.GapType.valueOf(shownTypes[i]).ordinal();
                Object tmp = gapTypes.get(ordinal);
                tmpGapTypes.add(tmp);
                // Keys count shown entries, not i, since empty names are skipped: with an empty
                // item between two names, the second name gets key 1 though i is 2.
                int index = tmpGapTypes.size() - 1;
                gapTypeIndexMap.put(index, ordinal);
            }
        }
        menuItem = new GapTypeChangeListener(this, StringIds.dzp_label_gaptype, 0, tmpGapTypes);
    }

    @Override
    public void refresh(int index) {
        LabelControl c = getControl(LabelControl.class);
        int ordinal = c.getGapType().ordinal();
        // Maps the label's ordinal back to a segment. With shown types mapped {0:2, 1:0}, ordinal
        // 2 gives segment 0 and ordinal 0 gives segment 1, while ordinal 1, which is not shown,
        // falls to the last segment, 1.
        if (gapTypeIndexMap.isEmpty()) {
            // All gap types are shown: the segment is the ordinal.
        } else if (!gapTypeIndexMap.containsValue(ordinal)) {
            ordinal = gapTypeIndexMap.size() - 1;
        } else {
            for (Map.Entry<Integer, Integer> entry : gapTypeIndexMap.entrySet()) {
                int mapOrdinal = entry.getValue();
                if (mapOrdinal == ordinal) {
                    ordinal = entry.getKey();
                    break;
                }
            }
        }
        ((SegmentItem) menuItem).setSelectedIndex(ordinal);
    }
}

package com.syrovia.weida_label.main;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.common.StringUtils;

import java.util.Comparator;

/**
 * Orders labels by labelName through StringUtils.compareNullSafe, so null names are compared
 * without throwing.
 */
final class LabelInfoNameComparator
    implements Comparator<LabelsManager.LabelInfo>
{

    LabelInfoNameComparator()
    {
    }

    @Override
    public int compare(LabelsManager.LabelInfo labelinfo, LabelsManager.LabelInfo labelinfo1)
    {
        return StringUtils.compareNullSafe(labelinfo.labelName, labelinfo1.labelName);
    }
}

package com.syrovia.view.menu;

import com.syrovia.view.LayoutRes;

/**
 * 用于设置分段选择的Segment项
 *
 */
public class SegmentValueItem2 extends SegmentItem {

    /**
     * 构造函数
     * @param id 菜单项的Id
     * @param selected 分段按钮选中项
     * @param segments 分段的标题
     */
    public SegmentValueItem2(final Object id, int selected, Object segments) {
        super(id, selected, segments);
    }

    @Override
    protected int getLayoutResID() {
        // This is the only difference from SegmentItem: a different layout.
        return LayoutRes.layout_item_segmentvalue_2;
    }

    /**
     * Not supported on this item; any call throws AbstractMethodError.
     */
    protected Object getShownValue() {
        throw new AbstractMethodError();
    }
}

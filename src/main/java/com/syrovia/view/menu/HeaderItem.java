/*
 * Builds the list row for a section title: it inflates the header layout, styles the hint text
 * from a color and a size resource, sets the separator's visibility, and for the separator marker
 * hides the text and removes the vertical padding. Every constructor ends in the five-argument
 * one, which stores a separator flag, a visibility mode and the two resource ids. A nested
 * subclass draws the same row but reports that it is not shown as a header.
 */
package com.syrovia.view.menu;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ColorIds;
import com.syrovia.view.DimenIds;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;

/**
 * 带标题栏的菜单项
 *
 */
public class HeaderItem extends BaseListItem {

    /**
     * These are shared by every instance and subclass, and -1 means nothing is captured yet. The
     * padding of the first inflated layout is kept here so that a recycled row whose padding a
     * separator zeroed can get it back.
     */
    protected static int paddingTop = -1;
    protected static int paddingBottom = -1;

    /** 当前项是否显示分隔线 */
    private boolean showSeparator;
    /** 当前项是否显示分隔线的隐显模式 */
    private int separatorVisibility;
    /** 当前项标题文字颜色 */
    private int hintColor;
    /** 当前项标题文字尺寸的资源Id */
    private int hintSize;

    /**
     * 构造函数
     * @param name 菜单项名称
     */
    public HeaderItem(Object name){
        // This goes to the int constructor, so showSeparator is false while the separator is
        // VISIBLE.
        this(name, View.VISIBLE);
    }

    /**
     * 构造函数
     * @param name 菜单项名称
     * @param showSeparator 是否显示分隔线
     */
    public HeaderItem(Object name, boolean showSeparator){
        // Maps the flag to VISIBLE or INVISIBLE, so a hidden separator still keeps its space.
        this(name, showSeparator, showSeparator ? View.VISIBLE : View.INVISIBLE,
                ColorIds.iOS_hintTextColor, DimenIds.textsize_smaller);
    }

    /**
     * 构造函数
     * @param name 菜单项名称
     * @param separatorVisibility 分隔线的隐显模式
     */
    public HeaderItem(Object name, int separatorVisibility){
        this(name, false, separatorVisibility, ColorIds.iOS_hintTextColor, DimenIds.textsize_smaller);
    }

    /**
     * 构造函数
     * @param name 菜单项名称
     * @param showSeparator 是否显示分隔线
     * @param separatorVisibility 分隔线的隐显模式
     * @param hintColor 项标题的颜色
     * @param hintSize 项标题的尺寸
     */
    public HeaderItem(Object name, boolean showSeparator, int separatorVisibility, int hintColor, int hintSize){
        super(null, name);
        this.showSeparator = showSeparator;
        this.separatorVisibility = separatorVisibility;
        this.hintColor = hintColor;
        this.hintSize = hintSize;
    }

    /**
     * 获取本项是否作为标题显示
     */
    public boolean isHeaderShown() {
        return true;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_header_ios, null);
            // 不显示分隔线时将其隐藏
            if (!showSeparator) {
                final View sep = convertView.findViewById(ViewIds.ioslv_header_sep);
                if (sep != null) {
                    sep.setVisibility(View.INVISIBLE);
                }
            }

            // The padding is captured once, before any bind can zero it.
            if (paddingTop < 0) {
                paddingTop = convertView.getPaddingTop();
                paddingBottom = convertView.getPaddingBottom();
            }
        }

        final TextView hintTextView = convertView.findViewById(ViewIds.ioslv_header_hint);
        hintTextView.setTextColor(ResourceUtils.getColor2(hintColor));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPx(hintSize));
        // This runs on every bind, so separatorVisibility sets the final state and overrides the
        // showSeparator hiding done at inflation.
        convertView.findViewById(ViewIds.ioslv_header_sep).setVisibility(separatorVisibility);
        // This is a reference comparison with the marker object; a matching row shows no text and
        // has no top or bottom padding.
        if (itemName == ItemsBuilder.SEPARATOR) {
            hintTextView.setVisibility(View.GONE);
            convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), 0);
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), paddingBottom);
            // The hint is visible only when the helper returns true for the shown name; otherwise
            // it is removed from layout.
            hintTextView.setVisibility(ViewHelper.setTextIfChanged(hintTextView, getShownName()) ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * 不作为标题显示的标题栏项
     *
     */
    public static class HeaderItemVariant extends HeaderItem {
        /**
         * 构造函数
         * @param name 菜单项名称
         */
        public HeaderItemVariant(Object name) {
            // The separator is shown by default, as VISIBLE.
            this(name, true);
        }

        /**
         * 构造函数
         * @param name 菜单项名称
         * @param showSeparator 是否显示分隔线
         */
        public HeaderItemVariant(Object name, boolean showSeparator) {
            super(name, showSeparator);
        }

        @Override
        public boolean isHeaderShown() {
            return false;
        }
    }
}

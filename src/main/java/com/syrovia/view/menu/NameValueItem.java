package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.AppContextHolder;
import com.syrovia.view.ColorIds;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;

/**
 * 带有名称和值显示项的菜单项
 *
 */
@SuppressLint("InflateParams")
public class NameValueItem extends MenuItem2 {
    /** 必填标记的显隐模式，默认不显示 */
    public int requiredVisibility = View.GONE;

    /** 名称文字的颜色 */
    public int darkColor = ColorIds.iOS_dark_color;

    /** 值显示框中默认文字颜色 */
    public int valueColor = ColorIds.iOS_listValueColor;

    /** 勾选按钮的图标 */
    private Drawable checkDrawable;

    /** 勾选按钮的颜色 */
    public int checkColor = ColorIds.iOS_listValueColor;

    /** 选择框最后图标的显隐模式 */
    public int endVisibility;

    /** 值显示框旁的图标 */
    public Object iconValue;

    /** 值图标的点击监听 */
    public View.OnClickListener valueIconClickListener;

    /** 勾选图标的点击监听 */
    public View.OnClickListener checkClickListener;

    /** 设置框显示的值 */
    public Object value;

    /**
     * 构造函数
     * @param id 菜单项Id
     * @param itemName 菜单项名称
     * @param value 显示框显示的值
     */
    public NameValueItem(Object id, Object itemName, Object value) {
        // The end icon defaults to VISIBLE.
        this(id, itemName, value, View.VISIBLE);
    }

    /**
     * 构造函数
     * @param id 菜单项Id
     * @param itemName 菜单项名称
     * @param value 显示框显示的值
     * @param endVisibility 最后图标的显隐模式
     */
    public NameValueItem(Object id, Object itemName, Object value, int endVisibility) {
        super(id, itemName);
        this.value = value;
        this.endVisibility = endVisibility;
    }

    /**
     * 构造函数
     * @param itemName 菜单项名称
     */
    public NameValueItem(CharSequence itemName) {
        this(null, itemName, null);
    }

    /**
     * 构造函数
     * @param itemName 菜单项名称
     * @param value 显示框显示的值
     */
    public NameValueItem(Object itemName, Object value) {
        this(null, itemName, value);
    }

    /**
     * 构造函数
     * @param itemName 菜单项名称的资源Id
     */
    public NameValueItem(int itemName) {
        this(null, itemName, null);
    }

    /**
     * 构造函数
     * @param itemName 菜单项名称的资源Id
     * @param value 显示框显示的值
     */
    public NameValueItem(int itemName, int value) {
        // Both ints are boxed and passed on as Object name and value.
        this(null, itemName, value);
    }

    /**
     * 构造函数
     * @param id 菜单项的Id
     * @param itemName 菜单项名称的资源Id
     * @param value 显示框显示的值
     */
    public NameValueItem(int id, int itemName, CharSequence value) {
        // An endVisibility of 0 is the value of View.VISIBLE.
        this(id, itemName, value, 0);
    }

    /**
     * 获取菜单项的布局Id
     * @return 菜单项的布局Id
     */
    protected int getLayoutResID() {
        return LayoutRes.layout_item_namevalue_ios;
    }

    /**
     * 获取需要显示的值
     * @return 菜单项值的显示对象
     */
    protected Object getShownValue() {
        return value;
    }

    @SuppressLint("NewApi")
    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResID(), null);
        }
        final ImageView checkImageView = convertView.findViewById(ViewIds.listitem_icon_check);
        final ImageView beginImageView = convertView.findViewById(ViewIds.listitem_icon_begin);
        final TextView textNameView = convertView.findViewById(ViewIds.listitem_name);
        final TextView requiredView = convertView.findViewById(ViewIds.listitem_required);
        final TextView textValueView = convertView.findViewById(ViewIds.listitem_value);
        final ImageView valueIconView = convertView.findViewById(ViewIds.listitem_icon_value);
        final ImageView endImageView = convertView.findViewById(ViewIds.listitem_icon_end);
        // Without a name view nothing is bound and null is returned. The begin, value and end
        // views are used without null checks, so the layout must contain them. The check, required
        // and value-icon views are optional.
        if (textNameView == null) {
            return null;
        }

        if (checkImageView != null) {
            // Without a drawable, the check view keeps the visibility it was inflated with or that
            // a recycled row left behind.
            if (this.checkDrawable != null) {
                checkImageView.setBackground(this.checkDrawable);
                checkImageView.setVisibility(View.VISIBLE);
            }
            checkImageView.setColorFilter(this.checkColor);
            // A null listener clears any listener left on a recycled view.
            checkImageView.setOnClickListener(this.checkClickListener);
        }
        beginImageView.setVisibility(ViewHelper.setImageIfChanged(beginImageView, beginIcon) ? View.VISIBLE : View.GONE);
        ViewHelper.setTextIfChanged(textNameView, getShownName());
        textNameView.setTextColor(AppContextHolder.getInstance().getResources().getColor(darkColor));

        // The parent context must be an Activity, or the cast fails. The name is limited to 80% of
        // the screen width, so 1080 px gives 864 px.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double screenWidth = metrics.widthPixels;
        textNameView.setMaxWidth((int) (screenWidth * 0.8));

        if (requiredView != null)
            requiredView.setVisibility(requiredVisibility);

        // The item itself is attached as the click handler only when the end icon is VISIBLE.
        // Otherwise any listener left on a recycled view is cleared.
        if (ViewHelper.setTextIfChanged(textValueView, getShownValue())) {
            textValueView.setVisibility(View.VISIBLE);
            if (this.endVisibility == View.VISIBLE) {
                textValueView.setOnClickListener(NameValueItem.this);
            } else {
                textValueView.setOnClickListener(null);
                textValueView.setClickable(false);
            }
        } else
            textValueView.setVisibility(View.GONE);

        // darkColor and valueColor are resource ids, resolved through the application resources.
        textValueView.setTextColor(AppContextHolder.getInstance().getResources().getColor(valueColor));

        if (valueIconView != null) {
            final boolean show = ViewHelper.setImageIfChanged(valueIconView, iconValue);
            valueIconView.setVisibility(show ? View.VISIBLE : View.GONE);
            valueIconView.setOnClickListener(valueIconClickListener);
        }
        endImageView.setVisibility(this.endVisibility);

        return convertView;
    }

    /**
     * 设置 菜单项的值显示框最后图标的显隐模式
     * @param endVisibility 显隐模式
     * @return 当前菜单项对象
     */
    public NameValueItem setEndVisibility(int endVisibility) {
        // The view is refreshed only on a real change.
        if (this.endVisibility != endVisibility) {
            this.endVisibility = endVisibility;
            refreshView();
        }
        return this;
    }

    /**
     * 设置菜单项显示框的值
     * @param value 值显示的对象
     * @return 当前菜单项对象
     */
    public NameValueItem setValue(Object value) {
        // A null value refreshes only if a value was set before. Otherwise the new value's equals
        // decides whether anything changed.
        if (value == null) {
            if (this.value != null) {
                this.value = null;
                refreshView();
            }
        } else if (!value.equals(this.value)) {
            this.value = value;
            refreshView();
        }

        return this;
    }

    /**
     * 最后图标不显示的菜单项
     *
     */
    public static class GoneNameValueItem extends NameValueItem {
        /**
         * 构造函数
         * @param itemName 菜单项名称
         * @param value 显示框显示的值
         */
        public GoneNameValueItem(CharSequence itemName, CharSequence value) {
            this(null, itemName, value);
        }

        /**
         * 构造函数
         * @param id 菜单项Id
         * @param itemName 菜单项名称
         * @param value 显示框显示的值
         */
        public GoneNameValueItem(Object id, Object itemName, Object value) {
            // The end icon is GONE and takes up no space.
            super(id, itemName, value, View.GONE);
        }
    }

    /**
     * 最后图标不可见但仍占用空间的菜单项
     *
     */
    public static class InvisibleNameValueItem extends NameValueItem {
        /**
         * 构造函数
         * @param itemName 菜单项名称
         * @param value 显示框显示的值
         */
        public InvisibleNameValueItem(int itemName, CharSequence value) {
            this(null, itemName, value);
        }

        /**
         * 构造函数
         * @param itemName 菜单项名称
         */
        public InvisibleNameValueItem(int itemName, int value) {
            // Both ints are boxed and go to the Object constructor.
            this(null, itemName, value);
        }

        /**
         * 构造函数
         * @param id 菜单项Id
         * @param itemName 菜单项名称
         * @param value 显示框显示的值
         */
        public InvisibleNameValueItem(Object id, Object itemName, Object value) {
            // The end icon is INVISIBLE but keeps its space, so these rows line up with rows whose
            // end icon is shown.
            super(id, itemName, value, View.INVISIBLE);
        }
    }

}

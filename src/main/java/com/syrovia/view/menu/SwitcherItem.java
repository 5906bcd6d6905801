/*
 * Menu row with an on/off switch image whose state lives in checked and enabled. initView inflates
 * or reuses the row, shows the icon, the name and optional value text, picks the on or off image,
 * and copies enabled onto the image view. While the row is attached, a SwitcherClickListener flips
 * checked through setChecked and reports the change through onSwitchChanged. The listener is
 * cleared on detach.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.syrovia.view.DrawableIds;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSStyleView;

/**
 * SwitcherItem类型的项目类
 * 
 */
@SuppressLint("InflateParams")
public class SwitcherItem extends MenuItem2 {
	/**
	 * Optional value labels indexed by checked state: values[0] for off and values[1] for on.
	 * Fewer than two entries means no value text.
	 */
	public Object[] values;
	public boolean checked;
	/**
	 * Item flag checked by SwitcherClickListener through isEnabled2; when it is false,
	 * getShownValue returns null.
	 */
	public boolean enabled;

	protected void onSwitchChanged(View v, boolean isChecked, IOSStyleView.OnChangeType type) {
	}

	public SwitcherItem(int nameRes, boolean isChecked) {
		this(null, nameRes, isChecked, true);
	}
	
	public SwitcherItem(int nameRes, boolean isChecked, boolean enabled) {
		this(null, nameRes, isChecked, enabled);
	}

	public SwitcherItem(Object beginIcon, Object name, boolean isChecked, boolean enabled) {
		super(beginIcon, name);
		this.checked = isChecked;
		this.enabled = enabled;
	}

	public IOSImageView getSwitcherView() {
		return (IOSImageView) getChild(ViewIds.listitem_switcher);
	}

	/**
	 * Only a change made while a switch image is bound updates the image and the value text. The
	 * value view is used without a null check, so the layout must contain it.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			AppCompatImageView beginSwitch = getSwitcherView();
			if (null != beginSwitch) {
				beginSwitch.setImageResource(this.checked ? DrawableIds.icon_switcher_on : DrawableIds.icon_switcher_off);
				TextView v = (TextView) getChild(ViewIds.listitem_value);
				v.setVisibility(ViewHelper.setTextIfChanged(v, getShownValue()) ? View.VISIBLE : View.GONE);
			}
		}
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Returns the item flag, not the view's enabled state.
	 */
	public boolean isEnabled2() {
		return enabled;
	}

	protected Object getShownValue() {
		// For example, values {"Off","On"} with checked and enabled both true gives "On"; with
		// enabled false it gives null whatever checked is.
		return (null == values || values.length < 2) ? null : enabled ? values[checked ? 1 : 0] : null;
	}

	@Override
	protected View initView(View itemV, ViewGroup parent) {
		if (null == itemV) {
			itemV = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_switchervalue, null);
		}
		ImageView beginIcon = (ImageView) itemV.findViewById(ViewIds.listitem_icon_begin);
		TextView name = (TextView) itemV.findViewById(ViewIds.listitem_name);
		TextView value = (TextView) itemV.findViewById(ViewIds.listitem_value);
		ImageView beginSwitch = (ImageView) itemV.findViewById(ViewIds.listitem_switcher);
		if (null == name)
			return null;

		beginIcon.setVisibility(ViewHelper.setImageIfChanged(beginIcon, this.beginIcon) ? View.VISIBLE : View.GONE);
		ViewHelper.setTextIfChanged(name, getShownName());
		value.setVisibility(ViewHelper.setTextIfChanged(value, getShownValue()) ? View.VISIBLE : View.GONE);
		// Set on every bind, so a reused view gets this item's state even when setChecked saw no
		// change.
		beginSwitch.setImageResource(this.checked ? DrawableIds.icon_switcher_on : DrawableIds.icon_switcher_off);
		// Copies the item flag onto the image view's enabled state.
		beginSwitch.setEnabled(enabled);

		return itemV;
	}

	@Override
	protected void onAttachedToWindow(View v) {
		super.onAttachedToWindow(v);

		ImageView beginSwitch = getSwitcherView();
		if (null != beginSwitch)
			beginSwitch.setOnClickListener(new SwitcherClickListener(this));
	}

	@Override
	protected void onDetachedFromWindow(View v) {
		ImageView beginSwitch = getSwitcherView();
		if (null != beginSwitch)
			beginSwitch.setOnClickListener(null);

		super.onDetachedFromWindow(v);
	}

}

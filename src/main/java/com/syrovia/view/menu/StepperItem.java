/*
 * Menu row that shows a name, its current integer value as text, and an IOSStepperView to change
 * it. value, minValue and maxValue live in the item, and initView pushes them into the stepper.
 * While the row is attached, a StepperChangeListener copies each stepper change back through
 * setValue and then calls onValueChanged. getStepperView forwards opeProgressListener to the
 * stepper on every lookup, so hold-progress callbacks reach the listener set on the item.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.IntCallback;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;
import com.syrovia.view.ios.IOSSegmentView;
import com.syrovia.view.ios.IOSStepperView;
import com.syrovia.view.ios.IOSStyleView;

/**
 * StepperItem类型的项目类
 * 
 */
@SuppressLint("InflateParams")
public class StepperItem extends MenuItem2 {

	/**
	 * 初始值
	 */
	public int value;

	/**
	 * 最小值
	 */
	public int minValue;

	/**
	 * 最大值
	 */
	public int maxValue;

	protected void onValueChanged(View v, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
	}

	public StepperItem(Object name, int value, int minValue, int maxValue) {
		this(null, name, value, minValue, maxValue);
	}

	public StepperItem(Object beginIcon, Object name, int value, int minValue, int maxValue) {
		super(beginIcon, name);
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public IOSStepperView getStepperView() {
		// Every lookup also forwards the current opeProgressListener; setOpeProgressListener
		// relies on this to push a new listener into a bound stepper.
		IOSStepperView stepper = (IOSStepperView) getChild(ViewIds.listitem_stepper);
		if (null != stepper) {
			stepper.setOpeProgressListener(opeProgressListener);
		}
		return stepper;
	}

	/**
	 * Stores the value only; the range is not checked here, and refreshView runs only when the
	 * value changes.
	 */
	public void setValue(int value) {
		if (this.value != value) {
			this.value = value;

			refreshView();
		}
	}

	public int getValue() {
		return this.value;
	}

	public void setMaxValue(int maxValue) {
		if (this.maxValue != maxValue) {
			this.maxValue = maxValue;

			refreshView();
		}
	}

	/**
	 * Does nothing when the same listener is set again. Otherwise getStepperView is called only to
	 * hand the listener to the bound stepper.
	 */
	@Override
	public void setOpeProgressListener(IntCallback l) {
		if (this.opeProgressListener != l) {
			super.setOpeProgressListener(l);

			getStepperView();
		}
	}

	protected Object getShownValue() {
		return "" + value;
	}

	@Override
	protected View initView(View itemV, ViewGroup parent) {
		if (null == itemV) {
			itemV = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_steppervalue, null);
		}
		ImageView beginIcon = (ImageView) itemV.findViewById(ViewIds.listitem_icon_begin);
		TextView name = (TextView) itemV.findViewById(ViewIds.listitem_name);
		TextView value = (TextView) itemV.findViewById(ViewIds.listitem_value);
		IOSStepperView stepper = (IOSStepperView) itemV.findViewById(ViewIds.listitem_stepper);
		if (null == name)
			return null;

		// The value is set before the range, so the min and max setters can still pull it inside.
		// For example, with a fresh stepper, item value 20 and range 0..10 end as value 10,
		// because setMaxValue(10) lowers it.
		stepper.setValue(this.value);
		stepper.setMinValue(minValue);
		stepper.setMaxValue(maxValue);
		stepper.setOpeProgressListener(opeProgressListener);
		// Reads the adjusted numbers back so the item matches the stepper, and getShownValue below
		// shows that value.
		this.value = stepper.getValue();
		minValue = stepper.getMinValue();
		maxValue = stepper.getMaxValue();

		beginIcon.setVisibility(ViewHelper.setImageIfChanged(beginIcon, this.beginIcon) ? View.VISIBLE : View.GONE);
		ViewHelper.setTextIfChanged(name, getShownName());
		value.setVisibility(ViewHelper.setTextIfChanged(value, getShownValue()) ? View.VISIBLE : View.GONE);

		return itemV;
	}

	@Override
	protected void onAttachedToWindow(View v) {
		super.onAttachedToWindow(v);

		IOSSegmentView stepper = getStepperView();
		if (null != stepper)
			stepper.setOnChangedListener(new StepperChangeListener(this));
	}

	@Override
	protected void onDetachedFromWindow(View v) {
		IOSSegmentView stepper = getStepperView();
		if (null != stepper)
			stepper.setOnChangedListener(null);

		super.onDetachedFromWindow(v);
	}
}

/*
 * Menu row that shows only its name, in one text view styled like a dialog button, with no icon.
 * initView inflates the layout when no view is given and returns null if the button text view is
 * missing. It applies textColor only when textColor is nonzero.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.LayoutRes;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;

/**
 * 用于显示一行如对话框按钮样式内容的项目类
 * 
 */
@SuppressLint("InflateParams")
public class TextButtonItem extends MenuItem2 {
	/**
	 * 0 keeps the text color from the layout.
	 */
	private int textColor = 0;
	
	public TextButtonItem(Object name) {
		super(null, name); // 第一个参数为图标，传入null表示没有图标
	}

	@Override
	protected View initView(View itemV, ViewGroup parent) {
		if (null == itemV) {
			itemV = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_text_button, null);
		}
		TextView button_1 = (TextView) itemV.findViewById(ViewIds.listitem_button_1);
		if (null == button_1)
			return null;
		if(textColor != 0){
			button_1.setTextColor(textColor);
		}
		ViewHelper.setTextIfChanged(button_1, getShownName());

		return itemV;
	}
}

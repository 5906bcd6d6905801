/*
 * Shows up to four text buttons in one list row, choosing a two-button or four-button layout by
 * how many texts it holds. Text and enabled state live in buttons and buttonEnabled. The setters
 * change them and call refreshView, and initView copies them onto the views on each bind, hiding
 * the unused buttons and their separators. The four onXxxClick methods are empty hooks for
 * subclasses.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.common.ObjectHelper;
import com.syrovia.common.StringUtils;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ViewHelper;
import app.resources.ViewIds;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ButtonsItem extends MenuItem2 {
	/**
	 * Button texts in display order, of which only the first four are shown. The list given to the
	 * list constructors is kept itself, not copied.
	 */
	public final List<Object> buttons;
	/**
	 * Enabled flags for positions 1 to 4, stored at index pos - 1. A flag is kept even for a
	 * position that has no button yet.
	 */
	public final boolean[] buttonEnabled = { true, true, true, true };

	public ButtonsItem(int buttonTexts) {
		this(ResourceUtils.getStringById(buttonTexts));
	}

	public ButtonsItem(String text) {
		this(null, StringUtils.splitItems(text));
	}

	public ButtonsItem(List<Object> buttonTexts) {
		this(null, buttonTexts);
	}

	public ButtonsItem(Object beginIcon, Object[] buttonTexts) {
		super(beginIcon, "");
		buttons = new ArrayList<Object>();
		if( buttonTexts != null && buttonTexts.length > 0 ) {
			for( Object text : buttonTexts )
				buttons.add(text);
		}
	}

	public ButtonsItem(Object beginIcon, List<Object> buttonTexts) {
		super(beginIcon, "");
		buttons = buttonTexts == null ? new ArrayList<Object>() : buttonTexts;
	}

	protected void onFirstClick(View view) {
	}

	protected void onSecondClick(View view) {
	}

	protected void onThirdClick(View view) {
	}

	protected void onFourthClick(View view) {
	}

	/**
	 * Positions are 1-based, and anything outside 1..4 throws. With two buttons,
	 * setButtonEnabled(3, false) only stores the flag and does not refresh, since button 3 is not
	 * shown.
	 */
	public void setButtonEnabled(int pos, boolean enabled) {
		if( pos <= 0 || pos > 4 )
			throw new InvalidParameterException();
		if( buttonEnabled[pos - 1] != enabled ) {
			buttonEnabled[pos - 1] = enabled;

			if( pos <= buttons.size() )
				refreshView();
		}
	}

	/**
	 * A position beyond the current button count is ignored, so this never adds buttons. The view
	 * refreshes only when the text really changes.
	 */
	public void setButtonText(int pos, Object buttonText) {
		if( pos <= 0 || pos > 4 )
			throw new InvalidParameterException();

		if( pos > buttons.size() )
			return;

		if( !ObjectHelper.equalsNullSafe(buttonText, buttons.get(pos - 1)) ) {
			buttons.set(pos - 1, buttonText);
			refreshView();
		}
	}

	@Override
	protected View initView(View convertView, ViewGroup parent) {
		View view = convertView;
		// a two-button layout cannot be reused for more buttons
		if( view != null )
			if( buttons.size() > 2 && view.findViewById(ViewIds.listitem_button_3) == null )
				view = null;

		if( view == null ) {
			// Three or four buttons use the four-button layout. For example, three texts leave
			// button 4 and its separator hidden.
			view = LayoutInflater.from(parent.getContext()).inflate(buttons.size() > 2 ? LayoutRes.layout_item_buttons_4_ios : LayoutRes.layout_item_buttons_2_ios, null);
		}

		TextView first = (TextView)view.findViewById(ViewIds.listitem_button_1);
		if( buttons.size() >= 1 ) {
			ViewHelper.setTextIfChanged(first, buttons.get(0));
			first.setVisibility(View.VISIBLE);
			first.setEnabled(buttonEnabled[0]);
			// A new listener is set on each bind so that a recycled view's buttons act on this
			// item.
			first.setOnClickListener(new FirstButtonListener(this));
		} else if( first != null ) {
			first.setVisibility(View.GONE);
		}

		TextView second = (TextView)view.findViewById(ViewIds.listitem_button_2);
		if( buttons.size() >= 2 ) {
			view.findViewById(ViewIds.listitem_sep_2).setVisibility(View.VISIBLE);
			ViewHelper.setTextIfChanged(second, buttons.get(1));
			second.setVisibility(View.VISIBLE);
			second.setEnabled(buttonEnabled[1]);
			second.setOnClickListener(new SecondButtonListener(this));
		} else if( second != null ) {
			view.findViewById(ViewIds.listitem_sep_2).setVisibility(View.GONE);
			second.setVisibility(View.GONE);
		}

		TextView third = (TextView)view.findViewById(ViewIds.listitem_button_3);
		if( buttons.size() >= 3 ) {
			view.findViewById(ViewIds.listitem_sep_3).setVisibility(View.VISIBLE);
			ViewHelper.setTextIfChanged(third, buttons.get(2));
			third.setVisibility(View.VISIBLE);
			third.setEnabled(buttonEnabled[2]);
			third.setOnClickListener(new ThirdButtonListener(this));
		} else if( third != null ) {
			view.findViewById(ViewIds.listitem_sep_3).setVisibility(View.GONE);
			third.setVisibility(View.GONE);
		}

		TextView fourth = (TextView)view.findViewById(ViewIds.listitem_button_4);
		if( buttons.size() >= 4 ) {
			view.findViewById(ViewIds.listitem_sep_4).setVisibility(View.VISIBLE);
			ViewHelper.setTextIfChanged(fourth, buttons.get(3));
			fourth.setVisibility(View.VISIBLE);
			fourth.setEnabled(buttonEnabled[3]);
			fourth.setOnClickListener(new FourthButtonListener(this));
		} else if( fourth != null ) {
			view.findViewById(ViewIds.listitem_sep_4).setVisibility(View.GONE);
			fourth.setVisibility(View.GONE);
		}

		return view;
	}

}

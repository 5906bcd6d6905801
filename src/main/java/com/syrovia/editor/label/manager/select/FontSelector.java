/*
 * Declares font lookup and font selection for a control, and supplies a helper that offers the
 * preset font sizes from FontUtils.FONTS through a ListPicker.
 */
package com.syrovia.editor.label.manager.select;

import android.graphics.Typeface;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.BaseSelector;
import com.syrovia.editor.label.manager.ResourceSelector;
import com.syrovia.editor.label.utils.FontUtils;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.NameValueItem;

import java.util.ArrayList;
import java.util.List;

public interface FontSelector extends BaseSelector {
	public Typeface getFontTypeface(BaseControl owner, String fontName);

	public boolean selectFont(BaseControl owner, String fontName, ResourceSelector.Callback callback);

	/**
	 * 字号选择的辅助类。
	 *
	 */
	public static class FontSelectionHelper {
		/**
		 * 从预设的字号列表中选择一个字号。
		 *
		 * @param fontSize 默认选中的字号。
		 * @return 是否可以选择字号。
		 */
		public static boolean selectFontSize(ListPicker picker, BaseControl owner, float fontSize,
		                                     ResourceSelector.Callback callback) {
			if (picker == null || owner == null)
				return false;

			// Each preset becomes a GoneNameValueItem carrying its name and value, kept in FONTS
			// order.
			List nameValueItems = new ArrayList();
			for (FontUtils.FontEntry entry : FontUtils.FONTS) {
				nameValueItems.add(new NameValueItem.GoneNameValueItem(entry.getName(), entry.getValue()));
			}
			// The default row comes from FontUtils.toFontSizeIndex(fontSize), and the caller's
			// callback is passed through unwrapped, unlike the column and sheet helpers.
			return picker.select(owner, StringIds.DzLabelEditor_fontSize_prop_name, nameValueItems, FontUtils
					.toFontSizeIndex(fontSize), callback);
		}
	}
}

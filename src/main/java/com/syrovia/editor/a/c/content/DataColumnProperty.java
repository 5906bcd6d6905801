/*
 * Data column row and the entry point that picks a column for the selected controls. With Excel
 * data loaded, a column picker reports back through DataColumnSelectionCallback; without it, a
 * text dialog feeds ContentTextListener. Both routes forward to the optional caller callback,
 * which ContentTypeMenu uses to finish an Excel switch.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.label.manager.select.DataSelector;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.NameValueItem;

// 数据列属性
public class DataColumnProperty extends ControlAction
{
	public DataColumnProperty(ActionContext context)
	{
		super(context);
		menuItem = new DataColumnPickerItem(this, StringIds.DzLabelEditor_dataColumn_prop_name);
	}

	@Override
	public void refresh(int startPosition)
	{
		((NameValueItem) menuItem).refreshView();
	}

	// 显示数据列设置对话框
	public static void showDataColumnDialog(ControlAction action, View anchorView, FontSelector.FontSelectionHelper callback)
	{
		ContentControl control = action.getTypedControl(ContentControl.class);
		// The current content key pre-fills the text dialog and is kept by the selection callback
		// for its manual-entry fallback.
		String content = control.getContentKey();
		if (control.getExcelSource().hasData(false)) {
			// 如果是Excel模式，则显示下拉选择框，让用户选择要应用的数据列
			FontSelector.FontSelectionHelper selection = new DataColumnSelectionCallback(control, action, anchorView, content, callback);
            // Image controls are flagged to the picker as barcodes, and the current column number
            // is passed as the initial choice.
            boolean isBarcode=control instanceof ImageControl?true:false;
            DataSelector.DataSelectionHelper.selectColumn(control.getManager(), control,isBarcode , control.getDataColumn(),selection);
		} else {
			// 不是Excel模式，则显示输入对话框
			InputDialog.create(anchorView.getContext(), StringIds.DzLabelEditor_dataColumn_prop_name,
					StringIds.DzLabelEditor_input_value_cant_empty, new InputDialog.InputDialogConfig(
					StringIds.DzLabelEditor_dataColumn_prop_name, content, ResourceUtils.formatInputPrompt(StringIds.DzLabelEditor_dataColumn_prop_name)),
					new ContentTextListener(action, callback));
		}
	}
}

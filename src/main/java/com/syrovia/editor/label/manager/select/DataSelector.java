/*
 * Builds option lists from the document's Excel workbook and hands them to a ListPicker, pairing
 * each shown label with the value the caller's callback should receive. Column and sheet selection
 * both keep parallel label and value lists, and wrap the callback so the position the picker
 * reports is turned back into the value at that position.
 */
package com.syrovia.editor.label.manager.select;

import com.syrovia.common.DzConfig;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.BaseSelector;
import com.syrovia.editor.label.manager.ResourceSelector;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelWorkbook;

import java.util.ArrayList;
import java.util.List;

public interface DataSelector extends BaseSelector {
	public boolean selectDataSheet(BaseControl owner, String sheetName, ResourceSelector.Callback callback);

	/**
	 * 数据表和数据列选择的辅助类。
	 *
	 */
	public static class DataSelectionHelper {
		/**
		 * 从当前数据表中选择一个数据列。
		 *
		 * @param columnIndex 默认选中的数据列（从 1 开始）。
		 * @return 是否可以选择数据列。
		 */
		public static boolean selectColumn(ListPicker picker, BaseControl owner, boolean selectedOnly, int columnIndex,
		                                   ResourceSelector.Callback callback) {
			if (picker == null || owner == null)
				return false;
			ExcelWorkbook workBook = owner.getDocument().getExcelData();
			if (workBook == null || workBook.dataSheet == null)
				return false;
			// columnNames and values stay parallel, so entry i of one matches entry i of the
			// other; ColumnCallback relies on this.
			List columnNames = new ArrayList();
			List values = new ArrayList();
			for (int column = 1; column <= workBook.dataSheet.columnNames.size(); ++column) {
				// Columns are 1-based here, so column - 1 indexes columnNames. With selectedOnly
				// only selected columns qualify; otherwise available or selected ones do.
				if (selectedOnly ? workBook.dataSheet.isSelectedColumn(column)
						: (workBook.dataSheet.isAvailableColumn(column) || workBook.dataSheet.isSelectedColumn(column))) {
					columnNames.add(workBook.dataSheet.columnNames.get(column - 1));
					values.add(column);
				}
			}
			// One extra entry is always appended, with the value one past the column count; with
			// three columns it maps to 4.
			columnNames.add(DzConfig.getString(StringIds.print_page_value_selected));
			values.add(workBook.dataSheet.columnNames.size() + 1);
			if (columnNames.isEmpty())
				return false;
			// indexOf returns -1 when columnIndex matches no entry in values.
			return picker.select(owner, StringIds.DzLabelEditor_dataColumn_prop_name, columnNames, values.indexOf
					(columnIndex), new ColumnCallback(columnNames, callback, values));
		}
		public static boolean selectSheet(ListPicker picker, BaseControl owner, String sheetName, ResourceSelector.Callback
				callback) {
			if (picker == null || owner == null)
				return false;
			ExcelWorkbook workBook = owner.getDocument().getExcelData();
			if (workBook == null || workBook.dataSheet == null)
				return false;
			// Labels are display names while values are the internal sheet names; IndexedCallback
			// maps the picked position back to the name.
			List sheetNames = new ArrayList();
			List values = new ArrayList();
			for (DzExcel.DzSheet sheet : workBook.excel.listSheets) {
				sheetNames.add(sheet.displayName);
				values.add(sheet.name);
			}
			if (sheetNames.isEmpty()) {
				for (DzExcel.DzSheet sheet : workBook.excel.listSheets) {
					sheetNames.add(sheet.displayName);
					values.add(sheet.name);
				}
			}
			if (sheetNames.isEmpty())
				return false;
			return picker.select(owner, StringIds.DzLabelEditor_dataSheet_prop_name, sheetNames, values.indexOf
					(sheetName), new IndexedCallback(callback, values));
		}

	}
}

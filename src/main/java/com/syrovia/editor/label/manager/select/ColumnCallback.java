package com.syrovia.editor.label.manager.select;

import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.manager.ResourceSelector;

import java.util.List;

/**
 * Maps a picked row back to its column number through names and values, which are parallel lists.
 */
final class ColumnCallback implements ResourceSelector.Callback {
	final List names;
	final ResourceSelector.Callback callback;
	final List values;

	ColumnCallback(List names, ResourceSelector.Callback callback, List values) {
		this.names = names;
		this.callback = callback;
		this.values = values;
	}

	@Override
	public void applyText(Object object, Object index) {
		PackedInt value = PackedInt.parse(index);
		if (value != null) {
			String category = (String) names.get(value.value);
			// indexOf returns the first match. With names ["A","B","A"], picking index 2 yields
			// "A", then idx 0 and values[0].
			int idx = names.indexOf(category);
			callback.applyText(object, values.get(idx));
		} else {
			callback.restoreTexts(object);
		}
	}

	@Override
	public void restoreTexts(Object object) {
		callback.restoreTexts(object);
	}
}

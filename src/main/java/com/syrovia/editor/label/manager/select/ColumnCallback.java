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
			// names and values are parallel, so the picked row indexes values directly. With
			// names ["A","B","A"], picking index 2 yields values[2].
			callback.applyText(object, values.get(value.value));
		} else {
			callback.restoreTexts(object);
		}
	}

	@Override
	public void restoreTexts(Object object) {
		callback.restoreTexts(object);
	}
}

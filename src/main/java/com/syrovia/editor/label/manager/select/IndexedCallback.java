/*
 * Wraps a callback so a picked list position is replaced by the entry at that position in values
 * before being forwarded.
 */
package com.syrovia.editor.label.manager.select;

import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.manager.ResourceSelector;

import java.util.List;

final class IndexedCallback implements ResourceSelector.Callback {
	final ResourceSelector.Callback callback;
	final List values;

	IndexedCallback(ResourceSelector.Callback callback, List values) {
		this.callback = callback;
		this.values = values;
	}

	@Override
	public void applyText(Object object, Object index) {
		PackedInt value = PackedInt.parse(index);
		// When PackedInt.parse yields null, the wrapped callback is told to restore the original
		// texts instead.
		if (value != null) {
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

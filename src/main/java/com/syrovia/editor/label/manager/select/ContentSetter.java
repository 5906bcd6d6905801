package com.syrovia.editor.label.manager.select;

import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.control.ContentControl;

import java.util.List;
import java.util.Map;

/**
 * Applies the chosen text to every control in the group, and can put back each control's own
 * earlier text from the snapshot in values.
 */
final class ContentSetter implements ContentSelector.ContentCallback {
	final List controls;
	final Map values;
	final PackedInt flag;

	ContentSetter(List controls, PackedInt flag, Map values) {
		this.controls = controls;
		this.flag = flag;
		this.values = values;
	}

	@Override
	public void applyText(Object object, Object value) {
		for (ContentControl control : (List<ContentControl>) controls)
			control.setContent((String) value);
	}

	@Override
	public void restoreTexts(Object object) {
		// Once onSelected has set the shared flag to 1, the chosen text stays: nothing is restored.
		if (flag.value == 0) {
			for (ContentControl control : (List<ContentControl>) controls)
				control.setContent((String) values.get(control));
		}
	}

	@Override
	public void onSelected(Object object, String value) {
		// Marks that a selection was made, after which restoreTexts leaves the texts as they are.
		flag.value = 1;
		for (ContentControl control : (List<ContentControl>) controls)
			control.setContent(value);
	}
}

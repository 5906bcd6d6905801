package com.syrovia.editor.label.manager.select;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.BaseSelector;
import com.syrovia.editor.label.manager.ResourceSelector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ContentSelector extends BaseSelector {
	public boolean selectContent(BaseControl owner, String content, ContentCallback callback);

	/**
	 * 文本选择的回调接口类。
	 *
	 */
	public interface ContentCallback extends ResourceSelector.Callback {
		/**
		 *
		 * @param object 回调参数对象。该参数由 {@link ContentSelector#selectContent} 接口的调用者提供。
		 * @param value 选择的文本内容。
		 */
		public void onSelected(Object object, String value);
	}

	/**
	 * {@link ContentSelector#selectContent} 辅助接口类。
	 *
	 */
	public static abstract class ContentSelectionHelper {
		/**
		 * 从一个 {@link ContentControl} 的列表中选择文本内容。
		 * <p>
		 * <li>如果 controlList 不是全部为 {@link ContentControl} 对象，则会选择失败，返回 false。</li>
		 * <li>如果 controlList 为空，则会选择失败，返回 false。</li>
		 * <li>如果存在 {@link ContentControl#isContentSelectable()} 返回 false 的对象，则会选择失败，返回 false。</li>
		 * <li>其它情况下，则以第一个对象的选择器调用 {@link ContentSelector#selectContent} 接口进行内容选择。</li>
		 *
		 * @param controlList 需要选择文本内容的 {@link ContentControl} 对象的列表。
		 * @return 是否可以选择文本内容。
		 */
		public static boolean selectFromIterable(Iterable<?> controlList) {
			if (controlList == null)
				return false;
			// Keeps only the ContentControl elements. If the filtered list is shorter than the
			// input, some element was of another type and the whole request is refused.
			List controls = DzArrayList.filterByClass(controlList, ContentControl.class);
			if (DzArrayList.count(controlList) != controls.size())
				return false;
			return selectControls(controls);
		}

		/**
		 * 从一个 {@link ContentControl} 的列表中选择文本内容。
		 * <p>
		 * <li>如果 controls 为空，则会选择失败，返回 false。</li>
		 * <li>如果存在 {@link ContentControl#isContentSelectable()} 返回 false 的对象，则会选择失败，返回 false。</li>
		 * <li>如果第一个对象没有选择器，则会选择失败，返回 false。</li>
		 * <li>其它情况下，则以第一个对象的选择器调用 {@link ContentSelector#selectContent} 接口进行内容选择。</li>
		 *
		 * @param controls 需要选择文本内容的 {@link ContentControl} 对象的列表。
		 * @return 是否可以选择文本内容。
		 */
		public static boolean selectControls(List<ContentControl> controls) {
			if (controls == null || controls.isEmpty())
				return false;
			PackedInt flag = new PackedInt();
			Map values = new HashMap();
			// Snapshots every control's current content before any selector runs. The first
			// control that is not selectable ends the call with false, so no callback is created.
			for (ContentControl control : controls) {
				if (!control.isContentSelectable())
					return false;
				values.put(control, control.getContent());
			}
			// Only the first control's selector is asked, and its content is the initial value.
			// The callback still writes to every control in the list.
			ContentSelector selector = controls.get(0).getContentSelector();
			if (selector == null)
				return false;
			return selector.selectContent(controls.get(0), controls.get(0).getContent(), new ContentSetter(controls, flag,
					values));
		}
	}
}

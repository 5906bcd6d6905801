package com.syrovia.editor.label.manager;

/**
 * The app's global manager: finds and picks the fonts that labels name. The panel's pickers and
 * dialogs report a choice to a {@link FontSelectionHelper}.
 */
public interface FontSelector extends com.syrovia.editor.label.manager.select.FontSelector {
    /**
     * A picker's callback. Callers use several names for the same report; each name hands on to
     * the next, so an implementer overrides the one it knows: a choice runs applyText, onSelected,
     * onResult, onConfirm, onValueChanged, onLogoSelected; a cancel runs restoreTexts, onCanceled,
     * onCancel.
     */
    interface FontSelectionHelper extends ResourceSelector.Callback {
        @Override
        default void applyText(Object object, Object value) {
            onSelected(object, value);
        }

        default void onSelected(Object object, Object value) {
            onResult(object, value);
        }

        default void onResult(Object object, Object value) {
            onConfirm(object, value);
        }

        default void onConfirm(Object object, Object value) {
            onValueChanged(object, value);
        }

        default void onValueChanged(Object object, Object value) {
            onLogoSelected(object, value);
        }

        default void onLogoSelected(Object object, Object value) {
        }

        default void onChangeStart(Object object) {
        }

        @Override
        default void restoreTexts(Object object) {
            onCanceled(object);
        }

        default void onCanceled(Object object) {
            onCancel(object);
        }

        default void onCancel(Object object) {
        }
    }
}

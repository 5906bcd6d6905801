package com.syrovia.editor.label.manager;

/**
 * What the label's pickers (font, font size, data sheet, column, content) report to.
 */
public interface ResourceSelector {
    interface Callback {
        /**
         * @param object the dialog or caller that made the choice
         * @param value  the chosen value
         */
        void applyText(Object object, Object value);

        void restoreTexts(Object object);
    }
}

package com.syrovia.editor.label.manager;

/**
 * The editor screen that hosts a label view; handed to the label manager of the view.
 */
public interface EditorManager {
}

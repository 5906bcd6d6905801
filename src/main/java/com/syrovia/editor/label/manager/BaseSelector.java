package com.syrovia.editor.label.manager;

/**
 * A picker that a control hands out to choose one of its resources (content, font, data).
 */
public interface BaseSelector {
}

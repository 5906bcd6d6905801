package com.syrovia.weida_label.manager;

import com.syrovia.editor.label.manager.FontSelector;

/**
 * The app-wide environment that the editor hands to each label it opens (LabelView.setGlobalManager).
 */
public class GlobalManager implements FontSelector {
    public static final GlobalManager sGlobalManager = new GlobalManager();
}

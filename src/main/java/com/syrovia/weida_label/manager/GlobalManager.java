package com.syrovia.weida_label.manager;

import android.graphics.Typeface;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.ResourceSelector;

import java.io.File;

/**
 * The app-wide environment that the editor, the main screen's preview and the label rows hand to each
 * label they show (LabelView.setGlobalManager):
 * the fonts in the fonts folder, downloaded by FontManager, each file named by its font.
 */
public class GlobalManager implements FontSelector {
    public static final GlobalManager sGlobalManager = new GlobalManager();

    /**
     * The typeface of the file in the fonts folder whose name (without extension) is the font name,
     * in any case; null when there is none.
     */
    @Override
    public Typeface getFontTypeface(BaseControl owner, String fontName) {
        File[] files = new File(ImageDirectories.fontsDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && FileUtils.getBaseName(file.getName()).equalsIgnoreCase(fontName)) {
                    return Typeface.createFromFile(file);
                }
            }
        }
        return null;
    }

    /**
     * No row of the property panels picks a font, so there is no font picker to show.
     */
    @Override
    public boolean selectFont(BaseControl owner, String fontName, ResourceSelector.Callback callback) {
        return false;
    }
}

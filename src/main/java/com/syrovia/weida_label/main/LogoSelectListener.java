/*
 * Reacts to a logo picked in a selector by building a logo control on the editor's label manager,
 * loading the logo's source into it and adding it to the editor. Cancelling does nothing.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.logo.Logo;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LogoControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.media.SourceRecord;

class LogoSelectListener implements FontSelector.FontSelectionHelper {
    final EditorActivity activity;

    LogoSelectListener(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public void onLogoSelected(Object obj, Object obj2) {
        Logo.LogoInfo logoInfo = (Logo.LogoInfo) obj2;
        LogoControl logoControl = new LogoControl(this.activity.getLabelControl().getManager());
        SourceRecord loadLogo = logoControl.loadSource(logoInfo.toString(), false);
        // Nothing is added when loading returns null. Otherwise the content becomes the document's
        // base file name plus the loaded source's extension.
        if (loadLogo != null) {
            logoControl.setContent(FileUtils.getBaseName(logoControl.getDocument().getFileName()) + loadLogo.extension);
            this.activity.addControl(logoControl, !logoInfo.hasFlag(1));
        }
    }

    @Override
    public void onCancel(Object obj) {
    }
}

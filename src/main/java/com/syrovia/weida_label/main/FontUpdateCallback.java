/*
 * When operational control reports that an update is needed, replaces the fonts directory with the
 * font archive bundled in the app's assets.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.operational.OperationalControl;
import com.syrovia.common.AssetCloner;
import com.syrovia.common.FileUtils;
import com.syrovia.common.PathUtils;
import com.syrovia.editor.label.manager.ImageDirectories;

class FontUpdateCallback implements OperationalControl.OnOperationalNeedUpdateCallback {
    final DzSplashActivity activity;

    FontUpdateCallback(DzSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
        if (PathUtils.exists(ImageDirectories.fontsDir)) {
            // The old directory is removed first, so fonts missing from the new archive do not
            // remain.
            PathUtils.delete(ImageDirectories.fontsDir);
        }
        // Copy the bundled font archive out of the assets and extract it
        String fontZip = ImageDirectories.rootDir + "Fonts.zip";
        if (AssetCloner.cloneAssetToFile(this.activity, "Fonts.zip", fontZip) != null) {
            // The archive is extracted into the root directory with the GBK charset argument. The
            // temporary zip is deleted only when copying it out of the assets succeeded.
            FileUtils.unzip(fontZip, ImageDirectories.rootDir, "GBK");
            FileUtils.deleteFile(fontZip);
        }
    }
}

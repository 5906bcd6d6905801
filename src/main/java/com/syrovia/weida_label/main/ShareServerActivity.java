/*
 * Handles files shared with or opened in the app. onCreate takes a URI from the intent data or the
 * stream extra. A URI on the app's own scheme or host only clears the intent extras. Supported
 * spreadsheet files are loaded as label data, with a toast for the result. Files named with .wdfx
 * are copied into the image directory, loaded and registered. Any exception is printed and
 * swallowed, and onResume finishes the activity.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import app.resources.StringIds;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.IntentExtraReader;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelWorkbook;

public class ShareServerActivity extends Activity {
    public static final TagLogger LOG = TagLogger.getInstance("ShareServerActivity");

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only SEND and VIEW are handled; a null action throws here and ends in the catch
            // block.
            if (action.equals("android.intent.action.SEND") || action.equals("android.intent.action.VIEW")) {
                Uri data = intent.getData();
                if (data == null) {
                    data = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                }
                // A null URI fails this test and reaches getFilePath in the else branch.
                if (data != null && (StringUtils.isEqualNullSafe(data.getScheme(), DzConfig.getString(StringIds.scheme)) || StringUtils.isEqualNullSafe(data.getHost(), DzConfig.getString(StringIds.host)))) {
                    IntentExtraReader.clear(this);
                } else {
                    String filePath = FileUtils.getFilePath(this, data);
                    if (DzExcel.isSupportedFile(filePath)) {
                        IntentExtraReader.clear(this);
                        ExcelWorkbook loadExcel = LabelControl.loadExcel(filePath, false);
                        // A null workbook or null sheet data is reported as invalid, and data
                        // without content as empty.
                        if (loadExcel == null || loadExcel.excel == null) {
                            LooperHelper.showToast(StringIds.msg_data_file_invalid);
                        } else if (!loadExcel.excel.hasContent()) {
                            LooperHelper.showToast(StringIds.msg_data_file_no_data);
                        } else {
                            LooperHelper.showToast(StringIds.msg_data_file_excel_success);
                        }
                    } else if (StringUtils.contains2(filePath, ".wdfx")) {
                        String baseName = FileUtils.getBaseName(filePath);
                        // The base name is cut at its first '(' so that, for example, a base name
                        // of tag(2) gives stem tag and target tag.wdfx.
                        String stem = baseName.split("\\(")[0];
                        String targetName = stem + ".wdfx";
                        // The canonical target path must lie inside the image directory; otherwise
                        // the method returns without copying.
                        if (!isInsideDirectory(ImageDirectories.directory, ImageDirectories.directory + targetName)) {
                            return;
                        }
                        // When the target already exists, every file that the ContainsFileFilter
                        // built for the stem accepts is deleted first.
                        if (FileUtils.exists(ImageDirectories.directory + targetName)) {
                            for (String fileName : FileUtils.listFiles(ImageDirectories.directory, new ContainsFileFilter(this, stem))) {
                                FileUtils.deleteFile(ImageDirectories.directory + fileName);
                            }
                        }
                        // After the copy, the label is loaded with a fresh manager and reloaded,
                        // then recorded as opened and as a changed local label.
                        FileUtils.copyFile(filePath, ImageDirectories.directory + targetName);
                        LabelManager labelManager = new LabelManager(false);
                        LabelControl.load(ImageDirectories.directory + targetName, labelManager).reload();
                        OpenedLabels.onLabelOpened(ImageDirectories.directory + targetName);
                        LabelsManager.sLocalLabels.onLabelChanged(ImageDirectories.directory + targetName);
                        IntentExtraReader.clear(this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing at the first resume closes the activity once onCreate's work is done.
        finish();
    }

    /**
     * Compares canonical paths, which resolve '..' segments and symbolic links. Adding a separator
     * to the base keeps a sibling such as /data/img2 from passing as inside /data/img.
     */
    private static boolean isInsideDirectory(String directory, String path) throws IOException {
        String base = new File(directory).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}

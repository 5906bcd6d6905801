/*
 * Reports prints of labels whose file name is a cloud template's ID. onCloned looks up a
 * template's factory and user once and caches them under the upper-cased ID. onPrinted checks that
 * cache first and falls back to LabelsManager, and sends nothing when neither knows the template.
 * The cache is shared, and it is read and written only under DzApplication.sSyncLock.
 */
package com.syrovia.cloud.print;

import android.graphics.Bitmap;

import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.LabelControl;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印记录：用云端模板（文件名为模板ID）打印的标签，向云端报告打印的份数
 * （POST {@link LoginManager#sCloudURL}/api/print，请求体为{@link Print.PrintRecord}的JSON）。
 * 复制到本地的云端模板仍记在原模板的厂商和用户名下。
 */
public class PrintManager {
    /**
     * 复制到本地的云端模板所属的厂商和用户，以模板ID（大写）为键。
     */
    protected static final Map<String, Print.TemplateInfo> sClonedTemplates = new HashMap<String, Print.TemplateInfo>();

    /**
     * Strips the folder and then the extension, so "dir/ABC123.wdfx" gives the template ID
     * "ABC123".
     */
    protected static String getTemplateID(String fileName) {
        return FileUtils.removeExtension(FileUtils.getFileName(fileName));
    }

    /**
     * 云端模板复制到本地之后调用：记下模板所属的厂商和用户。
     */
    public static void onCloned(String fileName) {
        String templateID = getTemplateID(fileName);
        Print.TemplateInfo info = new Print.TemplateInfo();
        if (LabelsManager.getCloudTemplateInfo(templateID, info)) {
            synchronized (DzApplication.sSyncLock) {
                // Upper-casing the key lets onPrinted match the template whatever case its file
                // name has; a failed lookup caches nothing.
                sClonedTemplates.put(StringUtils.toUpperOrEmpty(templateID), info);
            }
        }
    }

    /**
     * 标签的一页打印了copies份之后调用；不是云端模板的标签不报告。
     *
     * @param preview 该页的预览图片
     * @param printed 发送给打印机的图片
     */
    public static void onPrinted(LabelControl label, Bitmap preview, Bitmap printed, int copies) {
        // No report is made for a missing label or file name, or for zero or negative copies.
        if (label == null || copies <= 0 || label.getFileName() == null)
            return;
        Print.PrintRecord record = new Print.PrintRecord();
        record.templateID = getTemplateID(label.getFileName());
        Print.TemplateInfo info;
        synchronized (DzApplication.sSyncLock) {
            info = sClonedTemplates.get(StringUtils.toUpperOrEmpty(record.templateID));
        }
        // A template not cloned in this process is looked up directly; if that also fails, the
        // label is not a cloud template and no request is made.
        if (info == null) {
            info = new Print.TemplateInfo();
            if (!LabelsManager.getCloudTemplateInfo(record.templateID, info))
                return;
        }
        record.factoryID = info.factoryID;
        record.userID = info.userID;
        record.copies = copies;
        // Nothing here waits on or reads the request's result.
        ApiResult.request(LoginManager.sCloudURL + "/api/print", record, ApiResult.class, null);
    }
}

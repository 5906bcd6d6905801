/*
 * Holds one path and, when run, either loads it through LabelControl.load with the shared
 * LabelManager.loadOption or deletes leftovers by name.
 */
package com.syrovia.editor.label.control;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.media.BitmapCache;

/*
 * 文档加载任务：文件存在时加载文档并清理未使用的文件，
 * 否则删除同名的缓存文件。
 */
final class LabelFileLoadTask implements Runnable {

    final String path;

    LabelFileLoadTask(String filePath) {
        path = filePath;
    }

    @Override
    public void run() {
        if (FileUtils.fileExists(path)) {
            LabelControl labelControl = LabelControl.load(path, LabelManager.loadOption);
            // A null result means the load failed, so nothing is removed.
            if (labelControl != null)
                labelControl.removeUnusedFiles();
        } else if (".wdfx".equalsIgnoreCase(FileUtils.getExtension(path))) {
            // Files named after the base name with any extension are deleted, and the cache key
            // also leaves the extension out.
            FileUtils.deleteFiles(FileUtils.getDirectory(path), FileUtils.getBaseName(path) + ".*");
            BitmapCache.getInstance().remove(FileUtils.getDirectory(path) + FileUtils.getBaseName(path));
        }
    }
}

/*
 * Sorts File objects with null before any file and two nulls equal, and otherwise orders them by
 * FileUtils.naturalComparator applied to their absolute paths.
 */
package com.syrovia.common;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator<File> {
    FileComparator() {
    }

    @Override // java.util.Comparator
    public int compare(File file, File file2) {
        if (file == null) {
            return file2 == null ? 0 : -1;
        }
        if (file2 == null) {
            return 1;
        }
        return FileUtils.naturalComparator.compare(file.getAbsolutePath(), file2.getAbsolutePath());
    }
}

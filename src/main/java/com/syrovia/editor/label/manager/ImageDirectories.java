/*
 * Builds the folder paths under one root and creates each folder on the way; the static block
 * places them under external storage when the class first loads, and init can move them all to
 * another root later. Several fields hold the same path under different names, and make builds on
 * rootDir, so the root must be set before any folder.
 */
package com.syrovia.editor.label.manager;

import android.os.Environment;

import java.io.File;

/**
 * The folders of the app's files under one root: labels with their images, data files, logos,
 * fonts, downloads and temporary files. Each path ends with a separator.
 */
public final class ImageDirectories {
    public static final String LABEL_FOLDER = "LabelEditor";

    public static String rootDir;
    public static String baseDirectory;
    public static String directory;
    public static String LABEL_DIR;
    public static String labelDir;
    public static String labelPath;
    public static String localLabelsDir;
    public static String DATA_DIR;
    public static String dataDirectory;
    public static String dataFileDir;
    public static String dataFilesDir;
    public static String TEMP_DIR;
    public static String tempDirectory;
    public static String shareTempDir;
    public static String cloudLabelsDir;
    public static String onlineLabelsDir;
    public static String logoDirectory;
    public static String downloadDirectory;
    public static String fontsDir;

    static {
        init(new File(Environment.getExternalStorageDirectory(), LABEL_FOLDER).getAbsolutePath());
    }

    private ImageDirectories() {
    }

    /**
     * Sets the root folder and the folders beneath it, and makes them.
     */
    public static synchronized void init(String root) {
        // init is synchronized, so two calls do not interleave their writes to these fields.
        rootDir = baseDirectory = withSeparator(root);
        directory = LABEL_DIR = labelDir = labelPath = localLabelsDir = make("Labels");
        DATA_DIR = dataDirectory = dataFileDir = dataFilesDir = make("Data");
        TEMP_DIR = tempDirectory = make("Temp");
        // Temp/Share lies inside Temp; mkdirs also makes any missing parent folders.
        shareTempDir = make("Temp/Share");
        cloudLabelsDir = make("Cloud");
        onlineLabelsDir = make("Online");
        logoDirectory = make("Logos");
        downloadDirectory = make("Download");
        fontsDir = make("Fonts");
    }

    private static String make(String name) {
        File dir = new File(rootDir, name);
        // mkdirs returns false for a folder that already exists; the path is returned either way.
        dir.mkdirs();
        return withSeparator(dir.getAbsolutePath());
    }

    private static String withSeparator(String path) {
        // A root such as "/x/LabelEditor" becomes "/x/LabelEditor/", and a path already ending
        // with the separator is left as it is.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}

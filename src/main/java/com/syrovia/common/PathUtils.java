package com.syrovia.common;

import java.io.File;
import java.util.ArrayList;

/**
 * Directory helpers. Directory paths returned end with '/'.
 */
public class PathUtils {

    /** True when path names an existing directory. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).isDirectory();
    }

    /** True when path names an existing directory that can be read. */
    public static boolean isValidDir(String path) {
        return exists(path) && new File(path).canRead();
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        return FileUtils.createDirectory(path);
    }

    public static boolean createDirectory(String path) {
        return createDir(path);
    }

    /** Deletes the directory with everything in it; true when it is gone afterwards. */
    public static boolean deleteDir(String path) {
        if (path == null || path.isEmpty()) return false;
        return deleteTree(new File(path)) || !new File(path).exists();
    }

    public static boolean delete(String path) {
        return deleteDir(path);
    }

    private static boolean deleteTree(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        return f.delete();
    }

    /** Copies the directory's files and sub-folders into dest; false if src is missing or a copy fails. */
    public static boolean copyDir(String src, String dest) {
        if (!exists(src) || !createDir(dest)) return false;
        File[] children = new File(src).listFiles();
        if (children == null) return false;
        for (File c : children) {
            String target = FileUtils.formatDirectory(dest) + c.getName();
            if (c.isDirectory() ? !copyDir(c.getPath(), target) : !FileUtils.copyFile(c.getPath(), target)) return false;
        }
        return true;
    }

    /**
     * The path with separators normalized, "." and ".." segments resolved, and a trailing '/':
     * "/a/b/../c" gives "/a/c/".
     */
    public static String resolvePath(String path) {
        if (path == null) return null;
        String p = FileUtils.normalizePath(path);
        boolean absolute = p.startsWith("/");
        ArrayList<String> parts = new ArrayList<String>();
        for (String s : p.split("/")) {
            if (s.isEmpty() || s.equals(".")) continue;
            if (s.equals("..") && !parts.isEmpty() && !parts.get(parts.size() - 1).equals("..")) {
                parts.remove(parts.size() - 1);
            } else if (!(s.equals("..") && absolute)) {
                parts.add(s);
            }
        }
        String joined = StringUtils.join("/", parts);
        return (absolute ? "/" : "") + (joined.isEmpty() ? "" : joined + "/");
    }
}

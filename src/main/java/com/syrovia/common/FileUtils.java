package com.syrovia.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File and path name helpers. Directory paths that these return end with '/', so a file name can
 * be appended directly. Text files are read and written as UTF-8.
 */
public class FileUtils {
    public static final TagLogger LOG = TagLogger.getInstance("DzCommon");

    /** Natural order of names: "a2" before "a10", ignoring case. */
    public static final Comparator<String> naturalComparator = new NaturalStringComparator();
    public static final Comparator<String> nameComparator = naturalComparator;
    public static final Comparator<String> sNameComparator = naturalComparator;

    /**
     * A name split around its last run of digits: "Label12.wdfx" gives name "Label", number 12 and
     * suffix ".wdfx". Without digits the number is -1 and the suffix is empty.
     */
    public static class ParsedName {
        public final String name;
        public final int number;
        public final String suffix;

        public ParsedName(String str) {
            if (str == null) str = "";
            int end = str.length();
            while (end > 0 && !Character.isDigit(str.charAt(end - 1))) end--;
            int begin = end;
            while (begin > 0 && Character.isDigit(str.charAt(begin - 1))) begin--;
            if (end == 0) {
                name = str;
                number = -1;
                suffix = "";
            } else {
                name = str.substring(0, begin);
                long n = 0;
                for (int i = begin; i < end && n <= Integer.MAX_VALUE; i++) n = n * 10 + (str.charAt(i) - '0');
                number = (int) Math.min(n, Integer.MAX_VALUE);
                suffix = str.substring(end);
            }
        }
    }

    // ---- names ----

    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The path with '/' appended unless it already ends with a separator; null and "" stay. */
    public static String formatDirectory(String dir) {
        if (dir == null || dir.isEmpty()) return dir;
        char c = dir.charAt(dir.length() - 1);
        return (c == '/' || c == '\\') ? dir : dir + "/";
    }

    public static String normalizeDir(String dir) {
        return formatDirectory(dir);
    }

    public static String normalizeDirectory(String dir) {
        return formatDirectory(dir);
    }

    public static String toFolderPath(String dir) {
        return formatDirectory(dir);
    }

    /** '\' turned into '/', and repeated separators into one. */
    public static String normalizePath(String path) {
        if (path == null) return null;
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    /** The part after the last separator: "a/b/c.wdfx" gives "c.wdfx". */
    public static String getFileName(String path) {
        if (path == null) return null;
        return path.substring(lastSeparator(path) + 1);
    }

    public static String toFileName(String path) {
        return getFileName(path);
    }

    /** The directory part with its trailing separator: "a/b/c.wdfx" gives "a/b/"; "" without one. */
    public static String getDirectory(String path) {
        if (path == null) return null;
        return path.substring(0, lastSeparator(path) + 1);
    }

    public static String getParentPath(String path) {
        return getDirectory(path);
    }

    /** The file name without its extension: "a/b/c.1.png" gives "c.1". */
    public static String getBaseName(String path) {
        return removeExtension(getFileName(path));
    }

    public static String baseName(String path) {
        return getBaseName(path);
    }

    /** The extension of the file name with its dot (".wdfx"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String getSuffix(String path) {
        return getExtension(path);
    }

    /** The path without the extension of its file name. */
    public static String removeExtension(String path) {
        if (path == null) return null;
        return path.substring(0, path.length() - getExtension(path).length());
    }

    /** The path with its extension replaced by ext (which carries its own dot). */
    public static String changeExtension(String path, String ext) {
        if (path == null) return null;
        return removeExtension(path) + (ext == null ? "" : ext);
    }

    /**
     * path relative to the directory of baseFile when it lies under that directory, else path.
     */
    public static String relativePath(String baseFile, String path) {
        if (baseFile == null || path == null) return path;
        String dir = normalizePath(getDirectory(baseFile));
        String p = normalizePath(path);
        return (!dir.isEmpty() && p.startsWith(dir)) ? p.substring(dir.length()) : path;
    }

    /** The MD5 hex of the name, used as a stable file name for packed files. */
    public static String hashOf(String name) {
        return Md5Helper.md5(StringUtils.nullToEmpty(name));
    }

    /** '*' matches any run of characters and '?' one character; case is ignored. */
    static Pattern wildcard(String pattern) {
        StringBuilder sb = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*') sb.append(".*");
            else if (c == '?') sb.append('.');
            else sb.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    // ---- existence and deletion ----

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.isFile();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /** Deletes a file; true when it is gone afterwards. */
    public static boolean deleteFile(File file) {
        if (file == null) return false;
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDirectory(String dir) {
        if (dir == null || dir.isEmpty()) return false;
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    /** formatDirectory(dir), after creating it. */
    public static String ensureDirectory(String dir) {
        createDirectory(dir);
        return formatDirectory(dir);
    }

    // ---- listing ----

    /** Names of the files (not folders) in dir that the filter accepts, sorted; empty if none. */
    public static ArrayList<String> listFiles(String dir, StringUtils.StringFilter filter) {
        ArrayList<String> list = new ArrayList<String>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (filter == null || filter.isNeeded(f.getName()))) list.add(f.getName());
            }
        }
        list.sort(naturalComparator);
        return list;
    }

    /** Names of the files in dir matching a wildcard pattern such as "ABC.*". */
    public static ArrayList<String> listFiles(String dir, String pattern) {
        if (pattern == null) return listFiles(dir, (StringUtils.StringFilter) null);
        return listFiles(dir, new PatternFilter(wildcard(pattern)));
    }

    public static ArrayList<String> listFileNames(String dir, StringUtils.StringFilter filter) {
        return listFiles(dir, filter);
    }

    public static ArrayList<String> listFileNames(String dir, String pattern) {
        return listFiles(dir, pattern);
    }

    /** Deletes the files in dir matching pattern; returns how many were deleted. */
    public static int deleteFiles(String dir, String pattern) {
        int count = 0;
        for (String name : listFiles(dir, pattern)) {
            if (deleteFile(formatDirectory(dir) + name)) count++;
        }
        return count;
    }

    /** Copies the files in srcDir matching pattern into destDir; returns how many were copied. */
    public static int copyFiles(String srcDir, String pattern, String destDir) {
        int count = 0;
        for (String name : listFiles(srcDir, pattern)) {
            if (copyFile(formatDirectory(srcDir) + name, formatDirectory(destDir) + name)) count++;
        }
        return count;
    }

    // ---- copy and move ----

    /** Copies in to out and closes both; false on any error. */
    public static boolean copyStream(InputStream in, OutputStream out) {
        try {
            if (in == null || out == null) return false;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            out.flush();
            return true;
        } catch (IOException e) {
            LOG.warn("", "copyStream failed: %s", e.toString());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes the stream to a file (creating its folder) and closes the stream. */
    public static boolean saveStream(InputStream in, String path) {
        if (in == null || path == null) {
            closeQuietly(in);
            return false;
        }
        createDirectory(getDirectory(path));
        try {
            return copyStream(in, new FileOutputStream(path));
        } catch (IOException e) {
            closeQuietly(in);
            return false;
        }
    }

    public static boolean copyFile(String src, String dest) {
        if (!exists(src) || dest == null) return false;
        if (new File(src).getAbsolutePath().equals(new File(dest).getAbsolutePath())) return true;
        try {
            return saveStream(new FileInputStream(src), dest);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(String src, String dest) {
        return copyFile(src, dest);
    }

    /** Renames src to dest, or copies then deletes when a rename is not possible. */
    public static boolean moveFile(String src, String dest) {
        if (!exists(src) || dest == null) return false;
        createDirectory(getDirectory(dest));
        if (new File(src).renameTo(new File(dest))) return true;
        return copyFile(src, dest) && deleteFile(src);
    }

    public static boolean move(String src, String dest) {
        return moveFile(src, dest);
    }

    /** True when both files exist and hold the same bytes. */
    public static boolean contentEquals(String path1, String path2) {
        byte[] a = readBytes(path1);
        byte[] b = readBytes(path2);
        return a != null && b != null && Arrays.equals(a, b);
    }

    // ---- text ----

    static byte[] readBytes(String path) {
        if (!exists(path)) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            return copyStream(new FileInputStream(path), out) ? out.toByteArray() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's text, or null when it is missing or unreadable. */
    public static String readText(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static String readString(String path) {
        return readText(path);
    }

    public static String readTextFile(String path) {
        return readText(path);
    }

    public static String getFileContent(File file) {
        return file == null ? null : readText(file.getPath());
    }

    /** Writes text to the file (creating its folder); false on error. */
    public static boolean writeText(String path, String text) {
        if (path == null) return false;
        byte[] data = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        createDirectory(getDirectory(path));
        try {
            return copyStream(new java.io.ByteArrayInputStream(data), new FileOutputStream(path));
        } catch (IOException e) {
            LOG.warn("", "writeText(%s) failed: %s", path, e.toString());
            return false;
        }
    }

    public static boolean writeString(String path, String text) {
        return writeText(path, text);
    }

    public static boolean writeTextFile(String path, String text) {
        return writeText(path, text);
    }

    // ---- archives and content ----

    /** Extracts a zip into destDir, entry names decoded with charsetName; false on error. */
    public static boolean unzip(String zipPath, String destDir, String charsetName) {
        if (!exists(zipPath) || destDir == null) return false;
        String dest = formatDirectory(destDir);
        String root;
        try {
            root = new File(dest).getCanonicalPath() + File.separator;
        } catch (IOException e) {
            return false;
        }
        Charset charset = charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
        try (ZipFile zip = new ZipFile(new File(zipPath), charset)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest + entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else if (!saveStream(zip.getInputStream(entry), target.getPath())) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            LOG.warn("", "unzip(%s) failed: %s", zipPath, e.toString());
            return false;
        }
    }

    /** A content:// Uri for the file, through the app's FileProvider (authority package + ".fileprovider"). */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * A readable file path for the Uri: the path itself for file: Uris; for content: Uris a copy in
     * the cache folder under the document's display name. Null when it can't be had.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (context == null) return null;
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception e) {
            LOG.warn("", "getFilePath(%s): %s", uri, e.toString());
        }
        if (StringUtils.isNullOrEmpty(name)) name = getFileName(uri.getPath());
        if (StringUtils.isNullOrEmpty(name)) return null;
        String path = formatDirectory(context.getCacheDir().getPath()) + getFileName(name);
        return UriFileCopier.copyUriToFile(uri, path) ? path : null;
    }

    static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}

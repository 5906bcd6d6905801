/*
 * Covers FileUtils and PathUtils: splitting paths into folder, name and extension, normalizing
 * folders and relative paths, natural ordering of numbered names, wildcard listing, copying and
 * deleting, content URIs, and reading, writing and moving text. Tests that touch files work under
 * a TemporaryFolder root that JUnit creates before each test and removes after it. That root is
 * passed through formatDirectory so that names can be appended to it directly.
 */
package com.syrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void namesSplitAtTheLastSeparatorAndTheLastDotOfTheName() {
        // The folder keeps its trailing slash, and only the last dot of the file name starts the
        // extension, so ABC.1.png has the base name ABC.1.
        assertEquals("/data/labels/", FileUtils.getDirectory("/data/labels/ABC.1.png"));
        assertEquals("ABC.1.png", FileUtils.getFileName("/data/labels/ABC.1.png"));
        assertEquals("ABC.1", FileUtils.getBaseName("/data/labels/ABC.1.png"));
        assertEquals(".png", FileUtils.getExtension("/data/labels/ABC.1.png"));
        // A dot in a folder name is no extension.
        assertEquals("", FileUtils.getExtension("/data/v1.2/label"));
        assertEquals("/data/v1.2/label", FileUtils.removeExtension("/data/v1.2/label"));
        assertEquals("/a/b.images", FileUtils.changeExtension("/a/b.xlsx", ".images"));
        // A bare name has an empty folder, and a backslash also counts as a separator; the replace
        // makes the check independent of the separator returned.
        assertEquals("", FileUtils.getDirectory("label.wdfx"));
        assertEquals("C:/x/", FileUtils.getDirectory("C:\\x\\y.txt").replace('\\', '/'));
    }

    @Test
    public void directoriesGetOneTrailingSeparatorAndPathsResolve() {
        // formatDirectory adds a slash only when one is missing, and it leaves an empty string
        // empty.
        assertEquals("/a/b/", FileUtils.formatDirectory("/a/b"));
        assertEquals("/a/b/", FileUtils.formatDirectory("/a/b/"));
        assertEquals("", FileUtils.formatDirectory(""));
        // Doubled slashes and "." parts are dropped and ".." removes the part before it, so
        // /a//b/../c/./ becomes /a/c/.
        assertEquals("/a/c/", PathUtils.resolvePath("/a//b/../c/./"));
        // relativePath works from the folder of the first path: a target under that folder becomes
        // relative, and one elsewhere stays absolute.
        assertEquals("b/c.png", FileUtils.relativePath("/lbl/x.wdfx", "/lbl/b/c.png"));
        assertEquals("/other/c.png", FileUtils.relativePath("/lbl/x.wdfx", "/other/c.png"));
    }

    @Test
    public void naturalOrderComparesTheNumberInTheName() {
        List<String> names = new ArrayList<>(Arrays.asList("Label10.wdfx", "label2.wdfx", "Label", "Label1.wdfx"));
        // Case is ignored and the trailing number compares as a number, so 10 sorts after 2, and
        // the name without a number comes first.
        Collections.sort(names, FileUtils.naturalComparator);
        assertEquals(Arrays.asList("Label", "Label1.wdfx", "label2.wdfx", "Label10.wdfx"), names);
        // ParsedName splits a name into its text, the number after the text, and the rest starting
        // at the dot.
        FileUtils.ParsedName p = new FileUtils.ParsedName("Label12.wdfx");
        assertEquals("Label", p.name);
        assertEquals(12, p.number);
        assertEquals(".wdfx", p.suffix);
    }

    @Test
    public void wildcardsSelectListDeleteAndCopyFiles() throws Exception {
        String dir = FileUtils.formatDirectory(folder.getRoot().getPath());
        for (String n : new String[]{"ABC.wdfx", "ABC.1.png", "ABC.2.png", "ABCD.wdfx", "x.txt"}) {
            assertTrue(FileUtils.writeText(dir + n, n));
        }
        new File(dir + "ABC.dir").mkdir();
        // Matching ignores case, and abc.*.* needs two dots, so only the two images match.
        assertEquals(Arrays.asList("ABC.1.png", "ABC.2.png"), FileUtils.listFiles(dir, "abc.*.*"));
        String dest = dir + "copy/";
        // ABC.* matches ABC.wdfx and both images but not ABCD.wdfx; the ABC.dir folder is not
        // counted, so 3 files are copied and later 3 are deleted.
        assertEquals(3, FileUtils.copyFiles(dir, "ABC.*", dest));
        assertEquals("ABC.1.png", FileUtils.readText(dest + "ABC.1.png"));
        assertEquals(3, FileUtils.deleteFiles(dir, "ABC.*"));
        // Only files are listed, so the copy folder and ABC.dir do not appear.
        assertEquals(Arrays.asList("ABCD.wdfx", "x.txt"), FileUtils.listFiles(dir, "*"));
    }

    @Test
    public void sharedFilesGetAContentUriOfTheAppsProvider() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "share/label.png");
        assertTrue(FileUtils.writeText(file.getPath(), "png"));
        // The URI uses the content scheme, with the package name plus ".fileprovider" as its
        // authority.
        android.net.Uri uri = FileUtils.getUriForFile(context, file);
        assertEquals("content", uri.getScheme());
        assertEquals(context.getPackageName() + ".fileprovider", uri.getAuthority());
    }

    @Test
    public void textMovesAndMissingFiles() {
        String dir = FileUtils.formatDirectory(folder.getRoot().getPath());
        // A missing file reads as null instead of throwing.
        assertNull(FileUtils.readText(dir + "none.txt"));
        // writeText creates the missing sub folder, and the non-ASCII text survives the round
        // trip; moveFile likewise creates its target folder.
        assertTrue(FileUtils.writeText(dir + "sub/a.txt", "äb"));
        assertEquals("äb", FileUtils.readText(dir + "sub/a.txt"));
        assertTrue(FileUtils.moveFile(dir + "sub/a.txt", dir + "other/b.txt"));
        assertFalse(FileUtils.exists(dir + "sub/a.txt"));
        assertTrue(FileUtils.contentEquals(dir + "other/b.txt", dir + "other/b.txt"));
        // Copying a missing file returns false instead of throwing.
        assertFalse(FileUtils.copyFile(dir + "none.txt", dir + "c.txt"));
        assertTrue(PathUtils.copyDir(dir + "other", dir + "third"));
        assertTrue(PathUtils.deleteDir(dir + "other"));
        assertFalse(PathUtils.exists(dir + "other"));
        assertEquals("äb", FileUtils.readText(dir + "third/b.txt"));
    }
}

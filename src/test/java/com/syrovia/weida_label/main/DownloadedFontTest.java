/*
 * Shows that the editor looks up the font named on a text control in the fonts folder when it
 * draws. A page drawn before the font file exists is kept as the reference. The same page drawn
 * after the file is copied in must differ from it, and naming a font with no file must match it
 * again. Native graphics mode is needed so that drawPage renders real pixels for Bitmap.sameAs to
 * compare.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadedFontTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The editor draws a text whose font is in the fonts folder (a downloaded font) with that font. */
    @Test
    public void editorDrawsTextWithTheDownloadedFontItNames() throws Exception {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EditorActivity.startEditor(main, LabelControl.create(null, new LabelManager(false)));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the editor's posted start-up work run, up to one second of looper time, before any
        // control is added.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextControl text = (TextControl) editor.getLabelControl().createControl("Text");
        editor.getLabelControl().addChild(text);
        text.setContent("Quick Wag");
        text.setFontName("Serif Book");
        // No file exists yet for "Serif Book", so this is the page drawn with the fallback font.
        Bitmap machine = editor.labelView.drawPage(BaseControl.DrawResult.Print, 0);

        try (ZipFile zip = new ZipFile("src/main/assets/Fonts.zip"); InputStream in = zip.getInputStream(zip.getEntry("Fonts/DejaVuSans.ttf"))) {
            // The file copied from the app's Fonts.zip asset is named in lower case while the
            // control asks for "Serif Book". The differing drawing below shows it is still found,
            // with no further setFontName call.
            Files.copy(in, new File(ImageDirectories.fontsDir, "serif book.ttf").toPath());
        }
        assertFalse(editor.labelView.drawPage(BaseControl.DrawResult.Print, 0).sameAs(machine));

        // No file exists for "Other", so the drawing falls back and must equal the first one
        // again.
        text.setFontName("Other");
        assertTrue(editor.labelView.drawPage(BaseControl.DrawResult.Print, 0).sameAs(machine));
    }
}

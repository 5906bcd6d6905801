package com.syrovia.weida_label.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.syrovia.editor.R;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.view.LabelView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The editor's label draws a text whose font is in the fonts folder (a downloaded font) with that font. */
    @Test
    public void textIsDrawnWithTheDownloadedFontItNames() throws Exception {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        LabelView view = new LabelView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.editMode, "2").build());
        view.setGlobalManager(GlobalManager.sGlobalManager);
        TextControl text = (TextControl) view.getLabelControl().createControl("Text");
        text.setContent("Quick Wag");
        text.setFontName("Serif Book");
        Bitmap machine = view.drawPage(BaseControl.DrawResult.Print, 0);

        try (ZipFile zip = new ZipFile("src/main/assets/Fonts.zip"); InputStream in = zip.getInputStream(zip.getEntry("Fonts/DejaVuSans.ttf"))) {
            Files.copy(in, new File(ImageDirectories.fontsDir, "serif book.ttf").toPath());
        }
        Bitmap downloaded = view.drawPage(BaseControl.DrawResult.Print, 0);
        assertFalse(downloaded.sameAs(machine));

        text.setFontName("Other");
        assertTrue(view.drawPage(BaseControl.DrawResult.Print, 0).sameAs(machine));
    }
}

/*
 * Walks FontManager through its font list against CloudTestServer. The server's one font, "Serif
 * Book.ttf", is copied from DejaVuSans in the bundled Fonts.zip. A version check fetches the
 * catalogue, and the font starts as NotExists. A download then makes it IsAvailable in
 * ImageDirectories.fontsDir, with the same bytes as served. A listener on piFontChanged records
 * the catalogue and status messages in order. A second check with the same version fetches no
 * catalogue, and a font the server lacks fails with a toast.
 */
package com.syrovia.cloud.font;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.syrovia.cloud.CloudTestServer;
import com.syrovia.editor.label.manager.ImageDirectories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    /** The font list's path: catalogue on version change, each font's state, a download, and a failed one said. */
    @Test
    public void catalogueStatesAndDownload() throws Exception {
        CloudTestServer cloud = new CloudTestServer();
        List<Object> events = new ArrayList<>();
        // Records a status message as its FontStatus and any other message as its what code, so
        // the whole sequence compares as one list.
        Handler listener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                events.add(msg.what == FontManager.WhatFontStatus ? ((FontManager.FontStatusInfo) msg.obj).fontStatus : msg.what);
            }
        };
        try {
            File fonts = new File(cloud.dataDir, "files/fonts");
            // mkdirs returns true only if it created the folder, which holds for the fresh data
            // directory.
            assertTrue(fonts.mkdirs());
            // The space in the file name must be URL-encoded on request, which the count of "GET
            // /fonts/Serif%20Book.ttf" checks.
            File served = new File(fonts, "Serif Book.ttf");
            try (ZipFile zip = new ZipFile("src/main/assets/Fonts.zip"); InputStream in = zip.getInputStream(zip.getEntry("Fonts/DejaVuSans.ttf"))) {
                Files.copy(in, served.toPath());
            }
            FontManager.piFontChanged.addHandler(listener);

            FontManager.checkFontVersion(true);
            waitFor(() -> FontManager.getFontInfos().items.size() == 1);
            Font.FontInfo serif = FontManager.getFontInfos().items.get(0);
            assertEquals(FontManager.FontStatus.NotExists, FontManager.getFontStatus(serif).fontStatus);

            FontManager.downloadFont(serif);
            waitFor(() -> FontManager.getFontStatus(serif).fontStatus == FontManager.FontStatus.IsAvailable);
            assertEquals(ImageDirectories.fontsDir + "Serif Book.ttf", FontManager.getFontFile(serif));
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(FontManager.getFontFile(serif)).toPath()));
            // Exactly three messages are expected: one catalogue message, then Downloading, then
            // IsAvailable.
            waitFor(() -> events.size() == 3);
            assertEquals(List.of(FontManager.WhatFontList, FontManager.FontStatus.Downloading, FontManager.FontStatus.IsAvailable), events);
            assertEquals(1, cloud.count("GET /fonts/Serif%20Book.ttf"));

            // The same version again fetches no catalogue.
            FontManager.checkFontVersion(true);
            // The version endpoint is hit once per check, twice in all, while the catalogue was
            // fetched only once.
            waitFor(() -> cloud.count("GET /api/version/font") == 2);
            assertEquals(1, cloud.count("GET /api/font"));

            Font.FontInfo missing = new Font.FontInfo();
            missing.fontName = "Gone";
            // The server has no Gone.ttf, so the download fails; a toast follows and the status
            // goes back to NotExists.
            missing.downloadURL = "fonts/Gone.ttf";
            FontManager.downloadFont(missing);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Download failed, please check the network", ShadowToast.getTextOfLatestToast());
            assertEquals(FontManager.FontStatus.NotExists, FontManager.getFontStatus(missing).fontStatus);
        } finally {
            // piFontChanged is a static field of FontManager, so the listener is removed to keep
            // it from later tests.
            FontManager.piFontChanged.removeHandler(listener);
            cloud.stop();
        }
    }
}

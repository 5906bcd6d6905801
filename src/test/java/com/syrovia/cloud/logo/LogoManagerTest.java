/*
 * Runs the logo start-up end to end against a local CloudTestServer. A catalogue JSON and one
 * image file are placed in the server's data folder, then LogoManager is restarted and awaited
 * until its stage is 2 and the image is ready. The test then checks the stored image bytes, the
 * catalogue version and that each endpoint was hit once, and waits for the cache file. The finally
 * block stops the manager and then the server.
 */
package com.syrovia.cloud.logo;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.syrovia.cloud.CloudTestServer;
import com.syrovia.common.DzApplication;
import com.syrovia.editor.label.manager.ImageDirectories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogoManagerTest {

    /** The logo catalogue as the start-up runs it: version check, list, then each image through the download queue. */
    @Test
    public void catalogueAndImagesFetched() throws Exception {
        // The logo folder is set before init because the cache path checked below is built from
        // ImageDirectories.logoDirectory.
        ImageDirectories.init(new File(Environment.getExternalStorageDirectory(), ImageDirectories.LABEL_FOLDER).getPath());
        CloudTestServer cloud = new CloudTestServer();
        try {
            byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
            File files = new File(cloud.dataDir, "files/logos");
            assertTrue(files.mkdirs());
            Files.write(new File(files, "star.png").toPath(), image);
            // One catalogue entry whose downloadURL points at the image just written, relative to
            // the server's files folder.
            Files.write(new File(cloud.dataDir, "logos.json").toPath(), ("{\"version\":\"2\",\"language\":\"xx\",\"items\":["
                    + "{\"logoName\":\"Star\",\"groupName\":\"Shapes\",\"downloadURL\":\"logos/star.png\",\"logoVersion\":\"1\"}]}")
                    .getBytes(StandardCharsets.UTF_8));

            // fini clears state that another test may have left in the static manager, so init
            // starts anew.
            LogoManager.fini();
            LogoManager.init(RuntimeEnvironment.getApplication());
            // Stage 2 alone is not enough, because the image comes through the download queue; the
            // item's readiness is awaited as well.
            waitFor(() -> LogoManager.sInitStage == 2 && LogoManager.sLogoInfos.items.size() == 1
                    && LogoManager.isLogoReady(LogoManager.sLogoInfos.items.get(0)));
            Logo.LogoInfo star = LogoManager.getLogoInfos().items.get(0);
            assertEquals("Star", star.logoName);
            assertArrayEquals(image, Files.readAllBytes(new File(LogoManager.getLogoFile(star)).toPath()));
            assertEquals("2", LogoManager.getLogoInfos().versionL);
            assertEquals(1, cloud.count("GET /api/version/logo"));
            assertEquals(1, cloud.count("GET /api/logo"));
            assertEquals(1, cloud.count("GET /logos/star.png"));
            // The cache is saved under the app's language, where init reads it, not the server's.
            File cache = new File(ImageDirectories.logoDirectory + "Logos." + DzApplication.getApp().language + ".bin");
            // The cache may be saved after the image is ready, so the file is awaited rather than
            // checked once.
            waitFor(cache::exists);
        } finally {
            LogoManager.fini();
            cloud.stop();
        }
    }
}

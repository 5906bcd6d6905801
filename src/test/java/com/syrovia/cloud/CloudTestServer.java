/*
 * Starts CloudServer on DEFAULT_PORT over a fresh temporary directory seeded with four JSON files
 * from the test resources. A test creates one, runs its requests, and stops it in a finally block.
 * count reads the server's request log, and waitFor drives the main looper while answers arrive on
 * other threads.
 */
package com.syrovia.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import host.cloud.CloudServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in cloud server on the cloud_url port over a copy of the test data. */
public final class CloudTestServer {
    public final File dataDir;
    final CloudServer server;

    public CloudTestServer() throws IOException {
        // A new directory for each server, so a test can add files (FontManagerTest writes
        // files/fonts) without touching the resources.
        dataDir = Files.createTempDirectory("cloud").toFile();
        for (String name : new String[]{"accounts.json", "templates.json", "logos.json", "fonts.json"}) {
            // Each of the four files must exist under /cloud on the test classpath; a missing one
            // gives a null stream, and Files.copy rejects it.
            try (InputStream in = CloudTestServer.class.getResourceAsStream("/cloud/" + name)) {
                Files.copy(in, new File(dataDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = new CloudServer(dataDir, CloudServer.DEFAULT_PORT).start();
    }

    public void stop() {
        server.stop();
    }

    public int count(String request) {
        // Locks the log while counting because server threads may append to it during the read;
        // only exact lines such as "GET /api/font" count.
        synchronized (server.log) {
            int n = 0;
            for (String line : server.log)
                if (line.equals(request))
                    n++;
            return n;
        }
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Allows 10 seconds. Each round advances the main looper's clock by 10 ms, then sleeps 10
        // ms of real time so background requests can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

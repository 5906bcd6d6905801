/*
 * Checks the update offer end to end. A JDK HttpServer on a loopback port chosen by the system
 * serves a fixed update JSON, and VersionChecker.fetch reads it. onChecked shows a dialog for a
 * newer version, and a toast when the version equals the app's own. The server is stopped in the
 * finally block.
 */
package com.syrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    /**
     * Registers the JSON at /update.json, starts the server and returns its URL with the port the
     * system picked.
     */
    static String serve(HttpServer server, String json) {
        server.createContext("/update.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The body length is sent in the headers before the body is written, and closing the
            // stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json";
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameOneIsNot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system choose a free port, and a backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            String url = serve(server, "{\"version\":\"1.10\",\"info\":\"Faster printing\",\"url\":\"http://127.0.0.1/app.apk\"}");
            VersionChecker checker = new VersionChecker();
            // fetch is called directly, so the HTTP read happens on the test thread before
            // onChecked runs.
            checker.onChecked(activity, VersionChecker.fetch(url));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Version 1.10 is available.\nFaster printing", shadowOf(dialog).getMessage().toString());

            // Reset so that the dialog from the first check cannot be mistaken for one from the
            // second.
            ShadowAlertDialog.reset();
            VersionChecker.UpdateInfo same = new VersionChecker.UpdateInfo();
            same.version = DzApplication.getVersionName(false);
            checker.onChecked(activity, same);
            // Idles the main looper so that anything onChecked posted has run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("This is the newest version.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}

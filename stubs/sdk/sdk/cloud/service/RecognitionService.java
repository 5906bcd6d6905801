/*
 * Stand-in for the OCR SDK's recognition service (its cloud server can't be had): init checks that
 * Debian's tesseract (packages tesseract-ocr, tesseract-ocr-eng) can be run, and readText runs it on
 * an image file and returns the lines of text that it reads.
 */
package sdk.cloud.service;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RecognitionService {
    public interface InitCallback {
        void onResult(boolean ready, String message);
    }

    private static RecognitionService instance;
    private final String command = System.getProperty("ocr.tesseract", "tesseract");

    public static synchronized RecognitionService getInstance(Context context) {
        if (instance == null) {
            instance = new RecognitionService();
        }
        return instance;
    }

    public void init(InitCallback callback, Context context) {
        try {
            run(command, "--version");
            callback.onResult(true, null);
        } catch (IOException e) {
            callback.onResult(false, e.getMessage());
        }
    }

    public List<String> readText(String imagePath) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : run(command, imagePath, "stdout", "-l", "eng").split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private static String run(String... cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        try {
            if (p.waitFor() != 0) {
                throw new IOException(cmd[0] + " failed with exit code " + p.exitValue());
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

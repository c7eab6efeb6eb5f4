/*
 * Opens an on-screen keyboard by running the bundled PowerShell script when it is on the classpath
 * and otherwise launching osk through cmd. The launched process is not waited on.
 */
package blob.common;

import blob.resources.Resources;
import blob.resources.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TouchKeyboard {
    public static void openOnScreenKeyboard() {

        // Without the bundled script, fall back to the classic on-screen keyboard
        URL url = Resources.find("taptip.ps1", TouchKeyboard.class);
        if (url == null) {
            try {
                java.lang.Runtime.getRuntime().exec("cmd /c osk");
            } catch (IOException e) {

            }

            return;
        }

        try {
        InputStream stream = url.openStream();

            try {
                String script = Streams.readString(stream);
                // PowerShell's -EncodedCommand expects Base64 of UTF-16LE text, which is why this
                // encoding is used.
                String b64 = Base64.getEncoder().encodeToString(script.getBytes(StandardCharsets.UTF_16LE));
                (new ProcessBuilder(new String[]{"powershell.exe", "-EncodedCommand", b64})).start();
            } catch (Throwable e) {
                // Closes the stream on failure and attaches any close error as suppressed before
                // rethrowing, the same way try-with-resources does.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }

                throw e;
            }

            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Read, launch and close failures are only printed; no fallback keyboard is tried.
            e.printStackTrace();
        }

    }
}

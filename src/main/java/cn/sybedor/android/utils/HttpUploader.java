/*
 * Sends one file as a single-part multipart/form-data POST. The part header, the raw file bytes
 * and the closing delimiter are written straight into the connection's output stream. The response
 * status is read only after that stream has closed. Any status outside 2xx becomes an IOException,
 * and the connection is always disconnected afterwards.
 */
package cn.sybedor.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUploader {

    /**
     * Posts file as the multipart form field fieldName; a status other than 2xx throws.
     */
    public static void upload(String url, String fieldName, File file) throws IOException {
        // The boundary comes from the current millisecond clock, for example "----" followed by
        // the value of System.currentTimeMillis().
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Both streams close at the end of this block, so the whole body has been written
            // before getResponseCode is asked for.
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The closing delimiter is the boundary with a trailing "--", which ends the body
                // after its only part.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Integer division groups statuses by hundreds: 200 and 204 give 2 and pass, while 304
            // gives 3 and 500 gives 5, and both throw.
            if (code / 100 != 2) {
                throw new IOException("upload failed: HTTP " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}

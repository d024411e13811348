/*
 * Reads an entire stream into a string.
 */
package com.braletor.ads.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {

    /** The whole stream as UTF-8 text, closed after; "" for no stream. */
    public static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // try-with-resources closes the stream even when read throws, and the IOException still
        // reaches the caller.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are gathered before decoding, so a UTF-8 character split across two 4096-byte
            // reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

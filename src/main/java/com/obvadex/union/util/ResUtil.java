/*
 * Reads a raw resource fully into a string; AppUtils.getChannelId uses it.
 */
package com.obvadex.union.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResUtil {

    /**
     * The raw resource's text, read as UTF-8. Throws Resources.NotFoundException for an unknown id.
     */
    public static String readRaw(Context context, int rawId) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies up to 1024 bytes at a time and decodes only after all bytes are in, so a
            // UTF-8 character split across two chunks stays whole.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

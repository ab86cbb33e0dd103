/*
 * Copies a stream to another in 8 KiB chunks, then flushes.
 */
package com.selvatix.gamepad.sdk.shell.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
    /**
     * Copies in to out; the caller closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            // Only len bytes are written, since a read may fill part of the buffer.
            out.write(buffer, 0, len);
        }
        out.flush();
    }
}

/*
 * Opens output files after making their folders, and copies one stream into another, closing both
 * afterwards.
 */
package com.selvatix.gamepad.sdk.shell.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreams {
    /**
     * A stream over path, after making its missing parent folders.
     */
    public static FileOutputStream openOutput(String path) throws FileNotFoundException {
        // getParentFile is null for a bare name such as "res.apk", hence the check.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            // If the folders can't be made, the constructor below throws FileNotFoundException.
            parent.mkdirs();
        }
        return new FileOutputStream(path);
    }

    /**
     * Copies in to out, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            StreamCopier.copy(in, out);
        } finally {
            // The nested finally closes out even when closing in throws.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}

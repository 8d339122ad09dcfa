/*
 * Extracts a zip archive entry by entry into an output folder. When given, a listener receives the
 * paths that were written, after the whole archive is read. The two-argument UnZipFolder just
 * delegates with no listener.
 */
package com.draterex.dragon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacking zip files.
 */
public class ZipUtils {

    public interface OnUnZipListener {
        /** Paths of the files written, in the order of the archive. */
        void onUnZipFinish(List<String> unZipFileList);
    }

    public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        UnZipFolder(zipFileString, outPathString, null);
    }

    /**
     * Extracts zipFileString into outPathString (created when missing). Entries that would land
     * outside the folder are skipped.
     */
    public static void UnZipFolder(String zipFileString, String outPathString, OnUnZipListener listener) throws IOException {
        List<String> files = new ArrayList<>();
        File outDir = new File(outPathString);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The trailing separator keeps a sibling such as "out2" from passing the prefix test for
        // "out". An entry whose resolved path escapes the folder, such as "../x", is skipped
        // without notice and is not listed.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        try (InputStream in = new FileInputStream(zipFileString);
             ZipInputStream zis = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // zis.read returns -1 at the end of the current entry, not of the archive. The
                // inner try closes each file before the next entry is read, and an existing file
                // at the target is overwritten.
                try (FileOutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                files.add(target.getAbsolutePath());
            }
        }
        // Reached only when every entry was read without an IOException. On failure the listener
        // is never called, but files already written stay on disk.
        if (listener != null) {
            listener.onUnZipFinish(files);
        }
    }
}

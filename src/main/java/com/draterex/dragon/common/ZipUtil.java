/*
 * Writes a single file, or every item under a folder, into one new zip archive, creating the
 * archive's missing parent folders first. zipFolder opens the stream and hands each top-level item
 * to the recursive zipFile, which writes folder entries with a trailing slash and copies file
 * bytes in 8 KB chunks. The folder's own name is not stored, so zipping "logs" that holds "a.txt"
 * and "d/b.txt" yields the entries "a.txt", "d/" and "d/b.txt".
 */
package com.draterex.dragon.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or folder.
 */
public class ZipUtil {

    /**
     * 压缩文件或文件夹(含子目录)到zipPath
     */
    public static void zipFolder(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the archive stream also when a child throws, and the
        // IOException still reaches the caller.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (source.isDirectory()) {
                File[] files = source.listFiles();
                if (files != null) {
                    for (File file : files) {
                        zipFile(file, file.getName(), out);
                    }
                }
            } else {
                // A path that is neither a folder nor an existing file lands here and fails with
                // FileNotFoundException when FileInputStream opens it.
                zipFile(source, source.getName(), out);
            }
        }
    }

    private static void zipFile(File file, String entryName, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            // A separate entry ending in "/" keeps folders in the archive, empty ones included,
            // and the children's names are built on the same prefix.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    zipFile(child, entryName + "/" + child.getName(), out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        byte[] buffer = new byte[8192];
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        out.closeEntry();
    }
}

/*
 * Names video cache files by the MD5 hash of the whole URL, so each distinct URL string maps to
 * one stable file name that carries no extension.
 */
package com.draterex.dragon.videocache;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class VideoFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        return ProxyCacheUtils.computeMD5(url);
    }

    private String getExtension(String url) {
        String dotExtension = "";
        int lastDot = url.lastIndexOf('.');
        int lastSlashIndex = url.lastIndexOf('/');
        boolean hasExtension = lastDot != -1 && lastDot > lastSlashIndex;
        // Takes the text after the last dot only when that dot follows the last slash and at most
        // MAX_EXTENSION_LENGTH characters follow it; e.g. "a/b.mp4" gives 3+4+2=9>7, so "mp4",
        // otherwise "".
        if (hasExtension && lastDot + MAX_EXTENSION_LENGTH + 2 > url.length()) {
            dotExtension = url.substring(lastDot + 1, url.length());
        }
        return dotExtension;
    }
}

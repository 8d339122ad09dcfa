package com.elronor.video.view.Helper;

/**
 * Drag-down-to-close support of the video screen. The screen keeps a field of this type but
 * does not wire it up, so the class carries no behaviour yet.
 */
public class VideoDragCloseHelper {
}

package com.draterex.base.utils;

/**
 * Image helper kept by the web pages; the pages only create it.
 */
public class ImageFactory {
}

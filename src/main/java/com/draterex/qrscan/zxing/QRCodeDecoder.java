/*
 * Decodes barcodes from image files or bitmaps with zxing, using one shared set of hints. A file
 * is first loaded scaled down to limit memory. Its ARGB pixels are then wrapped as a luminance
 * source and searched for several codes at once. The HybridBinarizer is tried first; if it finds
 * nothing, a GlobalHistogramBinarizer pass follows. ZXingView reuses HINTS for live preview
 * frames.
 */
package com.draterex.qrscan.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads QR codes and bar codes with zxing.
 */
public class QRCodeDecoder {

    /** Formats looked for: QR, the common 1D codes, Data Matrix and PDF417. */
    static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
                BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417));
        // Makes zxing spend more time searching in exchange for accuracy.
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Text bytes in codes are read as UTF-8.
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /**
     * Every code found in the image file, or null when the file cannot be read or holds none.
     */
    public static Result[] syncDecode(String picturePath) {
        if (TextUtils.isEmpty(picturePath)) {
            return null;
        }
        return syncDecode(getDecodeAbleBitmap(picturePath));
    }

    public static Result[] syncDecode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Fills the int array row by row, with a stride equal to the bitmap width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // Wrapping the reader lets decodeMultiple return every code found in the image, not just
        // the first.
        GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
        try {
            return reader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
        } catch (NotFoundException e) {
            // Second attempt with a binarizer that uses one global threshold instead of local
            // ones.
            try {
                return reader.decodeMultiple(new BinaryBitmap(new GlobalHistogramBinarizer(source)), HINTS);
            } catch (NotFoundException e2) {
                // Nothing found by either binarizer gives null, not an empty array.
                return null;
            }
        }
    }

    /**
     * Loads the image scaled down so that its longer side is at most about 800 pixels.
     */
    private static Bitmap getDecodeAbleBitmap(String picturePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            // Integer division: a 1600x1200 image gives 2 and decodes at 800x600. Below 1600
            // pixels on the long side the result is 0 or 1, which becomes 1 (no scaling).
            int sampleSize = Math.max(options.outHeight, options.outWidth) / 800;
            options.inSampleSize = Math.max(sampleSize, 1);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(picturePath, options);
        } catch (Exception e) {
            return null;
        }
    }
}

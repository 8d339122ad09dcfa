/*
 * Concrete scanner view that decodes each preview frame's luma plane with one shared
 * MultiFormatReader, configured with QRCodeDecoder's hints. A frame is tried as delivered and, if
 * that fails, rotated 90 degrees clockwise with width and height swapped.
 */
package com.draterex.qrscan.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.draterex.qrscan.core.QRCodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scanner view that reads the preview frames with zxing (QR codes and the usual bar codes).
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReader.setHints(QRCodeDecoder.HINTS);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        Result result = decode(data, width, height);
        if (result == null) {
            // the preview is landscape; codes held upright read better turned
            result = decode(rotate(data, width, height), height, width);
        }
        return result == null ? null : result.getText();
    }

    /**
     * Synchronized because each frame decodes on its own thread while the reader is shared and
     * holds state; the reset after each attempt clears that state. Any exception, not only
     * not-found, gives null.
     */
    private synchronized Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /** Turns the luma plane 90 degrees clockwise. */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the luma plane is copied. Pixel (x, y) moves to row x, column height-1-y of
                // an image that is height wide; in a 4x2 frame, (0,0) lands at index 1.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }
}

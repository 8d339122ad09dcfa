// Stand-in for CZXing (me.devilsen:czxing, not served): image decoding is handed on to ZXing core; the camera
// preview is a device and is not rebuilt (opening it reports onOpenCameraError).
package me.devilsen.czxing.code;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes codes in bitmaps with ZXing core. */
public class BarcodeReader {
    private static final BarcodeReader INSTANCE = new BarcodeReader();

    /** The OpenCV pre-detection of code regions; there is no OpenCV here, so it only records the wish. */
    private boolean cvDetect = true;

    private BarcodeReader() {
    }

    public static BarcodeReader getInstance() {
        return INSTANCE;
    }

    public void enableCVDetect(boolean enable) {
        this.cvDetect = enable;
    }

    /** The first code found in the bitmap, or null when there is none. */
    public CodeResult read(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = decode(reader, new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null) {
            result = decode(reader, new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        }
        if (result == null) {
            result = decode(reader, new BinaryBitmap(new HybridBinarizer(source.invert())));
        }
        if (result == null) {
            return null;
        }
        BarcodeFormat format;
        try {
            format = BarcodeFormat.valueOf(result.getBarcodeFormat().name());
        } catch (IllegalArgumentException e) {
            format = null;
        }
        return new CodeResult(result.getText(), format);
    }

    private static Result decode(MultiFormatReader reader, BinaryBitmap image) {
        try {
            return reader.decodeWithState(image);
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}

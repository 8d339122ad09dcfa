// Stand-in for CZXing (me.devilsen:czxing, not served): image decoding is handed on to ZXing core; the camera
// preview is a device and is not rebuilt (opening it reports onOpenCameraError).
package me.devilsen.czxing.code;

/** A decoded code: its text and format. */
public class CodeResult {
    private final String text;
    private final BarcodeFormat format;

    CodeResult(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}

// Stand-in for CZXing (me.devilsen:czxing, not served): image decoding is handed on to ZXing core; the camera
// preview is a device and is not rebuilt (opening it reports onOpenCameraError).
package me.devilsen.czxing.view;

import me.devilsen.czxing.code.BarcodeFormat;

public interface ScanListener {
    void onScanSuccess(String result, BarcodeFormat format);

    void onOpenCameraError();

    interface AnalysisBrightnessListener {
        void onAnalysisBrightness(boolean isDark);
    }
}

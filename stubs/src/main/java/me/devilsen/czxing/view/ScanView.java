// Stand-in for CZXing (me.devilsen:czxing, not served): image decoding is handed on to ZXing core; the camera
// preview is a device and is not rebuilt (opening it reports onOpenCameraError).
package me.devilsen.czxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera scan view. There is no camera preview here: opening the camera reports onOpenCameraError to the
 * listener, and scanning never finds a code.
 */
public class ScanView extends FrameLayout {
    private final ScanBoxView scanBox;
    private ScanListener scanListener;
    private int scanMode;
    private boolean scanning;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBox = new ScanBoxView(context);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScanBoxView getScanBox() {
        return scanBox;
    }

    public void setScanMode(int mode) {
        this.scanMode = mode;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    public void openCamera() {
        if (scanListener != null) {
            scanListener.onOpenCameraError();
        }
    }

    public void closeCamera() {
        scanning = false;
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void onDestroy() {
        scanning = false;
        scanListener = null;
    }
}

/*
 * Abstract camera scanner view: stacks a SurfaceView preview and a ScanBoxView overlay, opens the
 * back camera and feeds preview frames to the subclass's processData. The preview starts only when
 * the camera is open and the surface exists, whichever happens last. Spotting uses one-shot
 * preview callbacks: each accepted frame is decoded on a new thread, and the result is handled on
 * the main thread. There it either reports the text once and stops spotting, or requests the next
 * frame. The mDecoding flag stops a second decode from starting while one runs.
 */
package com.draterex.qrscan.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * Camera preview with the scan frame on top. While spotting, preview frames are handed to
 * processData on a worker thread; the first text found goes to the Delegate. Uses the back camera
 * through android.hardware.Camera.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Receives scan results, brightness changes and camera open failures; onDestroy clears it.
     */
    public interface Delegate {
        /** A code was read. */
        void onScanQRCodeSuccess(String result);

        /** The camera picture became dark (true) or bright again (false). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened. */
        void onScanQRCodeOpenCameraError();
    }

    /**
     * Average sampled luma below this, on the 0 to 255 byte scale, counts as dark.
     */
    private static final int AMBIENT_BRIGHTNESS_DARK = 60;
    /**
     * Minimum milliseconds between two brightness checks.
     */
    private static final long AMBIENT_BRIGHTNESS_WAIT_SCAN_TIME = 150;

    protected Camera mCamera;
    protected SurfaceView mPreview;
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    /**
     * Volatile because it is read both in preview callbacks and in results posted to the main
     * thread; true means frames should be decoded.
     */
    protected volatile boolean mSpotAble = false;
    private boolean mSurfaceReady = false;
    private boolean mPreviewing = false;
    /**
     * True from the moment a frame is handed to a decode thread until its result is handled on the
     * main thread; frames arriving in between are skipped.
     */
    private volatile boolean mDecoding = false;
    private boolean mIsDark = false;
    private long mLastAmbientBrightnessTime = 0;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void setInfoContent(String infoContent) {
        mScanBoxView.setInfoContent(infoContent);
    }

    public void setCenterInfo(String centerInfo) {
        mScanBoxView.setCenterInfo(centerInfo);
    }

    public void setTopOffset(int topOffset) {
        mScanBoxView.setTopOffset(topOffset);
    }

    /** Redraws the scan frame; a message set with setCenterInfo is cleared. */
    public void notifyScanBoxChange() {
        mScanBoxView.setCenterInfo(null);
        mScanBoxView.calFramingRect();
        mScanBoxView.invalidate();
    }

    /**
     * Does nothing if a camera is already open. Any failure, including a null from Camera.open,
     * leaves mCamera null and calls onScanQRCodeOpenCameraError. The preview starts here only if
     * the surface already exists; otherwise surfaceCreated starts it.
     */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            int cameraId = findBackCamera();
            // With no back-facing camera, Camera.open without an id is tried.
            mCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
            startPreviewIfReady();
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /**
     * Index of the first back-facing camera, or -1 when there is none.
     */
    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns early unless the camera is open, the surface exists and no preview is running, so
     * startCamera and surfaceCreated can both call it in either order.
     */
    private void startPreviewIfReady() {
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            // Rotates only the on-screen picture; frames passed to processData keep the sensor's
            // landscape layout.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
            // If spotting was requested before the preview was ready, the first frame request is
            // made here.
            if (mSpotAble) {
                mCamera.setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /**
     * Spotting is stopped first so that no frame request is left on the camera. Errors from
     * stopPreview are ignored so that release still runs.
     */
    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    /**
     * A frame can be requested only while a preview runs; otherwise startPreviewIfReady makes the
     * request once the preview starts.
     */
    public void startSpot() {
        mSpotAble = true;
        if (mCamera == null) {
            startCamera();
        }
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startSpotAndShowRect() {
        mScanBoxView.setShowRect(true);
        startSpot();
    }

    /**
     * Drops decode results already posted to the main thread, so nothing reaches the delegate
     * after teardown.
     */
    public void onDestroy() {
        stopCamera();
        mMainHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreviewIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; surfaceCreated restarts the preview when a new surface appears.
        mSurfaceReady = false;
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPreviewing = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames arriving while spotting is off or a decode is running are dropped. Because
        // callbacks are one-shot, no further frame comes until one is requested again.
        if (!mSpotAble || mDecoding || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            // If the camera is already released this throws, and the frame is ignored.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        handleAmbientBrightness(data, width, height);
        mDecoding = true;
        new Thread(() -> {
            String result = null;
            try {
                result = processData(data, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String text = result;
            // The result is applied on the main thread, so mCamera and the delegate are only used
            // from that thread.
            mMainHandler.post(() -> {
                mDecoding = false;
                // If spotting stopped during the decode, the result is discarded and no new frame
                // is requested.
                if (!mSpotAble) {
                    return;
                }
                // Success turns spotting off, so each startSpot reports one code; a null or empty
                // result asks for the next frame instead.
                if (!TextUtils.isEmpty(text)) {
                    mSpotAble = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(text);
                    }
                } else if (mCamera != null && mPreviewing) {
                    mCamera.setOneShotPreviewCallback(QRCodeView.this);
                }
            });
        }, "qr_decode").start();
    }

    /** Average luma of a sample of the frame, checked at most every 150 ms. */
    private void handleAmbientBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        // Skips the check within 150 ms of the last one or when no delegate is set. The time is
        // stamped before the size check, so a bad frame also starts a new wait.
        if (now - mLastAmbientBrightnessTime < AMBIENT_BRIGHTNESS_WAIT_SCAN_TIME || mDelegate == null) {
            return;
        }
        mLastAmbientBrightnessTime = now;
        // The first width*height bytes of an NV21 frame are the luma plane, and every tenth byte
        // of it is sampled; a 640x480 frame gives 30720 samples.
        int pixels = width * height;
        if (pixels <= 0 || data.length < pixels) {
            return;
        }
        long sum = 0;
        int step = 10;
        int count = 0;
        for (int i = 0; i < pixels; i += step) {
            sum += data[i] & 0xFF;
            count++;
        }
        boolean isDark = count > 0 && sum / count < AMBIENT_BRIGHTNESS_DARK;
        // Only changes are reported, so the delegate sees alternating dark and bright events.
        if (isDark != mIsDark) {
            mIsDark = isDark;
            mDelegate.onCameraAmbientBrightnessChanged(isDark);
        }
    }

    /**
     * Reads a code in one NV21 preview frame; null when there is none.
     */
    protected abstract String processData(byte[] data, int width, int height);
}

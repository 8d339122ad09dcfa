/*
 * Pairs a head bitmap and a QR bitmap as public fields.
 */
package com.elronor.home.model.bean;

import android.graphics.Bitmap;

public class InviteBitmap {
    public Bitmap headBitmap;
    public Bitmap qrBitmap;
}

// Stand-in for the RxBus of the PictureSelector-era uCrop library (com.yalantis.ucrop.rxbus2): the thread
// a @Subscribe method is called on.
package com.yalantis.ucrop.rxbus2;

public enum ThreadMode {
    /** On the thread that posted. */
    CURRENT_THREAD,
    /** On the main (UI) thread. */
    MAIN
}

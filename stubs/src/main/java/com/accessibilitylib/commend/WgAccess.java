// Stand-in for the in-house accessibilitylib module (com.accessibilitylib.commend.WgAccess): the
// accessibility-service automation module is not part of this build; this keeps only its stop-loop switch,
// which the app sets when another activity of its own comes to the front.
package com.accessibilitylib.commend;

public class WgAccess {
    private static volatile boolean sStopLoop;

    public static void setStopLoop(boolean stopLoop) {
        sStopLoop = stopLoop;
    }
}

package com.elronor.wgcommon.util;

/**
 * Run state of a page timer: restarted when the page shows, stopped when it hides, killed with
 * the page (a killed timer stays stopped).
 */
public class BaseTimer {
    private boolean running;
    private boolean killed;

    public boolean isRunning() {
        return running;
    }

    public void reStartTimer() {
        if (!killed) {
            running = true;
        }
    }

    public void stopTimer() {
        running = false;
    }

    public void killTimer() {
        running = false;
        killed = true;
    }
}

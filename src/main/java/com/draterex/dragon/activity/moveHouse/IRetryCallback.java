/*
 * Invoked by showRetryDialog when the user taps the retry button.
 */
package com.draterex.dragon.activity.moveHouse;

interface IRetryCallback {
    void retry();
}

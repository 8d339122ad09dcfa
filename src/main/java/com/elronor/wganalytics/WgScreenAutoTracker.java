/*
 * Marker interface that adds nothing to the analytics SDK's ScreenAutoTracker contract.
 */
package com.elronor.wganalytics;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

public interface WgScreenAutoTracker extends ScreenAutoTracker {
}

// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.monitor;

/** The monitor package's name for the same event recorder. */
public class EventTracker extends com.mob.secverify.log.EventTracker {
}

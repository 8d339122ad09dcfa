/*
 * Whether a subscription holds its subscriber weakly or strongly.
 */
package com.app.framework.notification;

public enum ReferenceStrength
{
    WEAK, STRONG
}

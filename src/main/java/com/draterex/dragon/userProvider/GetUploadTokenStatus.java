/*
 * Carries the parsed upload token next to the inherited ServiceStatus fields for notification
 * listeners.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.bean.UploadTokenBean;

public class GetUploadTokenStatus extends ServiceStatus{
    public UploadTokenBean uploadTokenBean;
}

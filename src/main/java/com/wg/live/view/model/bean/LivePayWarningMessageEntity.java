/*
 * Carries a payment-warning flag and its PayWarningContent, with PAY_WARNING as the matching type
 * string.
 */
package com.wg.live.view.model.bean;

import com.wg.live.service.model.PayWarningContent;

/**
 * 支付预警消息
 */
public class LivePayWarningMessageEntity {

    public static final String PAY_WARNING = "PAY_WARNING";

    public boolean isPayWarning;

    public PayWarningContent content;

}

package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 支付提醒
 */
public class PayWarningContent implements Serializable {
}

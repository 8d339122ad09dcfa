/*
 * Serializable order notification body holding only an order count.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 下单通知
 */
public class OrderContent implements Serializable {

    public int count;
}

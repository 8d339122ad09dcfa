/*
 * Carries the IM id, nickname and avatar of the user affected.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 禁言 / 取消禁言的对象
 */
public class MuteContent implements Serializable {

    public String userID;

    public String nick;

    public String avatar;
}

/*
 * Carries a pin-to-top flag and its ReplyBarrageContent, with SET_TOP_MESSAGE as the matching type
 * string.
 */
package com.wg.live.view.model.bean;

import com.wg.live.service.model.ReplyBarrageContent;

public class LiveSetTopBarrageMessageEntity {

    public static final String SET_TOP_MESSAGE = "SET_TOP_MESSAGE";

    public boolean isSetTop;

    public ReplyBarrageContent content;

}

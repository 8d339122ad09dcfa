/*
 * Holds a list of SDK message receipts along with the fields that BaseParam adds.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.elronor.wsxc.wgrn.bean.BaseParam;

import java.util.List;

public class MessageReceiptRes extends BaseParam {
    public List<V2TIMMessageReceipt> list;
}

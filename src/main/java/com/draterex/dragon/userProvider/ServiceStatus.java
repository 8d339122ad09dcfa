/*
 * A mutable result holder that providers fill and publish; SUCCESS, CANCEL and FAIL are the values
 * for mSubscriberStatus.
 */
package com.draterex.dragon.userProvider;

import com.draterex.dragon.common.VipObject;

public class ServiceStatus {

  public static final int SUCCESS = 1;
  public static final int CANCEL = 2;
  public static final int FAIL = 3;

  public String itemId;
  public String id;
  public String url;
  public int mSubscriberStatus;
  public int mErrCode;
  public int mStatus;
  public String mErrMsg;
  public VipObject mVipObject;
}

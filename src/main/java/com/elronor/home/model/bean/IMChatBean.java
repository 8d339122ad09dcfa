/*
 * Response bean that adds one boolean result to BaseBean.
 */
package com.elronor.home.model.bean;

import com.elronor.foundation.http.BaseBean;

public class IMChatBean extends BaseBean {
  public boolean result;
}

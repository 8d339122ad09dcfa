/*
 * Wraps a RightBtnBean list that starts empty rather than null.
 */
package com.draterex.dragon.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享页顶部的操作按钮模型
 */

public class RightBtnBeans {
    public List<RightBtnBean> rightButtons = new ArrayList<>();
}

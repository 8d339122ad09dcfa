package com.elronor.search.model.bean;

import com.elronor.wgadapter.bean.IMultipleBean;

import java.io.Serializable;

/**
 * 列表项基础类
 */
public abstract class BaseItemBean implements IMultipleBean, Serializable {
}

package com.elronor.search.model.bean;

import com.elronor.wgadapter.bean.IMultipleBean;

import java.io.Serializable;

/**
 * 图册基础类
 */
public abstract class AlbumBaseItem implements IMultipleBean, Serializable {
}

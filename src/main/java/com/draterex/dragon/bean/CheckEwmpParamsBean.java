/*
 * Holds a single public, mutable albumId string with no checks.
 */
package com.draterex.dragon.bean;

/**
 * 检查ewmp相册是否存在 传递的参数
 */
public class CheckEwmpParamsBean {
    public String albumId;
}

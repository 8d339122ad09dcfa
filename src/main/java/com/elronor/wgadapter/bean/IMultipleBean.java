/*
 * Contract for list items that choose their own view type; WgMultiAdapter reads viewType to pick
 * the provider for each row.
 */
package com.elronor.wgadapter.bean;

public interface IMultipleBean {
    int viewType();
}

/*
 * Each strategy takes a url with params and returns a boolean outcome.
 */
package com.elronor.router.strategy;

import java.util.Map;

/**
 * 路由跳转策略
 */
public interface INavigationStrategy {

    boolean navigationTo(String url, Map<String, Object> params);
}

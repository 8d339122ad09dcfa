/*
 * Reports every route as handled without navigating; route and params are ignored.
 */
package com.elronor.router.strategy;

import java.util.Map;

public class FlutterNavigationStrategy implements INavigationStrategy {

    @Override
    public boolean navigationTo(String route, Map<String, Object> params) {
        return true;
    }
}

/*
 * Plain holder of a scheme, a route name and string parameters, with public fields and no logic.
 */
package com.elronor.router.vo;

import java.util.Map;

public class RouterBean {
    public String scheme;

    public String routeName;

    public Map<String, String> params;
}

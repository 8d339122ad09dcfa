/*
 * Nests a route name and string params under properties; Pro needs an outer instance.
 */
package com.draterex.dragon.bean;

import java.util.HashMap;

public class RnProperties {
    public Pro properties;

    public class Pro {
        public String routeName;
        public HashMap<String, String> params;
    }
}

/*
 * Exposes one shared constant, an empty fixed-size list of strings.
 */
package com.elronor.foundation.service;

import java.util.Arrays;
import java.util.List;

public class NodeConfigLwx {
    public static final List<String> KEY = Arrays.asList();
}

/*
 * Pairs a reflected Method with the Type of its payload parameter.
 */
package com.elronor.wgbridge.bean;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodBody {
    public Method method;
    public Type   methodParam;
}

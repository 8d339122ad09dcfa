/*
 * Declares an empty request class with no fields or methods.
 */
package com.elronor.wsxc.wgrn.bean;

public class RnReq {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.draterex.dragon.activity;

public class PermissionViewBean {
}

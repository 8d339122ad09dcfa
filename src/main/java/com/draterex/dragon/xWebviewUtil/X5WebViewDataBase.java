/*
 * Declares an empty class with no fields or methods.
 */
package com.draterex.dragon.xWebviewUtil;

public class X5WebViewDataBase {
}

/*
 * Declares an empty public class that has no fields, methods or constructors.
 */
package com.elronor.home.help;

public class GoodsItemHelper {
}

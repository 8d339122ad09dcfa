/*
 * Holds a single binding constant, _all, set to zero.
 */
package com.draterex.shadow;

public class BR {
  public static final int _all = 0;
}

/*
 * Single-method test that answers true or false for a path.
 */
package com.draterex.dragon.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}

/*
 * Marker type with no methods, collected into lists on tasks.
 */
package com.draterex.dragon.luban;

public interface Decoration {
}

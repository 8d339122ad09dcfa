/*
 * Empty interface that declares no methods.
 */
package com.draterex.shadow;

public interface ImeProvider {

}

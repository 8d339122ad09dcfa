/*
 * Declares an empty listener class with no fields or methods.
 */
package com.draterex.dragon.watermark;

public class DecorateCompleteListener {
}

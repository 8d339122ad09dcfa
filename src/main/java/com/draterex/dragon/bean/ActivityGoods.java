/*
 * An empty Serializable type with no fields or behavior.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

public class ActivityGoods implements Serializable {
}

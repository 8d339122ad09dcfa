/*
 * Offers one static helper that takes a Context and a map of string parameters.
 */
package com.draterex.dragon.activity;

import android.content.Context;

import java.util.HashMap;

public class GoodsEditRouterHelper {

    public static void gotoGoodsEdit(Context context, HashMap<String, String> map) {

    }
}

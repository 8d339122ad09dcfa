/*
 * Plain data holder pairing a shop id with a list of price strings.
 */
package com.elronor.jigsaw.model.bean;

import java.util.ArrayList;

public class PriceTranslateBean {

    public String shopId;
    public ArrayList<String> prices;
}

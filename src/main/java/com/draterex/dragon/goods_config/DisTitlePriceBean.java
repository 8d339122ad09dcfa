/*
 * Plain holder pairing one title with a list of title strings.
 */
package com.draterex.dragon.goods_config;

import java.util.List;

public class DisTitlePriceBean {
    public String title;
    public List<String> titleList;
}

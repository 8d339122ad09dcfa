/*
 * Holds stock figures for a good: a total, an owed amount, a remaining amount, a stock state code
 * and an editable flag. The TYPE_ constants are the codes kept in stockState, and the field starts
 * at TYPE_NORMAL. The total is a boxed Integer that can hold null, while the owed and remaining
 * amounts are plain ints that default to 0. getItemType returns 5.
 */
package com.draterex.dragon.goods_config;

public class GoodsTotalStockConfig extends GoodsConfig {

    /**
     * These four constants, 0 to 3, are the codes stored in stockState.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_STOCK = 1;

    public static final int TYPE_ALL_WITHOUT_STOCK = 2;

    public static final int TYPE_PART_WITHOUT_STOCK = 3;

    /**总库存*/
    private Integer totalStock = null;

    /**欠货*/
    private int oweStock;
    /**剩余库存*/
    private int remainStock;

    /**库存状态*/
    private int stockState = TYPE_NORMAL;

    private boolean isEditable;

    /**
     * Sets only the total, and null is accepted. The other counts stay 0 and the state stays
     * TYPE_NORMAL.
     */
    public GoodsTotalStockConfig(Integer totalStock) {
        this.totalStock = totalStock;
    }

    public void setOweStock(int oweStock) {
        this.oweStock = oweStock;
    }

    public int getOweStock() {
        return oweStock;
    }

    public void setRemainStock(int remainStock) {
        this.remainStock = remainStock;
    }

    public int getRemainStock() {
        return remainStock;
    }

    public int getStockState() {
        return stockState;
    }

    public void setStockState(int stockState) {
        this.stockState = stockState;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public Integer getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(Integer totalStock) {
        this.totalStock = totalStock;
    }

    /**
     * Fixed type code 5 for this kind of config entry.
     */
    @Override
    public int getItemType() {
        return 5;
    }
}

/*
 * Holds a colour name, an int quantity and a selection flag for one colour line.
 */
package com.draterex.dragon.bean;

/**
 * A colour line in the cart.
 */
public class CartColorBean {
    private String colorName;
    private int sum;
    /**
     * The selection state is false unless set, and the bean does not tie it to sum.
     */
    private boolean select;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

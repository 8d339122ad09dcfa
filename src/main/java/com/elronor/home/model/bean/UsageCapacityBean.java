/*
 * Holds three capacity figures, incremental, stock and total. Each is kept twice: once as a double
 * in GB and once as a String. The getters and setters store values unchanged and do no conversion
 * between the two forms.
 */
package com.elronor.home.model.bean;

public class UsageCapacityBean {
        /**
         * Each GB double and its String twin are set on their own, so nothing keeps them in
         * agreement. A caller changing one must also change the other.
         */
        private double incrementalCapacityGB;
        private String incrementalCapacity;
        private double stockCapacityGB;
        private String stockCapacity;
        /**
         * The total is stored as given; it is never computed here from incremental plus stock.
         */
        private double totalCapacityGB;
        private String totalCapacity;

    public String getIncrementalCapacity() {
        return incrementalCapacity;
    }

    public void setIncrementalCapacity(String incrementalCapacity) {
        this.incrementalCapacity = incrementalCapacity;
    }

    public double getIncrementalCapacityGB() {
        return incrementalCapacityGB;
    }

    public void setIncrementalCapacityGB(double incrementalCapacityGB) {
        this.incrementalCapacityGB = incrementalCapacityGB;
    }

    public String getStockCapacity() {
        return stockCapacity;
    }

    public void setStockCapacity(String stockCapacity) {
        this.stockCapacity = stockCapacity;
    }

    public double getStockCapacityGB() {
        return stockCapacityGB;
    }

    public void setStockCapacityGB(double stockCapacityGB) {
        this.stockCapacityGB = stockCapacityGB;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public double getTotalCapacityGB() {
        return totalCapacityGB;
    }

    public void setTotalCapacityGB(double totalCapacityGB) {
        this.totalCapacityGB = totalCapacityGB;
    }
}

/*
 * Adds the configured automatic markup to a price. The rule is read once from ServiceAppConfig
 * when the object is built, so later rule changes need a new instance.
 */
package com.draterex.dragon.goods_config;

import com.draterex.dragon.bean.AddPriceRuleBean;
import com.draterex.dragon.common.ServiceAppConfig;

import java.math.BigDecimal;

public class AddPriceManager {
    public static final int TYPE_VALUE = 0;
    public static final int TYPE_PERCENTAGE = 1;
    private AddPriceRuleBean mRule = initAddRule();

    private AddPriceRuleBean initAddRule() {
        return ServiceAppConfig.getAutoAddRule();
    }

    public boolean hasAutoAddRule() {
        return mRule == null ? false : int2Boolean(mRule.isItemPriceConfig());
    }

    public double getAutoAddValue() {
        return mRule == null ? 0 : mRule.getItemPriceAdd();
    }

    private int getType() {
        return mRule == null ? 0 : mRule.getItemPriceAddType();
    }

    /**
     * Decimal math through strings avoids binary double errors. Fixed type: 10 + 2.5 = 12.5.
     * Percentage type: 10 × (20 + 100) / 100 = 12. With no rule, or an unknown type, the value
     * comes back unchanged.
     */
    public double getAddedValue(double value) {
        if (hasAutoAddRule()) {
            if (getType() == TYPE_VALUE) {
                return new BigDecimal(String.valueOf(value)).add(new BigDecimal(String.valueOf(getAutoAddValue()))).doubleValue();
            } else if (getType() == TYPE_PERCENTAGE) {
                return new BigDecimal(String.valueOf(value)).multiply(new BigDecimal(String.valueOf(getAutoAddValue() + 100))).divide(new BigDecimal(100)).doubleValue();
            }
        }

        return value;
    }

    private boolean int2Boolean(int value) {
        return mRule.isItemPriceConfig() != 0;
    }
}

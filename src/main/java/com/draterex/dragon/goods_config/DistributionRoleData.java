/*
 * Maps three display flags to a distribution role code from 0 to 4.
 */
package com.draterex.dragon.goods_config;

public class DistributionRoleData {
    public static int ROLE_TYPE = 0;
    public static int ROLE_TYPE_1 = 1;
    public static int ROLE_TYPE_2 = 2;
    public static int ROLE_TYPE_3= 3;
    public static int ROLE_TYPE_4 = 4;


    /**
     * 分销角色的判断
     */
    public static int getDistributionRoleStatus(boolean isPriceTypeShow,boolean isFixedRebateShow,boolean isFixedAutoAddPriceShow){
        // isPriceTypeShow wins over isFixedAutoAddPriceShow, and the rebate flag only chooses
        // within the winning branch. Example: (false, true, true) gives 3, while rebate alone
        // (false, true, false) gives 0.
        if(isPriceTypeShow){
            if(isFixedRebateShow){
                return ROLE_TYPE_1;
            }else {
                return ROLE_TYPE_2;
            }
        }else if(isFixedAutoAddPriceShow){
            if(isFixedRebateShow){
                return ROLE_TYPE_3;
            }else {
                return ROLE_TYPE_4;
            }
        }else {
            return ROLE_TYPE;
        }
    }
}

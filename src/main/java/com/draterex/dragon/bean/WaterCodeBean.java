/*
 * Lists token and watermark-id pairs carried as a BaseBean response's result.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class WaterCodeBean extends BaseBean {

    public List<ResultBean> result;

    public static class ResultBean {
        public String token;
        public String water_mark_id;
    }
}

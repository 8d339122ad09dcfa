package com.draterex.dragon.goods_config;

/**
 * 历史数据提供者
 */

public interface HistoryProvider {

    /**
     * 获取标签类型的历史数据KEY前缀
     */
    String getTagsName();

    /**
     * 获取价格的历史数据KEY右边的INT
     */
    String getPriceHistoryName(int index);

    /**
     * 获取内容的历史数据KEY前缀
     */
    String getContentHistoryNmaes();

}

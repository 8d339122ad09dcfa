/*
 * Static entry point returning whatever JigsawOption.create() produces.
 */
package com.elronor.jigsaw;

/**
 * des:拼图
 */
public class WgJigsaw {
    /**
     * 开始图片拼接
     */
    public static JigsawOption with() {
        return JigsawOption.create();
    }

}

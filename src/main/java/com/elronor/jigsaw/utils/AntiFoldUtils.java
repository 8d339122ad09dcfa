/*
 * Random helpers and a fixed color list; each call builds a new Random.
 */
package com.elronor.jigsaw.utils;

import java.util.Random;

public class AntiFoldUtils {

    public static String[] colors = {"#FF0000", "#FF7F00", "#FFFF00", "#00FF00", "#00FFFF", "#0000FF", "#8B00FF"};

    /**
     * Returns a value in [min, max], both ends included; max must be at least min, or nextInt
     * throws.
     */
    public static int getRandomByRan(int max, int min) {
        Random ran2 = new Random();
        int temp = ran2.nextInt(max - min + 1) + min;
        return temp;
    }

    public static int getRandomByLength(int length) {
        return new Random().nextInt(length);
    }

    public static float getRandomDouble() {
        Random ran2 = new Random();
        // The result lies in [0, 1/3).
        float temp = ran2.nextFloat() / 3;
        return temp;
    }


}

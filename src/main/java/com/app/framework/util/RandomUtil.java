package com.app.framework.util;

import java.util.Random;

public class RandomUtil {

	static class InstanceHolder {
		static final Random instance = new Random();
	}

	/**
	 * get random number in [0, range), or in (range, 0] for a negative range
	 */
	public static int randInt(int range) {
		if (range == 0) {
			return 0;
		}

		if (range < 0) {
			return -InstanceHolder.instance.nextInt(-range);
		}

		return InstanceHolder.instance.nextInt(range);
	}

	/**
	 * get float number between 0-1
	 */
	public static float randFloat() {
		return InstanceHolder.instance.nextFloat();
	}

	/**
	 * get random number between num1 and num2
	 */
	public static int randInt(int num1, int num2) {
		int range = num1 - num2;
		int min = num1 < num2 ? num1 : num2;
		if (num2 > num1) {
			range = num2 - num1;
		}
		return min + randInt(range);
	}
}

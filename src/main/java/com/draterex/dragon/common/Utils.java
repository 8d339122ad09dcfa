package com.draterex.dragon.common;

public class Utils {
}

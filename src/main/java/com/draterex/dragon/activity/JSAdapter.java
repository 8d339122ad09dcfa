package com.draterex.dragon.activity;

public class JSAdapter {
    public static class JavascriptHandler {
        public static class CallBack {}
        public static class ExtraData {}
    }
}

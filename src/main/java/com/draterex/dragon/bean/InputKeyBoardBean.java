/*
 * A single public mutable flag, show, with no behavior of its own.
 */
package com.draterex.dragon.bean;

public class InputKeyBoardBean {

    public boolean show;
}

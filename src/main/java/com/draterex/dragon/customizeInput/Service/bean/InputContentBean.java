/*
 * Holds a text value with its selection range, given as start and end offsets.
 */
package com.draterex.dragon.customizeInput.Service.bean;

public class InputContentBean {

    public String value;
    public int selectionStart;
    public int selectionEnd;

    public InputContentBean(String value, int selectionStart, int selectionEnd) {
        this.value = value;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }
}

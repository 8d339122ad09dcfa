/*
 * Lists the three command sets, each with the type string that jobs carry.
 */
package com.draterex.btprinter;

public enum PrinterCommand {
    ESC("esc"),//default printer
    TSC("tspl"),
    CPCL("cpcl");

    private String name;

    PrinterCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Picks the printer implementation by case-insensitive match of the command name against CPCL, ESC
 * and TSC, returning null when none match.
 */
package com.draterex.btprinter;

public class PrintFactory {

    public static AbstractPrinter getPrinter(String printerCommand) {
        if (PrinterCommand.CPCL.getName().equalsIgnoreCase(printerCommand)) {
            return new PrintCPCLImpl();
        } else if (PrinterCommand.ESC.getName().equalsIgnoreCase(printerCommand)) {
            return new PrintESCImpl();
        } else {
            return PrinterCommand.TSC.getName().equalsIgnoreCase(printerCommand) ? new PrintTSPLImpl() : null;
        }
    }

}

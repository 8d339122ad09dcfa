package com.draterex.btprinter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.draterex.btprinter.printmodel.PrintModel;

import java.util.Vector;

import org.json.JSONObject;

/**
 * Builds the printer commands for one page from its template: PrinterParse hands every template
 * element to createCommand, which passes it to the print method of its kind (PrinterLabel), and
 * getFinalCmdData returns the bytes to send.
 */
public abstract class AbstractPrinter {

    abstract void printPage(PrintModel.PageBean bean);

    abstract void printImg(PrintModel.ImgBean bean);

    abstract void printText(PrintModel.TextBean bean);

    abstract void printLine(PrintModel.LineBean bean);

    abstract void printTable(JSONObject jsonObject);

    abstract void printBarCode(PrintModel.BarCodeBean bean);

    abstract void printQRCode(PrintModel.QRBean bean, String extra);

    abstract void printFeedLine(PrintModel.FeedLineBean bean);

    abstract void printEnd();

    public abstract Vector<Byte> getCmdData();

    /**
     * @param cmdName the element's label, a PrinterLabel name (case ignored)
     * @param cmdData the element's values
     * @param extra   passed on to printQRCode
     */
    void createCommand(String cmdName, JSONObject cmdData, String extra) {
        PrinterLabel label = findLabel(cmdName);
        if (label == null || cmdData == null) {
            NLog.e("蓝牙打印:", "unknown element: " + cmdName);
            return;
        }
        String json = cmdData.toString();
        switch (label) {
            case PAGE:
                printPage(JSON.parseObject(json, PrintModel.PageBean.class));
                break;
            case LINE:
                printLine(JSON.parseObject(json, PrintModel.LineBean.class));
                break;
            case TEXT:
                printText(JSON.parseObject(json, PrintModel.TextBean.class));
                break;
            case BarCode:
                printBarCode(JSON.parseObject(json, PrintModel.BarCodeBean.class));
                break;
            case QR:
                printQRCode(JSON.parseObject(json, PrintModel.QRBean.class), extra);
                break;
            case IMG:
                printImg(JSON.parseObject(json, PrintModel.ImgBean.class));
                break;
            case TABLE:
                printTable(cmdData);
                break;
            case FEEDLINE:
                printFeedLine(JSON.parseObject(json, PrintModel.FeedLineBean.class));
                break;
            case PRINT:
                printEnd();
                break;
            default:
                // LAYOUT and CMDDATA carry nothing to draw
                break;
        }
    }

    private static PrinterLabel findLabel(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (PrinterLabel label : PrinterLabel.values()) {
            if (label.name().equalsIgnoreCase(name)) {
                return label;
            }
        }
        return null;
    }

    public Vector<Byte> getFinalCmdData() {
        return getCmdData();
    }

    /**
     * Null or empty gives 0, decimals are cut ("12.7" gives 12).
     */
    public int transStr2Int(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.valueOf(value.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * CJK ideographs and full-width punctuation take two character cells on the printers.
     */
    public boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}

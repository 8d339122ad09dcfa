package com.draterex.btprinter.sdk.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Collects TSPL commands for label printers (one text line per command, ended by CR LF; bitmaps
 * as raw bytes); getCommand returns the bytes in the order they were added. Text is sent in GBK.
 */
public class LabelCommand {

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum RESPONSE_MODE {
        ON("ON"), OFF("OFF"), BATCH("BATCH");

        private final String value;

        RESPONSE_MODE(String value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        FONT_1("1"), FONT_2("2"), FONT_3("3"), FONT_4("4"), FONT_5("5"), FONT_6("6"), FONT_7("7"),
        FONT_8("8"), FONT_9("9"), FONT_10("10"),
        SIMPLIFIED_CHINESE("TSS24.BF2"), SIMPLIFIED_CHINESE_16("TSS16.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"), CODE128M("128M");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }
    }

    public enum READABEL {
        DISABLE(0), EANBEL(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }
    }

    public enum EEC {
        LEVEL_L("L"), LEVEL_M("M"), LEVEL_Q("Q"), LEVEL_H("H");

        private final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    public LabelCommand() {
    }

    private void addStrToCommand(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        for (byte b : bytes) {
            command.add(b);
        }
    }

    private void addLine(String line) {
        addStrToCommand(line + "\r\n");
    }

    /** Label size in mm. */
    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    /** Gap between labels in mm. */
    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction) {
        addLine("DIRECTION " + direction.value + ",0");
    }

    /** Origin of the label in dots. */
    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    /** Whether the printer answers after each printed label. */
    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addLine("SET RESPONSE " + mode.value);
    }

    /** Settings shared by every label: stop at the tear bar, no peeling. */
    public void addCommonCommand() {
        addLine("SET TEAR ON");
        addLine("SET PEEL OFF");
    }

    /** Clears the image buffer. */
    public void addCls() {
        addLine("CLS");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xScale.value + ","
                + yScale.value + ",\"" + escape(text) + "\"");
    }

    /** Black box: position, width and height in dots. */
    public void addBar(int x, int y, int width, int height) {
        addLine("BAR " + x + "," + y + "," + width + "," + height);
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int wide, String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + "," + narrow + "," + wide + ",\"" + escape(content) + "\"");
    }

    /** QR code in automatic mode. */
    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addLine("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + ",\""
                + escape(data) + "\"");
    }

    /**
     * BITMAP x,y,width in bytes,height,mode,data: one bit per pixel, row by row; a 0 bit prints
     * (dark pixels), a 1 bit stays blank.
     */
    public void addBitmap(int x, int y, int mode, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        addStrToCommand("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ",");
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int row = 0; row < height; row++) {
            for (int byteIndex = 0; byteIndex < widthBytes; byteIndex++) {
                int value = 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    int col = byteIndex * 8 + bit;
                    if (col < width && isDark(pixels[row * width + col])) {
                        value &= ~(0x80 >> bit);
                    }
                }
                command.add((byte) value);
            }
        }
        addStrToCommand("\r\n");
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return gray < 128;
    }

    /** Prints m sets of the label, n copies each. */
    public void addPrint(int m, int n) {
        addLine("PRINT " + m + "," + n);
    }

    /** Ends the command stream. */
    public void addEndOfPrint() {
        addLine("EOP");
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    /** TSPL strings are in double quotes; a quote inside is written as \["]. */
    private static String escape(String text) {
        return text == null ? "" : text.replace("\"", "\\[\"]");
    }
}

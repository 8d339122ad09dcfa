package com.draterex.btprinter.sdk.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Collects ESC/POS commands for receipt printers; getCommand returns the bytes in the order they
 * were added. Text is sent in GBK, the code page of the Chinese printers.
 */
public class EscCommand {
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    public enum ENABLE {
        OFF, ON
    }

    public enum FONT {
        FONTA, FONTB
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    public EscCommand() {
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    public void addArrayToCommand(byte[] values) {
        if (values == null) {
            return;
        }
        for (byte b : values) {
            command.add(b);
        }
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(ESC, '@');
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add(LF);
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, 'd', n & 0xFF);
    }

    public void addText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        addArrayToCommand(encode(text));
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, 'a', justification.value);
    }

    /** ESC ! n: font B (bit 0), emphasized (bit 3), double height (bit 4), double width (bit 5), underline (bit 7). */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int mode = 0;
        if (font == FONT.FONTB) {
            mode |= 0x01;
        }
        if (emphasized == ENABLE.ON) {
            mode |= 0x08;
        }
        if (doubleHeight == ENABLE.ON) {
            mode |= 0x10;
        }
        if (doubleWidth == ENABLE.ON) {
            mode |= 0x20;
        }
        if (underline == ENABLE.ON) {
            mode |= 0x80;
        }
        add(ESC, '!', mode);
    }

    /** GS ! n: width and height magnification, 1 to 8 each. */
    public void addSetCharSize(int width, int height) {
        int w = Math.max(1, Math.min(8, width)) - 1;
        int h = Math.max(1, Math.min(8, height)) - 1;
        add(GS, '!', (w << 4) | h);
    }

    /** GS h n: bar code height in dots. */
    public void addSetBarcodeHeight(byte height) {
        add(GS, 'h', height & 0xFF);
    }

    /** GS w n: module width, 2 to 6. */
    public void addSetBarcodeWidth(byte width) {
        int w = Math.max(2, Math.min(6, width));
        add(GS, 'w', w);
    }

    /**
     * GS k 73 n d1..dn. Content without a code set selector is sent in code set B ("{B").
     */
    public void addCODE128(String content) {
        if (content == null) {
            return;
        }
        String data = content.startsWith("{") ? content : "{B" + content;
        byte[] bytes = encode(data);
        int length = Math.min(bytes.length, 255);
        add(GS, 'k', 73, length);
        for (int i = 0; i < length; i++) {
            command.add(bytes[i]);
        }
    }

    /** GS ( k 3 0 49 69 n: error correction level, 48 (L) to 51 (H). */
    public void addSelectErrorCorrectionLevelForQRCode(byte level) {
        add(GS, '(', 'k', 3, 0, 49, 69, level & 0xFF);
    }

    /** GS ( k 3 0 49 67 n: module size in dots. */
    public void addSelectSizeOfModuleForQRCode(byte size) {
        add(GS, '(', 'k', 3, 0, 49, 67, size & 0xFF);
    }

    /** GS ( k pL pH 49 80 48 d1..dk: stores the QR code data. */
    public void addStoreQRCodeData(String content) {
        byte[] bytes = encode(content == null ? "" : content);
        int length = bytes.length + 3;
        add(GS, '(', 'k', length & 0xFF, (length >> 8) & 0xFF, 49, 80, 48);
        addArrayToCommand(bytes);
    }

    /** GS ( k 3 0 49 81 48: prints the stored QR code. */
    public void addPrintQRCode() {
        add(GS, '(', 'k', 3, 0, 49, 81, 48);
    }

    /** GS L nL nH: left margin in dots. */
    public void addSetLeftMargin(short margin) {
        add(GS, 'L', margin & 0xFF, (margin >> 8) & 0xFF);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private static byte[] encode(String text) {
        try {
            return text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}

/*
 * Builds CPCL commands into one growing byte buffer. A page bean opens a page and sets an origin
 * (dx, dy) that is added to the position of every later element. Opening a new page or calling
 * getCmdData first closes any open page, so several pages follow one another in the same buffer.
 * Feed-line and table elements produce no output.
 */
package com.draterex.btprinter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.draterex.btprinter.printmodel.PrintModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Builds CPCL label commands: a page opens with "! 0 200 200 height 1", elements are text lines
 * ended by CR LF, and "FORM" / "PRINT" close the page. Text is sent in GBK.
 */
public class PrintCPCLImpl extends AbstractPrinter {

    /** CPCL font 24 is the 24-dot font with Chinese glyphs. */
    private static final String DEFAULT_FONT = "24";

    /**
     * Commands from every page build up here; getCmdData returns this same Vector.
     */
    private final Vector<Byte> cmd = new Vector<>();
    private boolean mPageOpen = false;
    /**
     * Origin taken from the last page bean and added to each element's x and y.
     */
    private int dx = 0;
    private int dy = 0;

    PrintCPCLImpl() {
    }

    private void addLine(String line) {
        // Every CPCL command line ends with CR LF.
        addBytes(encode(line + "\r\n"));
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            cmd.add(b);
        }
    }

    private static byte[] encode(String text) {
        try {
            // GBK matches the Chinese glyphs of font 24; if GBK is unavailable, the platform
            // default charset is used.
            return text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    @Override
    void printPage(PrintModel.PageBean bean) {
        // Any open page is closed first, so page headers never nest.
        if (mPageOpen) {
            printEnd();
        }
        int width = transStr2Int(bean.getWidth());
        int height = transStr2Int(bean.getHeight());
        dx = transStr2Int(bean.getX());
        dy = transStr2Int(bean.getY());
        // CPCL page header: offset 0, 200 dpi on both axes, page height in dots, and one copy.
        addLine("! 0 200 200 " + height + " 1");
        if (width > 0) {
            addLine("PAGE-WIDTH " + width);
        }
        mPageOpen = true;
    }

    @Override
    void printText(PrintModel.TextBean bean) {
        String content = bean.getValue();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int x = transStr2Int(bean.getX()) + dx;
        int y = transStr2Int(bean.getY()) + dy;
        // A missing or non-numeric font falls back to font 24.
        String font = TextUtils.isEmpty(bean.getFont()) || !TextUtils.isDigitsOnly(bean.getFont())
                ? DEFAULT_FONT : bean.getFont();
        // A missing, zero or unparsable scale becomes 1, and SETMAG is sent only when a scale is
        // above 1.
        int xScale = Math.max(1, transStr2Int(bean.getxScale()));
        int yScale = Math.max(1, transStr2Int(bean.getyScale()));
        boolean magnified = xScale > 1 || yScale > 1;
        if (magnified) {
            addLine("SETMAG " + xScale + " " + yScale);
        }
        // Line height assumes the 24-dot font whatever font is set, e.g. yScale 2 gives 52 dots
        // between lines; each line of the value is drawn lower than the previous one.
        int lineHeight = 24 * yScale + 4;
        for (String line : content.split("\\n")) {
            addLine("TEXT " + font + " 0 " + x + " " + y + " " + line);
            y += lineHeight;
        }
        if (magnified) {
            // Resets magnification so that later text is drawn at normal size.
            addLine("SETMAG 0 0");
        }
    }

    @Override
    void printLine(PrintModel.LineBean bean) {
        int x = transStr2Int(bean.getX()) + dx;
        int y = transStr2Int(bean.getY()) + dy;
        int width = transStr2Int(bean.getWidth());
        int height = transStr2Int(bean.getHeight());
        if (width >= height) {
            addLine("LINE " + x + " " + y + " " + (x + width) + " " + y + " " + Math.max(1, height));
        } else {
            addLine("LINE " + x + " " + y + " " + x + " " + (y + height) + " " + Math.max(1, width));
        }
    }

    @Override
    void printBarCode(PrintModel.BarCodeBean bean) {
        String value = bean.getValue();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int x = transStr2Int(bean.getX()) + dx;
        int y = transStr2Int(bean.getY()) + dy;
        int narrow = Math.max(1, transStr2Int(bean.getWidth()));
        int ratio = Math.max(1, transStr2Int(bean.getRatio()));
        int height = transStr2Int(bean.getHeight());
        // A missing hm, or hm equal to 1, turns on human-readable text under the bars for this
        // barcode only.
        boolean readable = TextUtils.isEmpty(bean.getHm()) || transStr2Int(bean.getHm()) == 1;
        if (readable) {
            addLine("BARCODE-TEXT 7 0 5");
        }
        // Code 128 with narrow-bar width, wide-to-narrow ratio, height in dots, then the position
        // and the data.
        addLine("BARCODE 128 " + narrow + " " + ratio + " " + height + " " + x + " " + y + " " + value);
        if (readable) {
            addLine("BARCODE-TEXT OFF");
        }
    }

    @Override
    void printQRCode(PrintModel.QRBean bean, String extra) {
        String value = bean.getValue();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int x = transStr2Int(bean.getX()) + dx;
        int y = transStr2Int(bean.getY()) + dy;
        int size = Math.max(1, transStr2Int(bean.getSize()));
        // Opens a QR block with the module size; the data line and ENDQR after it complete the
        // block.
        addLine("BARCODE QR " + x + " " + y + " M 2 U " + size);
        addLine("MA," + value);
        addLine("ENDQR");
    }

    /**
     * The value is a URL-encoded Base64 image, drawn with EG (one bit per dot, 1 prints).
     */
    @Override
    void printImg(PrintModel.ImgBean bean) {
        try {
            String value = bean.getValue();
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // The value is URL-decoded and then Base64-decoded; data that does not decode to a
            // bitmap draws nothing, and any exception is only printed.
            byte[] arr = Base64.decode(URLDecoder.decode(value), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
            if (bitmap == null) {
                return;
            }
            int x = transStr2Int(bean.getX()) + dx;
            int y = transStr2Int(bean.getY()) + dy;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Bytes per row are rounded up, e.g. width 50 gives 7 bytes, and the last 6 bits stay
            // 0.
            int widthBytes = (width + 7) / 8;
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            StringBuilder hex = new StringBuilder(widthBytes * height * 2);
            for (int row = 0; row < height; row++) {
                for (int byteIndex = 0; byteIndex < widthBytes; byteIndex++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int col = byteIndex * 8 + bit;
                        if (col < width && isDark(pixels[row * width + col])) {
                            // The most significant bit is the leftmost dot of each group of eight.
                            b |= 0x80 >> bit;
                        }
                    }
                    hex.append(String.format("%02X", b));
                }
            }
            // EG takes the row width in bytes, the height in dots, the position, and the rows as
            // hex, two characters per byte.
            addLine("EG " + widthBytes + " " + height + " " + x + " " + y + " " + hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isDark(int pixel) {
        // Mostly transparent pixels count as white.
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        // Weighted gray in percent, e.g. pure red gives 255 * 30 / 100 = 76, which is below 128
        // and so prints.
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return gray < 128;
    }

    @Override
    void printFeedLine(PrintModel.FeedLineBean bean) {

    }

    @Override
    void printTable(JSONObject jsonObject) {

    }

    @Override
    void printEnd() {
        // Only an open page is closed, so repeated calls do not add another FORM and PRINT.
        if (mPageOpen) {
            addLine("FORM");
            addLine("PRINT");
            mPageOpen = false;
        }
    }

    @Override
    public Vector<Byte> getCmdData() {
        // Closes the last page, so the returned buffer always ends with a complete page; a second
        // call adds nothing.
        printEnd();
        return cmd;
    }
}

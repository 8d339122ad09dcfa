/*
 * Builds a TSPL label job in one LabelCommand buffer from parsed print-model beans. printPage
 * writes the label setup commands and reads an optional JSON extra config into fields (dx, dy, the
 * font override and the barcode mode) that the later text, line, barcode and QR calls read. dx, dy
 * and the barcode mode keep their values across pages until a later config changes them. Each
 * element method converts the bean's string coordinates with transStr2Int and appends commands to
 * the same buffer. getCmdData then closes the job with print and end-of-print commands and returns
 * the accumulated bytes.
 */
package com.draterex.btprinter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.draterex.btprinter.printmodel.PrintModel;
import com.draterex.btprinter.sdk.command.LabelCommand;
import com.draterex.dragon.utils.JsonUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class PrintTSPLImpl extends AbstractPrinter {

    private static final int LINE_PADDING = 4;

    private int mWidth;

    /**
     * One command buffer shared by every print method; it is created in the constructor and only
     * appended to, never replaced.
     */
    private LabelCommand cmd = null;

    /**
     * Offsets added to the x and y of text, lines, barcodes and QR codes, but not images;
     * printPage sets them only when the extra config has an x or y key, otherwise the earlier
     * value stays.
     */
    int dx = 0;
    int dy = 0;

    /**
     * BAR_CODE_TYPE_128 sends the value unchanged as CODE128, while BAR_CODE_TYPE_128M sends
     * barCodeSuffix followed by the value as CODE128M.
     */
    private int BAR_CODE_TYPE_128 = 0;
    private int BAR_CODE_TYPE_128M = 1;
    private int mBarCodeType = BAR_CODE_TYPE_128;
    /**
     * Despite its name this is put in front of the value in 128M mode; initCodeType changes it
     * only for 128A or 128B, so other codes keep the last value set.
     */
    private String barCodeSuffix = "!105";

    /**
     * Font code used in place of the 16-dot font in text; optString makes it empty when a config
     * lacks the font key, which selects FONT_1.
     */
    private String mSpecialSmallFont = "";

    PrintTSPLImpl() {
        cmd = new LabelCommand();
    }

    @Override
    void printPage(PrintModel.PageBean bean) {
        try {
            // Values are truncated by transStr2Int, so "10.8" becomes 10.
            int x = transStr2Int(bean.getX());
            int y = transStr2Int(bean.getY());
            int width = transStr2Int(bean.getWidth());
            int height = transStr2Int(bean.getHeight());
            int direction = 1; //0:正向，非0逆向

            mWidth = width;

            // Optional JSON with the keys x, y, direction, font and codeType; when it is empty,
            // none of the fields it feeds change.
            String extraConfig = bean.getValue();
            if (!TextUtils.isEmpty(extraConfig)) {
                JSONObject jsonObject = JsonUtils.getJSONObject(extraConfig);
                if (jsonObject.has("x")) {
                    dx = transStr2Int(jsonObject.getString("x"));
                }
                if (jsonObject.has("y")) {
                    dy = transStr2Int(jsonObject.getString("y"));
                }

                if (jsonObject.has("direction")) {
                    direction = transStr2Int(jsonObject.getString("direction"));
                }

                mSpecialSmallFont = jsonObject.optString("font");

                if (jsonObject.has("codeType")) {
                    String codeType = jsonObject.getString("codeType");
                    initCodeType(codeType);
                }

            }

            // With no direction key, the default of 1 makes the label print BACKWARD.
            LabelCommand.DIRECTION tsplDirection = direction == 0 ? LabelCommand.DIRECTION.FORWARD : LabelCommand.DIRECTION.BACKWARD;
            //设置标签尺寸
            cmd.addCls();
            cmd.addSize(width, height);
            //设置打印方向
            cmd.addDirection(tsplDirection);
            //设置打印起始位置
            cmd.addReference(x, y);
            //设置打印间隔
            cmd.addGap(2);
            //开启带Response的打印，用于连续打印
            cmd.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            cmd.addCommonCommand();

            //清除打印任务
            cmd.addCls();
        } catch (Exception e) {
            // Parse errors are only logged, so fields and commands already set earlier in this
            // call stay in effect.
            e.printStackTrace();
        }
    }

    /**
     * "128Auto" selects plain CODE128; any other non-empty code selects CODE128M, and only "128A"
     * or "128B" also change the prefix. An empty code changes nothing.
     */
    private void initCodeType(String codeType) {
        if (!TextUtils.isEmpty(codeType)) {
            if (TextUtils.equals("128Auto", codeType)) {
                mBarCodeType = BAR_CODE_TYPE_128;
            } else {
                mBarCodeType = BAR_CODE_TYPE_128M;

                if (TextUtils.equals("128A", codeType)) {
                    barCodeSuffix = "!103";
                } else if (TextUtils.equals("128B", codeType)) {
                    barCodeSuffix = "!104";
                }
            }
        }
    }

    @Override
    void printText(PrintModel.TextBean bean) {
        //获取打印内容
        String content = bean.getValue();
        if (!TextUtils.isEmpty(content)) {
            int x = transStr2Int(bean.getX());
            int y = transStr2Int(bean.getY());
            String font = bean.getFont();
            String tmpDirection = bean.getDirection();
            String xScale = bean.getxScale();
            String yScale = bean.getyScale();

            // Each character becomes its own text command, stacked 28 dots apart whatever the font
            // or scale, with no wrapping.
            if (TextUtils.equals("v", tmpDirection)) { //处理竖排

                char[] charArr = content.toCharArray();
                for (int i = 0; i < charArr.length; i++) {
                    String temp = String.valueOf(charArr[i]);
                    // When the font maps to SIMPLIFIED_CHINESE_16 (TSS16.BF2 or any unrecognised
                    // code), getSmallFontType replaces it.
                    LabelCommand.FONTTYPE fonttype = getFontType(font);
                    cmd.addText(x+ dx, y+ dy, isSmallFont(fonttype) ? getSmallFontType() : fonttype,
                            LabelCommand.ROTATION.ROTATION_0,
                            getFontMul(xScale), getFontMul(yScale), temp);

                    y += 28; //每行字符需要的高度
                }
            } else {
               // Without a width the whole string, newlines included, goes out as one command, and
               // the 16-dot font is not swapped for the small font.
               if (TextUtils.isEmpty(content) || TextUtils.isEmpty(bean.getWidth())) {
                   cmd.addText(x + dx, y + dy, getFontType(font), LabelCommand.ROTATION.ROTATION_0, getFontMul(xScale), getFontMul(yScale), content);
               } else {

                   // Empty scales count as 1, and decimal scales are truncated for the height and
                   // wrap math, so "2.5" gives 2.
                   int yScaleValue = TextUtils.isEmpty(yScale) ? 1 : transStr2Int(yScale);
                   int xScaleValue = TextUtils.isEmpty(xScale) ? 1 : transStr2Int(xScale);
                   // Each paragraph is wrapped on its own. An empty paragraph gets no lines from
                   // spliteContent and so adds no vertical space, and split drops trailing empty
                   // strings.
                   String[] multiText = content.split("\\n");
                   for (String cText : multiText) {
                       List<String> list = spliteContent(font, transStr2Int(bean.getWidth()), cText, xScaleValue);
                       LabelCommand.FONTTYPE fonttype = getFontType(font);
                       for (int j = 0; j < list.size(); j++) {
                           cmd.addText(x+ dx, y+ dy, isSmallFont(fonttype) ? getSmallFontType() : fonttype,
                                   LabelCommand.ROTATION.ROTATION_0,
                                   getFontMul(xScale), getFontMul(yScale), list.get(j));

                           // The advance uses the font before the small-font swap: 24 dots for the
                           // 24-dot font, otherwise 16. Example: TSS24.BF2 with yScale 2 moves y
                           // by 24*2+4 = 52.
                           int fontHeight = fonttype == LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE ? 24 : 16;
                           y += fontHeight * yScaleValue + LINE_PADDING;
                       }
                   }
               }
            }
        }
    }

    @Override
    void printLine(PrintModel.LineBean bean) {
        int x = transStr2Int(bean.getX());
        int y = transStr2Int(bean.getY());
        int width = transStr2Int(bean.getWidth());
        int height = transStr2Int(bean.getHeight());
        // The bar is placed at the offset position with its width and height truncated like every
        // coordinate.
        cmd.addBar(x+ dx, y+ dy, width, height);
    }

    @Override
    void printBarCode(PrintModel.BarCodeBean bean) {
        if (!TextUtils.isEmpty(bean.getValue())) {
            int x = transStr2Int(bean.getX());
            int y = transStr2Int(bean.getY());
            int width = transStr2Int(bean.getWidth());
            int height = transStr2Int(bean.getHeight());
            int ratio = transStr2Int(bean.getRatio());
            String value = bean.getValue();
            // An empty hm shows the human-readable line; only exactly 1 shows it, and any other
            // number hides it.
            int showHM = TextUtils.isEmpty(bean.getHm()) ? 1 : transStr2Int(bean.getHm());

            if (mBarCodeType == BAR_CODE_TYPE_128) {
                // width and width*ratio are passed as the two width arguments. For example, width
                // 2 and ratio 3 give 2 and 6, while an empty ratio gives 0.
                cmd.add1DBarcode(x+ dx, y+ dy, LabelCommand.BARCODETYPE.CODE128, height,
                        showHM == 1 ? LabelCommand.READABEL.EANBEL : LabelCommand.READABEL.DISABLE,
                        LabelCommand.ROTATION.ROTATION_0, width, width * ratio, value);
            } else if (mBarCodeType == BAR_CODE_TYPE_128M) {
                // In 128M mode the prefix from initCodeType is joined in front of the value, for
                // example "!104" followed by the value.
                cmd.add1DBarcode(x+ dx, y+ dy, LabelCommand.BARCODETYPE.CODE128M, height,
                        showHM == 1 ? LabelCommand.READABEL.EANBEL : LabelCommand.READABEL.DISABLE,
                        LabelCommand.ROTATION.ROTATION_0, width, width * ratio, barCodeSuffix + value);
            }
        }
    }

    @Override
    void printQRCode(PrintModel.QRBean bean, String qrSize) {
        if (!TextUtils.isEmpty(bean.getValue())) {
            int x = transStr2Int(bean.getX());
            int y = transStr2Int(bean.getY());
            // The cell size comes from the bean's size field, not from qrSize, and error
            // correction is fixed at level L.
            int size = transStr2Int(bean.getSize());
            cmd.addQRCode(x+ dx, y+ dy, LabelCommand.EEC.LEVEL_L, size,
                    LabelCommand.ROTATION.ROTATION_0, bean.getValue());
        }
    }

    @Override
    void printImg(PrintModel.ImgBean bean) {
        try {
            int x = transStr2Int(bean.getX());
            int y = transStr2Int(bean.getY());
            // The bean's width field is read as the bitmap mode given to addBitmap, not as a
            // width.
            int mode = transStr2Int(bean.getWidth());

            String value = bean.getValue();
            if (!TextUtils.isEmpty(value)) {
                // The value is URL-decoded with the platform default charset, then Base64-decoded,
                // then turned into a Bitmap. The image is placed at x and y without dx and dy.
                byte[] arr = Base64.decode(URLDecoder.decode(value), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
                cmd.addBitmap(x, y, mode, bitmap);
            }

        } catch (Exception e) {
            // An exception before addBitmap means no image command is added for this bean.
            e.printStackTrace();
        }
    }

    /**
     * Appends a print command for the current label; getCmdData appends one of its own as well.
     */
    @Override
    void printEnd() {
        //打印标签
        cmd.addPrint(1, 1);
    }

    @Override
    public Vector<Byte> getCmdData() {
        // The buffer is not cleared here, so each call appends these two commands again and
        // returns everything added since construction.
        cmd.addPrint(1, 1);
        cmd.addEndOfPrint();
        return cmd.getCommand();
    }

    @Override
    void createCommand(String cmdName, JSONObject cmdData, String extra) {
        super.createCommand(cmdName, cmdData, extra);
    }

    /**
     * Maps "1" to "10" to FONT_1 through FONT_10 and the two BF2 names to the 16- and 24-dot
     * Chinese fonts. Anything else falls back to the 16-dot font, which callers treat as the small
     * font. font must not be null, because a switch on a null String throws NullPointerException.
     */
    private LabelCommand.FONTTYPE getFontType(String font) {
        LabelCommand.FONTTYPE fonttype = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE_16;
        switch (font) {
            case "1":
                fonttype = LabelCommand.FONTTYPE.FONT_1;
                break;
            case "2":
                fonttype = LabelCommand.FONTTYPE.FONT_2;
                break;
            case "3":
                fonttype = LabelCommand.FONTTYPE.FONT_3;
                break;
            case "4":
                fonttype = LabelCommand.FONTTYPE.FONT_4;
                break;
            case "5":
                fonttype = LabelCommand.FONTTYPE.FONT_5;
                break;
            case "6":
                fonttype = LabelCommand.FONTTYPE.FONT_6;
                break;
            case "7":
                fonttype = LabelCommand.FONTTYPE.FONT_7;
                break;
            case "8":
                fonttype = LabelCommand.FONTTYPE.FONT_8;
                break;
            case "9":
                fonttype = LabelCommand.FONTTYPE.FONT_9;
                break;
            case "10":
                fonttype = LabelCommand.FONTTYPE.FONT_10;
                break;
            case "TSS16.BF2":
                // 16点阵
                fonttype = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE_16;
                break;
            case "TSS24.BF2":
                // 24点阵
                fonttype = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE;
                break;
            default:
                break;
        }
        return fonttype;
    }

    /**
     * Maps "1" to "10" to the matching multiplier. Empty or other strings, including decimals such
     * as "2.0", give MUL_1, and null throws as in getFontType.
     */
    private LabelCommand.FONTMUL getFontMul(String mul) {
        LabelCommand.FONTMUL result = LabelCommand.FONTMUL.MUL_1;
        switch (mul) {
            case "1":
                result = LabelCommand.FONTMUL.MUL_1;
                break;
            case "2":
                result = LabelCommand.FONTMUL.MUL_2;
                break;
            case "3":
                result = LabelCommand.FONTMUL.MUL_3;
                break;
            case "4":
                result = LabelCommand.FONTMUL.MUL_4;
                break;
            case "5":
                result = LabelCommand.FONTMUL.MUL_5;
                break;
            case "6":
                result = LabelCommand.FONTMUL.MUL_6;
                break;
            case "7":
                result = LabelCommand.FONTMUL.MUL_7;
                break;
            case "8":
                result = LabelCommand.FONTMUL.MUL_8;
                break;
            case "9":
                result = LabelCommand.FONTMUL.MUL_9;
                break;
            case "10":
                result = LabelCommand.FONTMUL.MUL_10;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 拆分文本
     */
    private List<String> spliteContent(String fontType, int width, String content, int xScale) {
        // Widths in dots at scale 1 are 24 for characters isChineseChar accepts and 12 for the
        // rest, or 16 and 8 when the font maps to the 16-dot font. Both are then multiplied by
        // xScale.
        int chLengthEveryScale = 24;
        int enLengthEveryScale = 12;

        if (getFontType(fontType) == LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE_16) {
            chLengthEveryScale = 16;
            enLengthEveryScale = 8;
        }

        chLengthEveryScale = chLengthEveryScale * xScale;
        enLengthEveryScale = enLengthEveryScale * xScale;

        List<String> result = new ArrayList<>();
        String strTmp = new String();
        int contentPx = 0;
        if (!TextUtils.isEmpty(content)) {
            char[] chars = content.toCharArray();
            // A character is appended while the running width stays below width. Otherwise the
            // pending line is emitted, the character starts a new one and the counter restarts at
            // 0. Example: width 50, TSS24.BF2, xScale 1 and "ABCDE": A to D reach 48, then E
            // reaches 60, giving "ABCD" and "E".
            for (int i = 0; i < chars.length; i++) {

                if (isChineseChar(chars[i])) { //中文
                    contentPx += chLengthEveryScale;

                    if (contentPx < width) { //长度不够
                        strTmp += chars[i];
                    } else { //长度超了
                        result.add(strTmp);
                        strTmp = new String();
                        strTmp += chars[i];
                        contentPx = 0;
                    }
                } else {  //英文
                    contentPx += enLengthEveryScale;
                    if (contentPx < width) { //长度不够
                        strTmp += chars[i];
                    } else { //长度超了
                        result.add(strTmp);
                        strTmp = new String();
                        strTmp += chars[i];
                        contentPx = 0;
                    }
                }

                // The last character flushes the pending line so it is not lost; empty content
                // skips the loop and returns an empty list.
                if (i == chars.length - 1) {
                    result.add(strTmp);
                }
            }
        }
        return result;
    }

    @Override
    void printFeedLine(PrintModel.FeedLineBean bean) {

    }

    @Override
    void printTable(JSONObject jsonObject) {

    }

    @Override
    public int transStr2Int(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            // The value is parsed as a double and truncated toward zero, so "12.7" gives 12 and
            // "-3.9" gives -3. Empty or null gives 0, and non-numeric text throws
            // NumberFormatException.
            Double d = Double.valueOf(value);
            result = d.intValue();
        }
        return result;
    }

    /**
     * Returns the type of the configured special font, or FONT_1 when none is set. An unrecognised
     * special font maps back to the 16-dot font.
     */
    public LabelCommand.FONTTYPE getSmallFontType() {
        if (!TextUtils.isEmpty(mSpecialSmallFont)) {
            return getFontType(mSpecialSmallFont);
        }
        return LabelCommand.FONTTYPE.FONT_1;
    }

    public boolean isSmallFont(LabelCommand.FONTTYPE fonttype) {
        return fonttype == LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE_16;
    }
}

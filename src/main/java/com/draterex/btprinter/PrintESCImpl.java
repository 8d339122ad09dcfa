/*
 * Turns the page, text, line, table, barcode, QR and feed elements of a print model into one ESC
 * command buffer held in cmd, which getCmdData finishes with five feed lines and returns.
 * printPage must run first, because it sets pageWidth, the usable width that printLine, the table
 * layout and the raw QR block all divide up. Table layout works in width units from
 * calculateStrWidth, where a normal narrow character or one space counts 12 and a full-width
 * character 24, so column widths become space padding by dividing by 12. Table headers are sized
 * from scale weights when given, otherwise spread evenly, and body cells are wrapped and padded to
 * those widths.
 */
package com.draterex.btprinter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.draterex.btprinter.printmodel.PrintModel;
import com.draterex.btprinter.sdk.command.EscCommand;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintESCImpl extends AbstractPrinter {
    public static final String FONTTYPE_MIN = "min";
    public static final String FONTTYPE_NORMAL = "normal";
    public static final String FONTTYPE_BOLD = "bold";
    /**
     * Font key to the width used by calculateStrWidth; the table code only ever asks for "normal",
     * and unknown keys fall back to it.
     */
    static HashMap<String, Integer> escFontSzie = new HashMap<>();
    private EscCommand cmd = null;
    /**
     * Usable width in calculateStrWidth units; it stays 0 until printPage runs, so lines and
     * tables printed before that get no width.
     */
    private int pageWidth = 0;

    PrintESCImpl() {
        this.cmd = new EscCommand();
        // The initialize command goes in first so every later command follows a reset; the static
        // font table is refilled with the same values on each construction.
        this.cmd.addInitializePrinter();
        escFontSzie.put(FONTTYPE_MIN, 12);
        escFontSzie.put(FONTTYPE_NORMAL, 24);
        escFontSzie.put(FONTTYPE_BOLD, 49);
    }

    @Override
    void printPage(PrintModel.PageBean pagebean) {
        // Example: a width of "48" gives 48 * 8 - 64 = 320, which at 12 per narrow character
        // leaves room for 26 characters.
        pageWidth = transStr2Int(pagebean.getWidth()) * 8 - 64;
        this.cmd.addPrintAndFeedLines((byte) 3);
    }

    @Override
    void printImg(PrintModel.ImgBean imgBean) {

    }

    @Override
    void printText(PrintModel.TextBean textBean) {
        String aligmentStr = textBean.getAlignment();
        String font = textBean.getFont();
        // Only the literal "blod" sets the second mode flag on; any other font value, null
        // included, sets it off.
        if (TextUtils.equals("blod", font)) {
            this.cmd.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        } else {
            this.cmd.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        }

        String fontScale = textBean.getFontScale();
        // fontScale must hold an integer string, else parseInt throws out of this method; the same
        // value sets both character width and height.
        int fontSize = Integer.parseInt(fontScale);
        this.cmd.addSetCharSize(fontSize, fontSize);
        EscCommand.JUSTIFICATION aligment = this.getAligment(aligmentStr);
        this.cmd.addSelectJustification(aligment);
        this.cmd.addText(textBean.getValue());
        this.cmd.addPrintAndLineFeed();
    }

    @Override
    void printLine(PrintModel.LineBean lineBean) {
        int base = 12;
        // One dash counts 12 units, so a 320-wide page gives 26 dashes, printed as centered text.
        int size = this.pageWidth / base;
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < size; ++i) {
            sb.append("-");
        }

        PrintModel.TextBean textBean = new PrintModel.TextBean();
        textBean.setValue(sb.toString());
        textBean.setAlignment("center");
        this.printText(textBean);
    }

    @Override
    void printTable(JSONObject jsonObject) {
        // Tables are laid out with space padding, so left justification is set before any header
        // or row text.
        this.cmd.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        try {
            // Without "titles" nothing is printed and any list is ignored, because row widths come
            // from the header.
            if (jsonObject.has("titles")) {
                JSONArray titleArr = jsonObject.getJSONArray("titles");
                String[] titleStrArr = new String[titleArr.length()];

                for(int i = 0; i < titleArr.length(); ++i) {
                    titleStrArr[i] = titleArr.get(i).toString();
                }

                List<PrintModel.TableBean.ScaleTitle> scaleTitles = null;
                if (jsonObject.has("scaleTitle")) {
                    String scaleTitle = jsonObject.getString("scaleTitle");
                    // scaleTitle is a JSON string holding an array, parsed into per-column
                    // weights; when it is absent the header falls back to even spacing.
                    scaleTitles = JSON.parseArray(scaleTitle, PrintModel.TableBean.ScaleTitle.class);
                }

                int[] widthArray = this.printTableTitles(titleStrArr, scaleTitles);
                if (jsonObject.has("list")) {
                    JSONArray rowJsonArray = jsonObject.getJSONArray("list");
                    this.printTableList(rowJsonArray, widthArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    void printBarCode(PrintModel.BarCodeBean barCodeBean) {
        if (!TextUtils.isEmpty(barCodeBean.getValue())) {
            int width = transStr2Int(barCodeBean.getWidth());
            int height = transStr2Int(barCodeBean.getHeight());
            String content = barCodeBean.getValue();
            this.cmd.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            // Height and width are narrowed to byte, so values above 127 wrap around.
            this.cmd.addSetBarcodeHeight((byte) height);
            this.cmd.addSetBarcodeWidth((byte) width);
            this.cmd.addCODE128(content);
            this.cmd.addPrintAndLineFeed();
        }
    }

    @Override
    void printQRCode(PrintModel.QRBean qrBean, String type) {
        if (!TextUtils.isEmpty(qrBean.getValue())) {
            // scaleQr is a percentage string turned into a factor, e.g. "50" gives 0.5; it must be
            // present and numeric or parseFloat throws.
            float scaleQr = Float.parseFloat(qrBean.getScaleQr()) / 100.0F;
            Integer moduleSize = 0;
            String size = qrBean.getSize();
            if (!TextUtils.isEmpty(size)) {
                // Module size is size times the factor, e.g. "8" at 0.5 gives 4.0, passed on in
                // its string form; with no size it stays 0.
                moduleSize = transStr2Int(String.valueOf(Float.parseFloat(size) * scaleQr));
            }

            String newProtocol = qrBean.getNewProtocol();
            // A newProtocol of "1" sends a raw text command block instead of the ESC QR commands
            // and skips the rest of this method.
            if ("1".equalsIgnoreCase(newProtocol)) {
                this.xtPrintQRCode(qrBean, moduleSize, scaleQr);
                return;
            }

            EscCommand.JUSTIFICATION aligment = this.getAligment(qrBean.getAlignment());
            this.cmd.addSelectJustification(aligment);
            this.cmd.addSelectErrorCorrectionLevelForQRCode((byte) 49);
            this.cmd.addSelectSizeOfModuleForQRCode(moduleSize.byteValue());
            this.cmd.addStoreQRCodeData(qrBean.getValue());
            Integer leftMargin = transStr2Int(qrBean.getLeftMargin());
            // The left margin is set after the data is stored and before the print command, so it
            // applies to this code.
            this.cmd.addSetLeftMargin(leftMargin.shortValue());
            this.cmd.addPrintQRCode();
            this.cmd.addPrintAndLineFeed();
        }
    }

    /**
     * Collects the command text and value as bytes and appends them to the ESC buffer in one call
     * at the end, so if any step throws, the catch leaves the buffer unchanged.
     */
    private void xtPrintQRCode(PrintModel.QRBean qrBean, int moduleSize, float scaleQr) {
        try {
            ArrayList<Byte> datas = new ArrayList<>();
            // The header's fourth field shrinks as the scale drops: with pageWidth 320 and scaleQr
            // 0.5 it is 220 - 0.5 * 400 = 20.
            int pageOffset = (int) ((float) (this.pageWidth - 100) - (1.0F - scaleQr) * 400.0F);
            String command = String.format("! 0 200 200 %d 1\r\nPAGE-WIDTH %d \r\n", pageOffset, this.pageWidth);
            String printCommand = String.format("PRINT\r\n");
            byte[] bs = command.getBytes();
            byte[] buffer = bs;
            int count = bs.length;

            int x;
            for (x = 0; x < count; ++x) {
                byte b = buffer[x];
                datas.add(b);
            }

            EscCommand.JUSTIFICATION aligment = this.getAligment(qrBean.getAlignment());
            // For centered alignment x backs off from the page width by 50 per module plus 76,
            // e.g. 320 - 200 - 76 = 44 for module size 4; other alignments start at 0.
            if (EscCommand.JUSTIFICATION.CENTER == aligment) {
                //居中
                x = this.pageWidth - 50 * moduleSize - 76;
            } else {
                x = 0;
            }

            String qrCodeVal = qrBean.getValue();
            int y = 48;
            // After the header come, in this fixed order, the QR line, the "MA," prefix, the value
            // bytes, ENDQR and PRINT.
            String cmd = String.format("%s QR %d %d M %d U %d\r\n", "BARCODE", x, y, 2, moduleSize);
            bs = cmd.getBytes();
            buffer = bs;
            count = bs.length;

            byte b;
            int index;
            for (index = 0; index < count; ++index) {
                b = buffer[index];
                datas.add(b);
            }

            cmd = String.format("%sA,", "M");
            bs = cmd.getBytes();
            buffer = bs;
            count = bs.length;

            for (index = 0; index < count; ++index) {
                b = buffer[index];
                datas.add(b);
            }

            byte[] qrCodeValBuf = null;

            try {
                // The value is sent in GBK; if that charset is unavailable its bytes are left out
                // and the block is still closed.
                qrCodeValBuf = qrCodeVal.getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
            }

            if (qrCodeValBuf != null) {
                count = qrCodeValBuf.length;

                for (index = 0; index < count; ++index) {
                    b = qrCodeValBuf[index];
                    datas.add(b);
                }
            }

            String endQR = "\r\nENDQR\r\n";
            bs = endQR.getBytes();
            buffer = bs;
            count = bs.length;

            for (index = 0; index < count; ++index) {
                b = buffer[index];
                datas.add(b);
            }

            bs = printCommand.getBytes();
            buffer = bs;
            count = bs.length;

            for (index = 0; index < count; ++index) {
                b = buffer[index];
                datas.add(b);
            }

            // Unboxes the collected bytes into one array for the single append.
            byte[] qrc = new byte[datas.size()];

            for (int i = 0; i < datas.size(); ++i) {
                qrc[i] = (Byte) datas.get(i);
            }

            this.cmd.addArrayToCommand(qrc);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    void printFeedLine(PrintModel.FeedLineBean feedLineBean) {
        String lineVal = feedLineBean.getValue();
        int lineNum = 1;
        if (!TextUtils.isEmpty(lineVal)) {
            // An empty value means one line; larger counts are narrowed to byte.
            lineNum = this.transStr2Int(lineVal);
        }
        this.cmd.addPrintAndFeedLines((byte) lineNum);
    }

    @Override
    void printEnd() {

    }

    @Override
    public Vector<Byte> getCmdData() {
        // Each call adds five more feed lines, so calling this twice puts extra feeds in the
        // buffer.
        this.cmd.addPrintAndFeedLines((byte) 5);
        return this.cmd.getCommand();
    }


    @Override
    void createCommand(String tag, JSONObject jsonObj, String rawData) {
        super.createCommand(tag, jsonObj, rawData);
    }

    private int calculateStrWidth(String str) {
        return this.calculateStrWidth(str, "normal");
    }

    public static int length(String value) {
        int valueLength = 0;
        String wide = "[\u0391-\uffe5]";
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为全角字符
            if (temp.matches(wide)) {
                // 全角字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * Width is columns times font size over two, so under "normal" (24) a narrow char is 12 and a
     * wide one 24, e.g. "Qty" gives 3 * 24 / 2 = 36.
     */
    private int calculateStrWidth(String str, String fontSizeKey) {
        String calculateStr = str;
        Integer fontsize = escFontSzie.get(fontSizeKey);
        int font = fontsize == null ? ((Integer) escFontSzie.get("normal")).intValue() : fontsize.intValue();
        //字符长度
        int strLen = length(calculateStr);
        //字符宽度
        int strWidth = strLen * font / 2;
        return strWidth;

    }

    /**
     * Lays out the header from scale weights and returns the per-column widths that printTableList
     * wraps cells to. Any exception, such as a zero weight sum or fewer weights than titles, falls
     * back to even spacing.
     */
    private int[] printTableTitles(String[] titles, List<PrintModel.TableBean.ScaleTitle> scaleTitles) {
        try {
            if (titles != null && titles.length != 0 && scaleTitles != null && !scaleTitles.isEmpty()) {
                int sum = 0;
                int scale;

                // Sums every weight, including any beyond the title count.
                for (Iterator<PrintModel.TableBean.ScaleTitle> iterator = scaleTitles.iterator(); iterator.hasNext(); sum += scale) {
                    PrintModel.TableBean.ScaleTitle scaleTitle = iterator.next();
                    scale = Integer.parseInt(scaleTitle.getScale());
                }

                // width of one scale unit
                scale = this.pageWidth / sum;
                int titleCount = titles.length;
                int[] perTitleWidth = new int[titleCount];

                for (int k = 0; k < titleCount; ++k) {
                    // Example: pageWidth 320 and weights 2, 1, 1 give unit 80 and widths 160, 80,
                    // 80.
                    perTitleWidth[k] = Integer.parseInt(scaleTitles.get(k).getScale()) * scale;
                }

                String allTitle = "";

                for (String s : titles) {
                    allTitle = allTitle + s;
                }

                // When every title is empty nothing is printed and the weighted widths are
                // returned unchanged.
                if (!TextUtils.isEmpty(allTitle)) {
                    int[] titleWidth = new int[titles.length];

                    for (int k = 0; k < titleWidth.length; ++k) {
                        int width = this.calculateStrWidth(titles[k]);
                        titleWidth[k] = width;
                    }

                    String right = "";
                    int rightWidth = 0;

                    // Columns after the first are resized to their title plus whole spaces, so
                    // their final widths can drift from the weights.
                    for (int k = 1; k < titles.length; ++k) {
                        int needPadding = perTitleWidth[k] - titleWidth[k];
                        String padding = "";
                        if (needPadding > 0) {
                            float emptyCount = (float) needPadding / 12.0F;
                            // Rounds half up: "Qty" (36) in an 80 column needs 44, or 3.67 spaces,
                            // so it gets 4 spaces and a width of 84.
                            int spaceCount = (new BigDecimal(emptyCount)).setScale(0, 4).intValue();
                            for (int l = 0; l < spaceCount; ++l) {
                                padding = padding + " ";
                            }

                            perTitleWidth[k] = titleWidth[k] + spaceCount * 12;
                        } else {
                            // A title wider than its column keeps its own width, pushing the rest
                            // of the line right.
                            perTitleWidth[k] = titleWidth[k];
                        }

                        rightWidth += perTitleWidth[k];
                        right = right + titles[k] + padding;
                    }

                    // the first column takes the remaining width
                    perTitleWidth[0] = this.pageWidth - rightWidth;
                    // Continuing the example, two columns of 84 leave 152 for the first, so "Name"
                    // (48) gets (152 - 48) / 12 = 8 spaces; a negative result adds none.
                    int needsPadding = (perTitleWidth[0] - titleWidth[0]) / 12;
                    String leftTitleSpace = titles[0];

                    for (int k = 0; k < needsPadding; ++k) {
                        leftTitleSpace = leftTitleSpace + " ";
                    }

                    String titleLine = leftTitleSpace + right;
                    this.cmd.addText(titleLine);
                    this.cmd.addPrintAndLineFeed();
                }

                return perTitleWidth;
            } else {
                return this.printTableTitlesDefault(titles);
            }
        } catch (Exception e) {
            NLog.e("printESCImpl", e.getMessage());
            return this.printTableTitlesDefault(titles);
        }
    }

    /**
     * Spreads the leftover width evenly as spaces after every title but the last, which takes
     * whatever width remains. Example: pageWidth 320 and titles "Name", "Qty", "Sum" (width 120)
     * give (320 - 120) / 12 = 16 spaces, split three ways into 5 each; widths become 108, 96 and
     * 320 - 204 = 116.
     */
    private int[] printTableTitlesDefault(String[] titles) {
        String allTitle = "";
        String padding = "";
        int titleCount = titles.length;

        for (int k = 0; k < titleCount; ++k) {
            String title = titles[k];
            allTitle = allTitle + title;
        }

        int strWidth = this.calculateStrWidth(allTitle);
        int needSpaceCount = (this.pageWidth - strWidth) / 12;
        if (titles.length > 1) {
            needSpaceCount /= titles.length;
        }

        for (int s = 0; s < needSpaceCount; ++s) {
            padding = padding + " ";
        }

        int[] titlesWidth = new int[titles.length];
        int tableWidth = 0;
        String titleLine = "";

        for (int k = 0; k < titles.length; ++k) {
            String singleTitle = titles[k];
            singleTitle = singleTitle + (k < titles.length - 1 ? padding : "");
            titleLine = titleLine + singleTitle;
            int singleWidth = titlesWidth[k] = this.calculateStrWidth(singleTitle);
            if (k < titles.length - 1) {
                tableWidth += singleWidth;
            }
        }

        // Guards an empty titles array, which prints an empty line and returns an empty width
        // array.
        if (titles.length > 0) {
            titlesWidth[titles.length - 1] = this.pageWidth - tableWidth;
        }

        this.cmd.addText(titleLine);
        this.cmd.addPrintAndLineFeed();
        return titlesWidth;
    }

    /**
     * Prints each list entry as an optional title line followed by its rows, each row an array of
     * cell strings wrapped to the column widths. A row must not have more cells than there are
     * widths, since only JSONException is caught here.
     */
    private void printTableList(JSONArray rowJsonArray, int[] titlesWidth) {
        try {
            for (int i = 0; i < rowJsonArray.length(); ++i) {
                JSONObject rowObj = rowJsonArray.getJSONObject(i);
                if (rowObj.has("title")) {
                    String title = rowObj.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        this.cmd.addText(title);
                        this.cmd.addPrintAndLineFeed();
                    }
                }

                if (rowObj.has("row")) {
                    JSONArray rows = rowObj.getJSONArray("row");
                    int requireWidth = 0;
                    for (int j = 0; j < rows.length(); ++j) {
                        JSONArray cols = rows.getJSONArray(j);
                        ArrayList<List<String>> colArr = new ArrayList<>();
                        int maxLine = 0;

                        for (int k = 0; k < cols.length(); ++k) {
                            // With no widths, requireWidth keeps its previous value, starting at
                            // 0.
                            if (titlesWidth.length > 0) {
                                requireWidth = titlesWidth[k];
                            }
                            List<String> retStrArray = this.splitStr(cols.getString(k), requireWidth);

                            if (retStrArray.size() > maxLine) {
                                maxLine = retStrArray.size();
                            }

                            colArr.add(retStrArray);
                        }

                        // Columns with fewer wrapped lines get blank lines of width / 12 spaces,
                        // so every column has maxLine lines and later columns stay aligned.
                        for (int k = 0; k < colArr.size(); ++k) {
                            for (int l = 0; l < maxLine; ++l) {
                                if (colArr.get(k).size() <= l) {
                                    int needSpaceCount = titlesWidth[k] / 12;
                                    String padding = "";

                                    for (int r = 0; r < needSpaceCount; ++r) {
                                        padding = padding + " ";
                                    }

                                    colArr.get(k).add(padding);
                                }
                            }
                        }

                        String[] lines = new String[maxLine];

                        // Joins the k-th piece of every column into one printed line.
                        for (int k = 0; k < maxLine; ++k) {
                            String line = "";

                            for (int l = 0; l < colArr.size(); ++l) {
                                line = line + colArr.get(l).get(k);
                            }

                            lines[k] = line;
                        }

                        for (String str : lines) {
                            this.cmd.addText(str);
                            this.cmd.addPrintAndLineFeed();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns pieces of str, each padded with spaces toward requireWidth. The rest after the last
     * cut is always added, so an empty string gives one all-space piece, as does a cut that ends
     * exactly at the last character.
     */
    private List<String> splitStr(String str, int requireWidth) {
        List<String> splitString = new ArrayList<>();
        int start = 0;

        // grow the current piece one char at a time and cut it once it nearly fills the column
        for (int remainLength = str.length(); remainLength > 0; --remainLength) {
            String padding = "";
            String strLeft = str.substring(start, str.length() - remainLength + 1);
            int strWidth = this.calculateStrWidth(strLeft);
            // A piece is cut once its width plus 24 reaches requireWidth: "ABCDEFG" at 84 cuts
            // "ABCDE" (60 + 24) with (84 - 60) / 12 = 2 spaces, then the rest "FG" (24) gets 5.
            if (strWidth + 24 >= requireWidth) {
                start += strLeft.length();
                int spaceCount = (requireWidth - strWidth) / 12;

                for (int k = 0; k < spaceCount; ++k) {
                    padding = padding + " ";
                }

                splitString.add(strLeft + padding);
            }
        }

        String strRest = str.substring(start);
        int spaceCount = (requireWidth - this.calculateStrWidth(strRest)) / 12;
        String padding = "";

        for (int k = 0; k < spaceCount; ++k) {
            padding = padding + " ";
        }

        splitString.add(strRest + padding);
        return splitString;
    }

    /**
     * Maps "center", "left" and "right" to a justification by exact, case-sensitive match; null
     * and any other value give LEFT. The first switch turns the string into an index by hash code,
     * with an equals check, and the second maps that index to the constant.
     */
    public EscCommand.JUSTIFICATION getAligment(String aligmentStr) {
        if (aligmentStr == null) {
            return EscCommand.JUSTIFICATION.LEFT;
        }
        byte index = -1;
        switch (aligmentStr.hashCode()) {
            case -1364013995:
                if (aligmentStr.equals("center")) {
                    index = 0;
                }
                break;
            case 3317767:
                if (aligmentStr.equals("left")) {
                    index = 1;
                }
                break;
            case 108511772:
                if (aligmentStr.equals("right")) {
                    index = 2;
                }
        }

        EscCommand.JUSTIFICATION justification;
        switch (index) {
            case 0:
                justification = EscCommand.JUSTIFICATION.CENTER;
                break;
            case 1:
                justification = EscCommand.JUSTIFICATION.LEFT;
                break;
            case 2:
                justification = EscCommand.JUSTIFICATION.RIGHT;
                break;
            default:
                justification = EscCommand.JUSTIFICATION.LEFT;
        }

        return justification;
    }

}

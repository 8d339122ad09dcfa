/*
 * Builds a random string of emoji. A static list of escaped emoji strings is filled once when the
 * class loads, in groups separated by blank lines under the category comment. getEmojiText joins
 * fifteen random picks from that list. The list is private and only read after loading, so every
 * call draws from the same entries.
 */
package com.elronor.jigsaw.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EmojiUtils {
    /**
     * Static and shared by every caller. The static block fills it before any method can run, so
     * it is never empty when getEmojiText reads it.
     */
    private static List<String> emojiData = new ArrayList<>();

    static {
        //emoji 脸/人/动物/植物/花/天气/食物/饮料/建筑/玩具/日用品/符号
        emojiData.add("\uD83D\uDE00");
        emojiData.add("\uD83D\uDE03");
        emojiData.add("\uD83D\uDE04");
        emojiData.add("\uD83D\uDE01");
        emojiData.add("\uD83D\uDE06");
        emojiData.add("\u263A\uFE0F");
        emojiData.add("\uD83D\uDE0A");
        emojiData.add("\uD83D\uDE07");
        emojiData.add("\uD83D\uDE09");
        emojiData.add("\uD83D\uDE0C");
        emojiData.add("\uD83D\uDE0D");
        emojiData.add("\uD83E\uDD70");
        emojiData.add("\uD83D\uDE18");
        emojiData.add("\uD83D\uDE17");
        emojiData.add("\uD83D\uDE19");
        emojiData.add("\uD83D\uDE1A");
        emojiData.add("\uD83D\uDE0B");
        emojiData.add("\uD83D\uDE1D");
        emojiData.add("\uD83D\uDE1C");
        emojiData.add("\uD83E\uDD13");
        emojiData.add("\uD83D\uDE0E");
        emojiData.add("\uD83E\uDD29");
        emojiData.add("\uD83E\uDD73");
        emojiData.add("\uD83D\uDE0F");
        emojiData.add("\uD83E\uDD17");
        emojiData.add("\uD83D\uDE2C");
        emojiData.add("\uD83E\uDD16");

        emojiData.add("\uD83D\uDE3A");
        emojiData.add("\uD83D\uDE38");
        emojiData.add("\uD83D\uDE3B");
        emojiData.add("\uD83D\uDE3C");
        emojiData.add("\uD83D\uDE3D");

        emojiData.add("\uD83D\uDC50\uD83C\uDFFB");
        emojiData.add("\uD83D\uDC4F\uD83C\uDFFB");
        emojiData.add("\uD83E\uDD1D");
        emojiData.add("\uD83D\uDC4D\uD83C\uDFFB");
        emojiData.add("\u270C\uD83C\uDFFB");
        emojiData.add("\uD83E\uDD1F\uD83C\uDFFB");
        emojiData.add("\uD83E\uDD18\uD83C\uDFFB");
        emojiData.add("\uD83D\uDC4C\uD83C\uDFFB");
        emojiData.add("\uD83E\uDD19\uD83C\uDFFB");
        emojiData.add("\uD83D\uDCAA\uD83C\uDFFB");

        emojiData.add("\uD83E\uDD84");
        emojiData.add("\uD83E\uDDAD");
        emojiData.add("\uD83D\uDC33");
        emojiData.add("\uD83D\uDC0B");
        emojiData.add("\uD83D\uDC2C");
        emojiData.add("\uD83E\uDDA9");
        emojiData.add("\uD83E\uDDA2");

        emojiData.add("\uD83C\uDF35");
        emojiData.add("\uD83C\uDF32");
        emojiData.add("\uD83C\uDF33");
        emojiData.add("\uD83C\uDF34");
        emojiData.add("\uD83C\uDF31");
        emojiData.add("\uD83C\uDF3F");
        emojiData.add("\uD83C\uDF40");
        emojiData.add("\uD83E\uDEB4");
        emojiData.add("\uD83C\uDF43");
        emojiData.add("\uD83C\uDF42");
        emojiData.add("\uD83C\uDF41");
        emojiData.add("\uD83D\uDC90");
        emojiData.add("\uD83C\uDF37");
        emojiData.add("\uD83C\uDF39");
        emojiData.add("\uD83C\uDF3A");
        emojiData.add("\uD83C\uDF38");
        emojiData.add("\uD83C\uDF3C");
        emojiData.add("\uD83C\uDF3B");

        emojiData.add("\uD83C\uDF1E");
        emojiData.add("\uD83D\uDCAB");
        emojiData.add("\u2B50\uFE0F");
        emojiData.add("\uD83C\uDF1F");
        // Entries differ in UTF-16 length: this one is a single escape, most are two, and several
        // in the list are four. So the output's char length is not a fixed multiple of the pick
        // count.
        emojiData.add("\u2728");
        emojiData.add("\uD83D\uDD25");
        emojiData.add("\uD83C\uDF08");
        emojiData.add("\u2600\uFE0F");
        emojiData.add("\uD83C\uDF24");

        emojiData.add("\uD83C\uDF6C");
        emojiData.add("\uD83C\uDF6D");
        emojiData.add("\u2615\uFE0F");
        emojiData.add("\uD83C\uDF7B");
        emojiData.add("\uD83E\uDDCB");
        emojiData.add("\uD83E\uDD42");

        emojiData.add("\uD83C\uDFD6");
        emojiData.add("\uD83C\uDFDD");
        emojiData.add("\uD83C\uDF86");
        emojiData.add("\uD83C\uDF87");
        emojiData.add("\uD83C\uDF20");
        emojiData.add("\uD83D\uDCA1");
        emojiData.add("\uD83D\uDC8E");

        emojiData.add("\uD83E\uDDF8");
        emojiData.add("\uD83D\uDECD");
        emojiData.add("\uD83C\uDF81");
        emojiData.add("\uD83C\uDF88");
        emojiData.add("\uD83C\uDF80");
        emojiData.add("\uD83E\uDE85");
        emojiData.add("\uD83C\uDF8A");
        emojiData.add("\uD83C\uDF89");
        emojiData.add("\uD83D\uDED2");

        emojiData.add("\u2764\uFE0F");
        emojiData.add("\uD83E\uDDE1");
        emojiData.add("\uD83D\uDC9B");
        emojiData.add("\uD83D\uDC9C");
        emojiData.add("\uD83D\uDC95");
        emojiData.add("\uD83D\uDC9E");
        emojiData.add("\uD83D\uDC93");
        emojiData.add("\uD83D\uDC97");
        emojiData.add("\uD83D\uDC96");
        emojiData.add("\uD83D\uDC9D");
        emojiData.add("\uD83D\uDD05");
        emojiData.add("\uD83D\uDD06");
        emojiData.add("\uD83C\uDFB6");
        emojiData.add("\uD83D\uDD14");
        emojiData.add("\uD83D\uDCE2");
        emojiData.add("\uD83D\uDCE3");
        emojiData.add("\uD83D\uDCA0");
        emojiData.add("\uD83D\uDCAF");

    }


    /**
     * 生成字符串
     *
     * @return
     */
    public static String getEmojiText() {
        StringBuilder loremIpsum = new StringBuilder();

        // Fifteen picks per call: if every pick is two chars long the string is 30 chars, and with
        // four-char picks it can reach 60.
        int size = 15;
        for (int i = 0; i < size; i++) {
            // Draws with replacement from the whole list, so repeats are possible; with 116
            // entries, each pick has a 1 in 116 chance of landing on a given entry. Each index
            // comes from getRandomByLength, which makes a new Random every time.
            loremIpsum.append(emojiData.get(getRandomByLength(emojiData.size())));
        }

        return loremIpsum.toString();
    }

    /**
     * length must be positive, or nextInt throws; the result lies in [0, length).
     */
    public static int getRandomByLength(int length) {
        return new Random().nextInt(length);
    }
}

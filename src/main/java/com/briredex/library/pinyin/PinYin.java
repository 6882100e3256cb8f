package com.briredex.library.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text through pinyin4j, in upper case without tones, for sorting, index
 * letters and search. Characters that are not Chinese are kept, with letters in upper case.
 */
public class PinYin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Full pinyin, e.g. "张三" gives "ZHANGSAN" and "Tom" gives "TOM". Null gives "".
     */
    public static String getPinYin(String text) {
        return convert(text, false);
    }

    /**
     * The first letter of each character's pinyin, e.g. "张三" gives "ZS". Null gives "".
     */
    public static String getFirstPinYin(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean firstOnly) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin == null || pinyin.isEmpty()) {
                sb.append(Character.toUpperCase(c));
            } else if (firstOnly) {
                sb.append(pinyin.charAt(0));
            } else {
                sb.append(pinyin);
            }
        }
        return sb.toString();
    }

    /**
     * The first reading of a Chinese character, or null for any other character.
     */
    private static String toPinyin(char c) {
        if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            return null;
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}

/*
 * Independent static text helpers for bracket formatting, Chinese-to-pinyin conversion with
 * pinyin4j, regex search and replace, character stripping, date and code formatting, MD5 hex
 * digests and character checks; they share no state.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {

    /**
     * For example, 3 gives "(3)".
     */
    public static String bracketIndex(int i) {
        final StringBuilder builder = new StringBuilder();
        builder.append('(').append(i).append(')');
        return builder.toString();
    }

    /**
     * For example, 2 and 5 give "(2/5)".
     */
    public static String bracketFraction(int i, int j) {
        final StringBuilder builder = new StringBuilder();
        builder.append('(').append(i).append('/').append(j).append(')');
        return builder.toString();
    }


    /**
     * 获得汉字的拼音全拼 .
     */
    public static String getPinYin(String words) {
        char[] source = words.toCharArray();
        String[] temp = new String[source.length];
        // 自定义输出格式
        HanyuPinyinOutputFormat mOutputFormat = new HanyuPinyinOutputFormat();
        mOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        String pinyingParam = "";
        try {
            int sourleLength = source.length;
            for (int i = 0; i < sourleLength; i++) {
                String str = Character.toString(source[i]);
                //是否是汉字
                if (str.matches("[\\u4E00-\\u9FA5]+")) {
                    // For a character with several readings only the first reading is used; a null
                    // result adds nothing for that character.
                    temp = PinyinHelper.toHanyuPinyinStringArray(source[i], mOutputFormat);
                    if (temp != null) {
                        pinyingParam += temp[0];
                    }
                } else {
                    pinyingParam += Character.toString(source[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception ex) {
            AppLogger.errorAndSave("getPinYin:", String.valueOf(ex.getCause() != null ? ex.getCause() : ex));
        }
        // After either catch, the text converted before the failure is still returned.
        return pinyingParam.toLowerCase();
    }

    /**
     * 获得拼音首字母
     * @param name 名字
     */
    public static String getFirstLetter(String name) {
        // An empty name throws. A Chinese first character gives the first letter of its first
        // reading, any other character is kept, and the result is uppercased, so "abc" gives "A".
        char firstChar=name.charAt(0);
        String pinYin= "";
        String[] xymm= PinyinHelper.toHanyuPinyinStringArray(firstChar);
        if(xymm != null){
            pinYin+=xymm[0].charAt(0);
        }else{
            pinYin+=firstChar;
        }
        return pinYin.toUpperCase();
    }

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isMobileNumber(String number) {
        // Uses find, so any run of 11 digits starting with 1 anywhere in the text counts:
        // "ab12345678901" returns true.
        return number != null && (containsMatch(number, "1\\d{10}") || containsMatch(number, "1\\d{11}"));
    }

    /**
     * True when the pattern occurs anywhere in value; a null or empty value or regex gives false.
     */
    public static boolean containsMatch(String value, String regex) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(regex)) {
            Pattern regexPattern = Pattern.compile(regex);
            return regexPattern.matcher(value).find();
        } else {
            return false;
        }
    }

    /**
     * Unlike containsMatch, the whole value must match: "a1" against "\\d" is false here but true
     * there.
     */
    public static boolean fullMatch(String value, String regex) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(regex)) {
            Pattern regexPattern = Pattern.compile(regex);
            return regexPattern.matcher(value).matches();
        } else {
            return false;
        }
    }

    /**
     * Deletes every match and then trims surrounding whitespace; a bad regex throws
     * PatternSyntaxException.
     */
    public static String replaceRegex(String raw, String regex) throws PatternSyntaxException {
        Pattern regexPattern = Pattern.compile(regex);
        return regexPattern.matcher(raw).replaceAll("").trim();
    }

    public static String findRegex(String raw, String regex) {
        Pattern regexPattern = Pattern.compile(regex);
        Matcher regexMatcher = regexPattern.matcher(raw);
        return regexMatcher.find() ? regexMatcher.group() : null;
    }

    public static String removeNewlines(String content) {
        // Null or empty input gives null, not an empty string; only '\n' is removed, so '\r'
        // stays.
        if (content == null || content.equals("")) {
            return null;
        }
        char[] cTemp = content.toCharArray();
        StringBuilder buffer = new StringBuilder();
        for (char c : cTemp) {
            if (c != '\n') {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    public static String removeSpaces(String content) {
        // Null or empty input gives null; only the ASCII space is removed, so tabs stay.
        if (content == null || content.equals("")) {
            return null;
        }
        char[] cTemp = content.toCharArray();
        StringBuilder buffer = new StringBuilder();
        for (char c : cTemp) {
            if (c != ' ') {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }


    /**
     * Month and day below 10 get a leading zero but the year does not, so 5, 3 and 7 give
     * "5-03-07".
     */
    public static String formatDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month).append("-");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * Keeps only digits, non-ASCII ones included, and '|', so "a1 |2b" gives "1|2"; null gives
     * null and an empty string is returned unchanged.
     */
    public static String keepDigitsAndPipes(String input) {
        if (input == null) {
            return null;
        }
        int length = input.length();
        if (length > 0) {
            int i = 0;
            int j = 0;
            char[] newCharArray = new char[length];
            while (i < length) {
                char c = input.charAt(i);
                if (!Character.isWhitespace(c)
                        && (Character.isDigit(c) || c == '|')) {
                    newCharArray[j++] = c;
                }
                i++;
            }
            return new String(newCharArray, 0, j);
        }
        return input;
    }

    /**
     * 提取6位字母和数字的组合
     */
    public static String extractSixCharCode(String text) {
        // The lookarounds require exactly six ASCII letters or digits with no such character on
        // either side, so "ab 1a2b3c!" gives "1a2b3c", and a longer run yields nothing from that
        // run.
        String regex = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{6})(?![a-zA-Z0-9])";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(0) : null;
    }

    /**
     * Hashes the text's bytes in the platform default charset into 32 lowercase hex characters.
     * Adding 256 maps a signed byte to 0–255 and the zero pad keeps two digits, so byte -1 becomes
     * "ff" and 10 becomes "0a". If MD5 is unavailable, an empty string is returned.
     */
    public static String md5(String text) {
        String strRet = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(text.getBytes());
            byte s[] = m.digest();
            String result = "";
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < s.length; i++) {
                int v = s[i];
                if (v < 0)
                    v += 256;
                if (v < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(v));
            }
            result = sb.toString();
            strRet = result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strRet;
    }

    public static String removeLineBreaks(String text) {
        // Removes both '\r' and '\n', and, unlike removeNewlines, returns an empty string for
        // empty text.
        return text.replaceAll("[\\r\\n]", "");
    }

    /**
     * 判断指定位置的字符是否为表情符号的高位代理字符
     */
    public static boolean isSurrogateAt(String text, int index) {
        // Only the two high-surrogate values listed give true; an out-of-range index throws.
        char c = text.charAt(index);
        return c == 0xd83d || c == 0xd83c;
    }

    public static boolean isInvalidXmlChar(char c) {
        // True for characters outside the XML 1.0 allowed set of tab, LF, CR, 0x20–0xD7FF and
        // 0xE000–0xFFFD; for example, 0x1 and 0xFFFE give true.
        return c != 0x9 && c != 0xA && c != 0xD && (c < 0x20 || c > 0xD7FF)
                && (c < 0xE000 || c > 0xFFFD) && (c < 0x10000 || c > 0x10FFFF);
    }

}

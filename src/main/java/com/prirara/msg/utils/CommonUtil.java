package com.prirara.msg.utils;

import android.content.Context;
import android.net.Uri;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Helpers of the IM core: pinyin for sorting, zlib for message bodies, request strings.
 */
public class CommonUtil {

    /**
     * Index letter of a name: the upper-case first letter of its first character's pinyin (or of
     * the character itself), "#" when that is not a letter from A to Z.
     */
    public static String converterToFirstSpell(String name) {
        String spell = cn2Spell(name);
        char first = spell.isEmpty() ? '#' : Character.toUpperCase(spell.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * Each Chinese character replaced by its first pinyin reading, lower case without tones;
     * other characters kept. Null gives "".
     */
    public static String cn2Spell(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = c > 127 ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    public static byte[] deflater(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * The UTF-8 text of zlib data; null when the data is not zlib.
     */
    public static String inflater(byte[] input) {
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 4);
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Where the server certificate is downloaded to (FileStore.downloadFile names it EccSite).
     */
    public static String getCerFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/EccSite";
    }

    public static boolean isRegexFind(String text, String regex) {
        return Pattern.compile(regex).matcher(text).find();
    }

    public static String list2Str(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String encodeParams(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The path of a URL, without host and query, e.g. "/users/login.json".
     */
    public static String getUrlSuffix(String url) {
        return Uri.parse(url).getPath();
    }
}

/*
 * Serializable holder whose nested PinYinElement carries a pinyin string, a list of token pinyin
 * strings, and a firstChars string.
 */
package com.prirara;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinYinData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class PinYinElement implements Serializable {
        private static final long serialVersionUID = 1L;

        public String pinyin;
        public List<String> tokenPinyinList;
        public String firstChars;

        /**
         * A new element starts with an empty list and an empty firstChars, while pinyin stays null
         * until it is set.
         */
        public PinYinElement() {
            tokenPinyinList = new ArrayList<String>();
            firstChars = "";
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PinYinElement [pinyin=").append(pinyin).append(", firstChars=").append(firstChars)
                    .append("]");

            // Tokens are appended after the closing bracket, each followed by a comma. For
            // example, tokens a and b give tokenPinyinList:a,b,
            StringBuilder tokens = new StringBuilder();
            tokens.append("tokenPinyinList:");
            for (String token : tokenPinyinList) {
                tokens.append(token).append(",");
            }
            sb.append(tokens);
            return sb.toString();
        }

    }
}

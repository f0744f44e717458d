/*
 * Weighs the text kept outside the replaced range first and rejects the whole input with an empty
 * result if that alone passes the view's maximum. It then weighs the incoming characters on top of
 * that total and keeps only the prefix that fits.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.selravik.wheetalk.widget.NameEditText;

// 汉字等非 ASCII 字符按 2 个长度计算，总长度不能超过设定的最大长度
public class NameLengthFilter implements InputFilter{


    final NameEditText editText;

    public NameLengthFilter(NameEditText editText){
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // 先看看dest 的长度
        int destLen = 0;
        int dendWeight, beginWeight, weight;
        // Characters in [dstart, dend) are skipped because the edit replaces them; the loop stops
        // early once the count passes the maximum.
        for(dendWeight = 0, beginWeight = 0; (destLen <= NameEditText.getMaxLength(editText) && (dendWeight <
                dest.length())); beginWeight++, dendWeight = beginWeight){
            if(dendWeight >= dstart && dendWeight < dend){
                continue;
            }
            weight = dest.charAt(dendWeight);
            if(weight < 128){
                destLen = destLen + 1;
            } else {
                destLen = destLen + 2;
            }
        }
        if(destLen > NameEditText.getMaxLength(editText)){
            return "";
        }

        // 再看看source 的长度，接着 dest 的长度累加
        int sourceLen = destLen;
        int endWeight;

        // The loop exits just after the character that pushes the total past the maximum, so
        // endWeight - 1 characters fit: with max 10, dest weight 8 and source "你好", the totals are
        // 10 then 12, endWeight is 2, and "你" is kept.
        for(endWeight = 0; (sourceLen <= NameEditText.getMaxLength(editText) && (endWeight <
                source.length())); endWeight++){

            weight = source.charAt(endWeight);
            if(weight < 128){
                sourceLen++;
            } else {
                sourceLen += 2;
            }
        }

        // 大于最大值，对 source 进行切割
        if(sourceLen > NameEditText.getMaxLength(editText)){
            // Incoming text that contains an emoji is dropped entirely instead of being cut.
            if(CharacterListUtil.containsEmoji(source.toString().toCharArray())){
                return "";
            } else{
                // 还是要回退一个格才行。
                return source.subSequence(0, endWeight - 1);
            }

        }
        return source.subSequence(0, endWeight);
    }
}

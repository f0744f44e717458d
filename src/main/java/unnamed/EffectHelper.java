/*
 * Converts between effect ids, display names, Effect objects and JSON. getEffectName is the single
 * id-to-name table, and parseEffect and createEffect build Effect objects from it. toJson and
 * fromJson round-trip an EffectMessage through Gson, with fromJson taking its target type from
 * EffectMessageTypeToken.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;

public class EffectHelper {
    private static final String LOG_TAG = EffectHelper.class.getSimpleName();

    private EffectHelper() {
    }

    /**
     * Covers ids 1000 to 1011. That includes 1008, which createEffectGroup does not list.
     */
    public static String getEffectName(int effectId) {
        if (effectId == 1000) {
            return "正常";
        }

        //弹幕
        if (effectId == 1001) {
            return "弹幕";
        }

        //纸飞机
        if (effectId == 1002) {
            return "灰机";
        }

        //害羞
        if (effectId == 1003) {
            return "害羞";
        }

        //拼音
        if (effectId == 1004) {
            return "拼音";
        }

        //爆闪
        if (effectId == 1005) {
            return "爆闪";
        }

        //闪电
        if (effectId == 1006) {
            return "闪电";
        }

        //骇客
        if (effectId == 1007) {
            return "骇客";
        }

        //摇摆
        if (effectId == 1008) {
            return "摇摆";
        }

        //并行
        if (effectId == 1009) {
            return "并行";
        }

        //拼字
        if (effectId == 1010) {
            return "拼字";
        }

        //撞墙
        if (effectId == 1011) {
            return "撞墙";
        }



        // Any other id, including the placeholder 0, yields null, and parseEffect and createEffect
        // pass that null on as the Effect's name.
        return null;
    }

    public static String getEffectIdString(Effect effect) {
        // A null Effect gives null, not the string "null".
        return effect == null ? null : String.valueOf(effect.getId());
    }

    /**
     * Returns null for a null or non-numeric string such as "abc". A number outside the table,
     * such as "42", still gives an Effect with id 42 and a null name.
     */
    public static Effect parseEffect(String effectStr) {
        Effect effect = null;
        if (effectStr != null) {
            try {
                int id = Integer.parseInt(effectStr);
                String name = getEffectName(id);
                effect = new Effect(id, name);
            } catch (NumberFormatException e) {

            }
        }
        return effect;
    }

    /**
     * Unknown ids still produce an Effect, with a null name.
     */
    public static Effect createEffect(int id) {
        Effect effect = null;
        try {
            String name = getEffectName(id);
            effect = new Effect(id, name);
        } catch (NumberFormatException e) {

        }
        return effect;
    }

    public static String toJson(EffectMessage effectMessage) {
        return new Gson().toJson(effectMessage);
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is swallowed so the method
     * returns null. A successful parse is logged at debug level with the elapsed milliseconds.
     */
    public static EffectMessage fromJson(String json) {
        long s = System.currentTimeMillis();
        EffectMessage effectMessage = null;
        Gson gsonHelper = new Gson();
        try {
            effectMessage = gsonHelper.fromJson(json, new EffectMessageTypeToken().getType());
            AppLogger.debug(LOG_TAG, "fromJson " + effectMessage + "using time " + (System.currentTimeMillis() - s));
        } catch (JsonSyntaxException e) {

        }

        return effectMessage;
    }


}

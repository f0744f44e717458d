/*
 * Builds the fixed catalogue of text effects and picks a random entry from it. The catalogue is
 * one group, id 1, holding twelve Effect entries, and each entry pairs a numeric id with its
 * display name. Entry 0, with id 0, is a "随机" placeholder rather than a playable effect;
 * getRandomEffect skips it.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EffectGroups {
    private static final String LOG_TAG = EffectGroups.class.getSimpleName();

    /**
     * 每一组特效设置默认在一个组中
     */
    public static List<EffectGroup> getEffectGroups() {
        // New list and Effect objects are built on every call, so a caller that mutates the result
        // does not affect other callers.
        List<EffectGroup> effectGroups = new ArrayList<EffectGroup>();
        effectGroups.add(createEffectGroup(1, 10));
        return effectGroups;
    }

    /**
     * Draws from the twelve entries but folds index 0 into 1. nextInt(12) returning 0 or 1 both
     * yield the id-1000 entry, so id 0 is never returned and id 1000 comes up twice as often as
     * any other.
     */
    public static Effect getRandomEffect() {
        List<Effect> effectList = getEffectGroups().get(0).getEffectList();
        Random effectRandomer = new Random();
        int index = effectRandomer.nextInt(effectList.size());
        if (index == 0) {
            index += 1;
        }

        return effectList.get(index);
    }


    /**
     * The order of the adds below is the order getRandomEffect indexes into. The id feeds both
     * setId and the description; for example, id 1 gives "组1".
     */
    public static EffectGroup createEffectGroup(int id, int len) {

        List<Effect> effects = new ArrayList<Effect>();

        effects.add(new Effect(0, "随机"));
        effects.add(new Effect(1000, "正常"));

        //弹幕
        effects.add(new Effect(1001, "弹幕"));
        //害羞
        effects.add(new Effect(1003, "害羞"));
        //拼音
        effects.add(new Effect(1004, "拼音"));
        //爆闪
        effects.add(new Effect(1005, "爆闪"));
        //闪电
        effects.add(new Effect(1006, "闪电"));
        //骇客
        effects.add(new Effect(1007, "骇客"));
        //灰机
        effects.add(new Effect(1002, "灰机"));
        //拼字
        effects.add(new Effect(1010, "拼字"));

        //并行
        effects.add(new Effect(1009, "并行"));
        //撞墙
        effects.add(new Effect(1011, "撞墙"));


        EffectGroup effectGroup = new EffectGroup();
        effectGroup.setId(id);
        effectGroup.setDescription("组" + id);
        effectGroup.setEffectList(effects);
        return effectGroup;
    }
}

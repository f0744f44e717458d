/*
 * Builds the effect view that matches an Effect's id, in two flavours: createEffectView for
 * playback and createEffectImageView, which also hands the view an isForImage flag. Both dispatch
 * on ids 1000 to 1011 and pass work to one small builder per view type. Each builder constructs
 * the view from the Context, then sets the text and the base text size; the image builders also
 * call setForImage. Id 1009 is the only one needing an extra value: the Effect's view height,
 * which becomes the ParallelView's line count.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AirplaneView;
import com.selravik.effects.animate.widget.AutoScrollView;
import com.selravik.effects.animate.widget.BlankView;
import com.selravik.effects.animate.widget.FlashShakeView;
import com.selravik.effects.animate.widget.KnockWallView;
import com.selravik.effects.animate.widget.LightningView;
import com.selravik.effects.animate.widget.ParallelView;
import com.selravik.effects.animate.widget.PinyinView;
import com.selravik.effects.animate.widget.ShakeView;
import com.selravik.effects.animate.widget.ShyView;
import com.selravik.effects.animate.widget.WTBarrageView;
import com.selravik.effects.animate.widget.WaveView;

public class EffectViewFactory {
    /**
     * Any id not in 1001 to 1011, such as 1000 or the catalogue's placeholder 0, ends in a
     * BlankView, so this never returns null. A null effect throws NullPointerException at the
     * first getId call.
     */
    public static EffectView createEffectView(Context context, String text, int baseSize,Effect effect){
        EffectView effectView;
        if (effect.getId() == 1001){
            effectView = createWTBarrageView(context, text,baseSize);
        }else if (effect.getId() == 1002){
            effectView = createAirplaneView(context, text, baseSize);
        }else if (effect.getId() == 1003){
            effectView = createShyView(context, text, baseSize);
        }else if (effect.getId() == 1004){
            effectView = createPinyinView(context, text, baseSize);
        }else if (effect.getId() == 1005){
            effectView = createFlashShakeView(context,text,baseSize);
        }else if (effect.getId() == 1006){
            effectView = createLightningView(context, text, baseSize);
        }else if (effect.getId() == 1007){
            effectView = createWaveView(context, text, baseSize);
        }else if (effect.getId() == 1008){
            effectView = createShakeView(context, text, baseSize);
        }else if (effect.getId() == 1009){
            effectView = createParallelView(context, text, baseSize, effect.getViewHeight());
        }else if (effect.getId() == 1010){
            effectView = createAutoScrollView(context, text, baseSize);
        }else if (effect.getId() == 1011){
            effectView = createKnockWallView(context, text, baseSize);
        }else if (effect.getId() == 1000){
            // A non-zero Effect colour switches the plain text view into image mode, which makes
            // its text white. A colour of 0 keeps the account's lucky colour instead.
            boolean isForImage = false;
            if (effect.getColor() != 0){
                isForImage = true;
            }
            AppLogger.debug("isForImage:",""+isForImage);
            effectView = createBlankView(context, text, baseSize,isForImage);
        }else{
            // Same colour test as the 1000 branch, applied to every id the chain did not match,
            // for example 0.
            boolean isForImage = false;
            if (effect.getColor() != 0){
                isForImage = true;
            }
            AppLogger.debug("isForImage:",""+isForImage);
            effectView = createBlankView(context, text, baseSize,isForImage);
        }

        return effectView;
    }


    /**
     * Unlike createEffectView, the caller supplies isForImage instead of deriving it from the
     * Effect colour. Ids outside 1000 to 1011 leave effectView null, so callers must handle a null
     * result.
     */
    public static EffectView createEffectImageView(Context context, String text, int baseSize,Effect effect,boolean isForImage){
        EffectView effectView = null;
        if (effect.getId() == 1001){
            effectView = createWTBarrageImageView(context, text,baseSize,isForImage);
        }else if (effect.getId() == 1002){
            effectView = createAirplaneImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1003){
            effectView = createShyImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1004){
            effectView = createPinyinImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1005){
            effectView = createFlashShakeImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1006){
            effectView = createLightningImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1007){
            effectView = createWaveImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1008){
            effectView = createShakeImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1009){
            effectView = createParallelImageView(context, text, baseSize,isForImage, effect.getViewHeight());
        }else if (effect.getId() == 1010){
            effectView = createAutoScrollImageView(context, text, baseSize,isForImage);
        }else if (effect.getId() == 1011){
            effectView = createKnockWallImageView(context, text, baseSize,isForImage);
        }
        // Checked outside the else-if chain; since 1000 matched none of those branches, this is
        // the only assignment for it.
        if (effect.getId() == 1000){
            effectView = createBlankView(context, text, baseSize,isForImage);

        }

        return effectView;
    }

    // 仅仅是一个文字的view
    public static EffectView  createBlankView(Context context,String text,int baseSize, boolean isForImage){
        // BlankView is the only view here whose text colour the factory picks: white in image
        // mode, otherwise the lucky colour. That path needs AccountManager.getInstance() and its
        // getLuckyColor() to be non-null.
        BlankView blankView = new BlankView(context);
        blankView.setText(text);
        blankView.setTextBaseSize(baseSize);
        blankView.setForImage(isForImage);
        if (isForImage){
            blankView.setTextColor(Color.WHITE);
        }
        else{
            blankView.setTextColor(AccountManager.getInstance().getLuckyColor().getColor());

        }
        return blankView;
    }


    /**
     * 创建弹幕型的
     */
    public static WTBarrageView createWTBarrageView(Context context,String text,int baseSize){
        // Playback builders like this one never call setForImage, so the view keeps its class's
        // default for that flag.
        WTBarrageView wtBarrageView = new WTBarrageView(context);
        wtBarrageView.setText(text);
        wtBarrageView.setTextBaseSize(baseSize);
        return wtBarrageView;
    }


    /**
     * Same as createWTBarrageView plus setForImage, the pattern every image builder below follows.
     */
    public static WTBarrageView createWTBarrageImageView(Context context,String text,int baseSize,boolean isForImage){
        WTBarrageView wtBarrageView = new WTBarrageView(context);
        wtBarrageView.setText(text);
        wtBarrageView.setTextBaseSize(baseSize);
        wtBarrageView.setForImage(isForImage);
        return wtBarrageView;
    }


    /**
     * 创建飞机的View
     */
    public static AirplaneView createAirplaneView(Context context,String text,int baseSize){
        // Reached for id 1002 from createEffectView.
        AirplaneView airplaneView = new AirplaneView(context);
        airplaneView.setText(text);
        airplaneView.setTextBaseSize(baseSize);
        return airplaneView;
    }

    /**
     * Reached for id 1002 from createEffectImageView.
     */
    public static AirplaneView createAirplaneImageView(Context context,String text,int baseSize,boolean isForImage){
        AirplaneView airplaneView = new AirplaneView(context);
        airplaneView.setText(text);
        airplaneView.setTextBaseSize(baseSize);
        airplaneView.setForImage(isForImage);
        return airplaneView;
    }

    /**
     * 创建害羞的View
     */
    public static ShyView createShyView(Context context,String text,int baseSize){
        // Reached for id 1003.
        ShyView stutterView = new ShyView(context);
        stutterView.setText(text);
        stutterView.setTextBaseSize(baseSize);
        return stutterView;
    }

    public static ShyView createShyImageView(Context context,String text,int baseSize,boolean isForImage){
        ShyView stutterView = new ShyView(context);
        stutterView.setText(text);
        stutterView.setTextBaseSize(baseSize);
        stutterView.setForImage(isForImage);
        return stutterView;
    }



    /**
     * 创建拼音的View
     */
    public static PinyinView createPinyinView(Context context,String text,int baseSize){
        // Reached for id 1004.
        PinyinView pinyinView = new PinyinView(context);
        pinyinView.setText(text);
        pinyinView.setTextBaseSize(baseSize);
        return pinyinView;
    }

    public static PinyinView createPinyinImageView(Context context,String text,int baseSize,boolean isForImage){
        PinyinView pinyinView = new PinyinView(context);
        pinyinView.setText(text);
        pinyinView.setTextBaseSize(baseSize);
        pinyinView.setForImage(isForImage);
        return pinyinView;
    }

    /**
     * 创建爆闪的View
     */
    public static FlashShakeView createFlashShakeImageView(Context context,String text,int baseSize,boolean isForImage){
        // The image builder for id 1005 is declared before its playback counterpart; the two
        // differ only in the setForImage call.
        FlashShakeView flashShakeView = new FlashShakeView(context);
        flashShakeView.setText(text);
        flashShakeView.setTextBaseSize(baseSize);
        flashShakeView.setForImage(isForImage);
        return flashShakeView;
    }

    /**
     * 创建爆闪的View
     */
    public static FlashShakeView createFlashShakeView(Context context,String text,int baseSize){
        // Reached for id 1005 from createEffectView.
        FlashShakeView flashShakeView = new FlashShakeView(context);
        flashShakeView.setText(text);
        flashShakeView.setTextBaseSize(baseSize);
        return flashShakeView;
    }

    /**
     * 创建 闪电 效果
     */
    public static LightningView createLightningView(Context context,String text,int baseSize){
        // Reached for id 1006 in both dispatchers.
        LightningView lightningView = new LightningView(context);
        lightningView.setText(text);
        lightningView.setTextBaseSize(baseSize);
        return lightningView;
    }

    /**
     * 创建 闪电 效果
     */
    public static LightningView createLightningImageView(Context context,String text,int baseSize,boolean isForImage){
        LightningView lightningView = new LightningView(context);
        lightningView.setText(text);
        lightningView.setTextBaseSize(baseSize);
        lightningView.setForImage(isForImage);
        return lightningView;
    }

    /**
     * 创建 水波纹 效果
     */
    public static WaveView createWaveView(Context context,String text,int baseSize){
        // WaveView, ShakeView, AutoScrollView and KnockWallView are built through a two-argument
        // constructor with null as the second argument, rather than the Context-only constructor
        // the others use.
        WaveView waveView = new WaveView(context,null);
        waveView.setText(text);
        waveView.setTextBaseSize(baseSize);
        return waveView;
    }

    /**
     * 创建 水波纹 效果
     */
    public static WaveView createWaveImageView(Context context,String text,int baseSize,boolean isForImage){
        WaveView waveView = new WaveView(context,null);
        waveView.setText(text);
        waveView.setTextBaseSize(baseSize);
        waveView.setForImage(isForImage);
        return waveView;
    }

    /**
     * 创建 并行 效果
     */
    public static ParallelView createParallelView(Context context,String text,int baseSize,int lines){
        // The lines argument goes into the third constructor argument, before text and size are
        // set. Both dispatchers fill it from effect.getViewHeight().
        ParallelView parallelView = new ParallelView(context,null, lines);
        parallelView.setText(text);
        parallelView.setTextBaseSize(baseSize);
        return parallelView;
    }

    /**
     * 创建 并行 效果
     */
    public static ParallelView createParallelImageView(Context context,String text,int baseSize,boolean isForImage, int lines){
        // Here the line count is the last parameter, but it reaches the constructor the same way
        // as in createParallelView.
        ParallelView parallelView = new ParallelView(context,null, lines);
        parallelView.setText(text);
        parallelView.setTextBaseSize(baseSize);
        parallelView.setForImage(isForImage);
        return parallelView;
    }

    /**
     * 创建 荡漾 效果
     */
    public static ShakeView createShakeView(Context context,String text,int baseSize){
        // ShakeView serves id 1008, which createEffectGroup does not list, so it is reached only
        // through an Effect built with that id some other way, for example
        // EffectHelper.createEffect(1008).
        ShakeView shakeView = new ShakeView(context,null);
        shakeView.setText(text);
        shakeView.setTextBaseSize(baseSize);
        return shakeView;
    }

    /**
     * 创建 荡漾 效果
     */
    public static ShakeView createShakeImageView(Context context,String text,int baseSize,boolean isForImage){
        ShakeView shakeView = new ShakeView(context,null);
        shakeView.setText(text);
        shakeView.setTextBaseSize(baseSize);
        shakeView.setForImage(isForImage);
        return shakeView;
    }

    /**
     * 创建拼字的view
     */
    public static AutoScrollView createAutoScrollView(Context context,String text,int baseSize){
        // Id 1010 ("拼字") maps to AutoScrollView.
        AutoScrollView autoScrollView = new AutoScrollView(context,null);
        autoScrollView.setText(text);
        autoScrollView.setTextBaseSize(baseSize);
        return autoScrollView;
    }

    /**
     * 创建拼字的view
     */
    public static AutoScrollView createAutoScrollImageView(Context context,String text,int baseSize,boolean isForImage){
        AutoScrollView autoScrollView = new AutoScrollView(context,null);
        autoScrollView.setText(text);
        autoScrollView.setTextBaseSize(baseSize);
        autoScrollView.setForImage(isForImage);
        return autoScrollView;
    }



    /**
     * 创建 撞墙 效果
     */
    public static KnockWallView createKnockWallView(Context context,String text,int baseSize){
        // Id 1011 ("撞墙") maps to KnockWallView.
        KnockWallView knockWallView = new KnockWallView(context,null);
        knockWallView.setText(text);
        knockWallView.setTextBaseSize(baseSize);
        return knockWallView;
    }

    /**
     * 创建 撞墙 效果
     */
    public static KnockWallView createKnockWallImageView(Context context,String text,int baseSize,boolean isForImage){
        KnockWallView knockWallView = new KnockWallView(context,null);
        knockWallView.setText(text);
        knockWallView.setTextBaseSize(baseSize);
        knockWallView.setForImage(isForImage);
        return knockWallView;
    }
}

package unnamed;

public interface EffectView {
    /**
     * The last element is an ARGB color with full alpha (0xFF).
     */
    static final int[] shadowParams = {2, 1, 1, 0xFF262626};

    /**
     * Shows the effect at rest with this text, then saves its drawing cache under the text.
     */
    void resumeAndSaveSnapshot(String text);

    /**
     * 动画开始前的准备工作</br>
     * 初始化一些动画的参数
     */
    void reset();

    /**
     * 开始新的特效动画
     */
    void start();

    void pause();

    void resume();

    /**
     * 循环播放
     */
    void setRepeatMode(boolean repeatMode);


    void stop();

    /**
     * 动画的持续时长
     */
    int getDuration();

}

/*
 * Hosts an OpenGL ES 2 surface where finger strokes paint doodles over a background bitmap, with
 * undo, redo, replay and pinch zoom. In flinger mode touches go only to a gesture detector.
 * Otherwise the UI thread turns them into renderer tasks, posted with queueEvent to the GL thread,
 * and into width-scaled points that are saved as one DoodleFragment per finished stroke. Saved
 * fragments live in doodleMessage; undoAll moves them to redoMessage, and mergeDoodles or
 * restoreDoodles bring them back. A HandlerThread feeds point lists to the renderer one point per
 * message. Task and listener classes reach private state through the static accessors and share
 * lock for releaseRequested.
 */
package com.selravik.effects.doodle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import com.prirara.particle.kernel.MagicGLRender;
import com.prirara.particle.kernel.ScrawlLine;
import com.prirara.particle.kernel.Vector2;
import com.selravik.effects.doodle.model.DoodleFragment;
import com.selravik.effects.doodle.model.DoodleMessage;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundInitTask;
import unnamed.ColorUtils;
import unnamed.DoodleFromBitmapTask;
import unnamed.DoodleInitTask;
import unnamed.DoodleMessageUtils;
import unnamed.DoodleTouchListener;
import unnamed.DrawTextureTask;
import unnamed.FloatDoodleTask;
import unnamed.GestureListener;
import unnamed.AppLogger;
import unnamed.MagicFingerDownTask;
import unnamed.MagicFingerMoveRedrawTask;
import unnamed.MagicFingerMoveTask;
import unnamed.OuterFingerMoveTask;
import unnamed.ParticleTextures;
import unnamed.ReadPixelsCallbackTask;
import unnamed.ReleaseMagicTask;
import unnamed.StringDoodleTask;
import unnamed.SurfaceCreatedTask;
import unnamed.SyncPauseTask;

public class MagicGLSurfaceView extends GLSurfaceView implements MagicGLRender.MagicListener {

    private static final String TAG = "MagicGLSurfaceView";

    public interface StateListener {
        void onPrepared(MagicGLSurfaceView view);

        void onReleased(MagicGLSurfaceView view);

        void onUpdated(MagicGLSurfaceView view);

        void onRefreshed(MagicGLSurfaceView view);
    }


    /**
     * Starting color for the reusable ScrawlLine, given as four float components; colors chosen
     * later come from ColorUtils.HEX_COLORS instead.
     */
    private static final float[] DEFAULT_COLOR = {0.76862746F, 1.0F, 0.1882353F, 1.0F};
    private static final String DEFAULT_PAR_PATH = ParticleTextures.MASK_JPG;
    private static final String DEFAULT_MASK_PATH = ParticleTextures.PARTICLE_PNG;
    private MagicGLRender renderer;
    private DoodleMessage doodleMessage; //记录涂鸦的轨迹坐标
    private DoodleMessage redoMessage;//要恢复的数据
    private ArrayList<PointF> points; //临时存放一次涂抹的轨迹
    /**
     * Decides how endStroke tags a stroke. A value of 10 stores a color hex and a color tag, 5
     * stores an encoded texture id, and any other value stores neither. init sets it to 10.
     */
    private int brushType;
    private ScrawlLine scrawlLine; // 临时存放涂鸦的配置，每次直接覆盖原来的值，不用重新new一个ScrawlLine对象
    private Bitmap bgBitmap = null;
    private boolean sendPending; // 是否要发送数据到动画线程
    private DoodleTouchListener doodleListener;
    private boolean moved = false;
    private boolean touchDown = false;
    private AnimationThread animationThread;
    /**
     * Timestamps in ms. downTime marks the first finger and pointerDownTime a later finger, which
     * is 0 when there is none. lastTouchTime marks the last down or pointer-up and is used to hold
     * moves back for 50 ms.
     */
    private long lastTouchTime = 0l;
    private long pointerDownTime;
    private long downTime;
    /**
     * Guards releaseRequested, which task classes also reach through getLock.
     */
    private Object lock = new Object();
    private Handler handler;
    private boolean releaseRequested = false;
    /**
     * surfaceReady turns false only when the surface is created without a background bitmap.
     * surfaceValid tracks whether queued GL work can run: it is true from surface creation or
     * change until the surface is destroyed.
     */
    private boolean surfaceReady = true;
    private boolean surfaceValid = false;
    private StateListener guesterListener;
    private ScaleGestureDetector scaleDetector = null;
    private boolean locked = false; //锁定，不可编辑
    private GestureDetector gestureDetector;
    /**
     * After setMagicTexture this holds the texture id instead of a color index, and endStroke
     * encodes it when brushType is 5.
     */
    private int currentIndex = 0; // 当前涂鸦的颜色索引


    /**
     * Cleared whenever a new background bitmap arrives, so initRenderer uploads it again; set once
     * the upload has run.
     */
    private boolean backgroundInited = false;
    /**
     * Placeholder value until init replaces it with the system's scaled touch slop.
     */
    private int touchSlop = 40;
    GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
    private boolean flingerMode = true; //是否拖动图像
    /**
     * Points the animation thread has already sent to the renderer, kept so that message 3 can
     * replay them in order.
     */
    private ArrayList<Vector2> pendingPoints = new ArrayList<Vector2>();

    // 以下静态方法供手势监听和任务类访问内部状态
    public static int setBrushType(MagicGLSurfaceView view, int brushType) {
        view.brushType = brushType;
        return brushType;
    }

    public static MagicGLRender getRenderer(MagicGLSurfaceView view) {
        return view.renderer;
    }

    public static void drawDoodles(MagicGLSurfaceView view, ArrayList list) {
        view.drawDoodles(list);
    }

    public static boolean setLocked(MagicGLSurfaceView view, boolean locked) {
        view.locked = locked;
        return locked;
    }

    public static int getBrushType(MagicGLSurfaceView view) {
        return view.brushType;
    }

    public static boolean setBackgroundInited(MagicGLSurfaceView view, boolean backgroundInited) {
        view.backgroundInited = backgroundInited;
        return backgroundInited;
    }

    public static int getCurrentIndex(MagicGLSurfaceView view) {
        return view.currentIndex;
    }

    public static boolean setReleaseRequested(MagicGLSurfaceView view, boolean releaseRequested) {
        view.releaseRequested = releaseRequested;
        return releaseRequested;
    }

    public static Bitmap getBgBitmap(MagicGLSurfaceView view) {
        return view.bgBitmap;
    }

    public static boolean setMoved(MagicGLSurfaceView view, boolean moved) {
        view.moved = moved;
        return moved;
    }

    public static boolean isSurfaceReady(MagicGLSurfaceView view) {
        return view.surfaceReady;
    }

    public static DoodleMessage getDoodleMessage(MagicGLSurfaceView view) {
        return view.doodleMessage;
    }

    public static int getTouchSlop(MagicGLSurfaceView view) {
        return view.touchSlop;
    }

    public static String getDefaultParPath() {
        return DEFAULT_PAR_PATH;
    }

    public static StateListener getGuesterListener(MagicGLSurfaceView view) {
        return view.guesterListener;
    }

    public static String getDefaultMaskPath() {
        return DEFAULT_MASK_PATH;
    }

    public static DoodleTouchListener getDoodleListener(MagicGLSurfaceView view) {
        return view.doodleListener;
    }

    public static Object getLock(MagicGLSurfaceView view) {
        return view.lock;
    }

    public MagicGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MagicGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Drops the newest fragment and asks the renderer to rebuild from undoBitmap plus the
     * fragments that remain. With no fragments, nothing happens and the bitmap is not used. The
     * fragment is removed before the task is queued, so the task receives the shortened list.
     */
    public void undoLast(final Bitmap undoBitmap) {
        ArrayList<DoodleFragment> fragments = doodleMessage.getDoodles();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        fragments.remove(fragments.size() - 1);
        renderer.runOnUndo(new DoodleFromBitmapTask(this, undoBitmap, fragments));
    }


    /**
     * Turns a fragment's stored points back into view pixels. Both axes are multiplied against the
     * view width, the same width startStroke and addStrokePoint pass to getRatio, and only the
     * first vector is marked isFirst.
     */
    private ArrayList<Vector2> toVectors(DoodleFragment doodleFragment) {

        int canvasWidth = getWidth();
        getHeight();
        redoMessage.getDoodles();

        ArrayList<Vector2> result = new ArrayList<Vector2>();

        List<PointF> points = doodleFragment.getPoints();

        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);

            float px = DoodleMessageUtils.multiply(canvasWidth, point.x);
            float py = DoodleMessageUtils.multiply(canvasWidth, point.y);

            Vector2 vector2 = new Vector2(px, py);

            if (i == 0) {
                vector2.isFirst = true;
            }

            result.add(vector2);
        }

        return result;
    }


    /**
     * Redraws each fragment in list order. A fragment with a color hex sets up a color brush with
     * its color tag; a fragment without one sets up a texture brush from its texture id with the
     * default mask. The fragment's saved scale and translation are applied before its points are
     * drawn.
     */
    private void drawDoodles(ArrayList<DoodleFragment> fragments) {
        getWidth();
        getHeight();

        ArrayList<Vector2> vector2s = null;

        for (int i = 0; i < fragments.size(); i++) {

            DoodleFragment doodleFragment = fragments.get(i);

            vector2s = toVectors(doodleFragment);

            int count = vector2s.size();

            // Packs the points into two rows, with x values in row 0 and y values in row 1; a
            // 3-point stroke gives a 2 by 3 array.
            float[][] temp = new float[2][count];
            for (int j = 0; j < count; j++) {
                Vector2 vector2 = vector2s.get(j);

                temp[0][j] = vector2.x;
                temp[1][j] = vector2.y;
            }


            String colorHex = doodleFragment.getColorId();
            int textureId = doodleFragment.getTextureId();

            if (!TextUtils.isEmpty(colorHex)) {
                float[] arr = new float[4];
                ColorUtils.parseHexColor(arr, colorHex);
                renderer.doodleInit(arr, DEFAULT_PAR_PATH, null, 10, true, doodleFragment.getColorTag());
            } else {
                String parPath = DoodleMessageUtils.getTexturePath(textureId);
                renderer.doodleInit(null, parPath, DEFAULT_MASK_PATH, 10, true, textureId);

            }

            renderer.setTransAndScale(doodleFragment.getScale(), doodleFragment.getTranslate().x, doodleFragment.getTranslate().y);

            renderer.drawParticleArray(temp);
        }

        if (vector2s != null) {
            vector2s.clear();
        }

    }


    /**
     * oldColorIndex is not used. currentIndex is set even while locked, but only setMagicColor
     * changes the brush, and it skips that while locked; when unlocked it also clamps the index.
     */
    public void setColorIndex(int oldColorIndex, int newColorIndex) {
        currentIndex = newColorIndex;

        this.setMagicColor(newColorIndex);

    }

    public void setOnDoodleListener(DoodleTouchListener listener) {
        this.doodleListener = listener;
    }

    /**
     * Counts fragments (strokes), not points; returns 0 when there is no message or no list.
     */
    public int getDoodlePointsSize() {
        if (doodleMessage != null && doodleMessage.getDoodles() != null) {
            return doodleMessage.getDoodles().size();
        }

        return 0;
    }

    public boolean canRedo() {
        return redoMessage != null && redoMessage.getDoodles() != null && redoMessage.getDoodles().size() > 0;
    }

    public void setFlingerMode(boolean flinger) {
        this.flingerMode = flinger;
    }

    /**
     * Replaces the recorded strokes with a copy of the redo list. redoMessage keeps its fragments,
     * and the fragment objects are shared because ArrayList.clone is shallow. Nothing is drawn
     * here.
     */
    public void restoreDoodles() {
        ArrayList<DoodleFragment> restored = (ArrayList<DoodleFragment>) redoMessage.getDoodles().clone();
        doodleMessage.clear();
        for (DoodleFragment doodle : restored) {
            doodleMessage.add(doodle);
        }

    }

    /**
     * Stops the animation thread first, so its pending messages are dropped before the release
     * task is queued on the GL thread.
     */
    public void clearDoodles() {
        stopAnimationThread();
        queueEvent(new ReleaseMagicTask(this));
    }


    /**
     * Ignored while locked. A negative texture id is stored as 0 in currentIndex, but the task
     * still receives the id as it was passed. The shared ScrawlLine is updated on the UI thread,
     * while the brush change runs on the GL thread.
     */
    public void setMagicTexture(String texturePath, int textureId) {
        if (!locked) {
            currentIndex = textureId;

            if (currentIndex < 0) {
                currentIndex = 0;
            }

            configureScrawl(null, texturePath, DEFAULT_MASK_PATH, 10);
            queueEvent(new StringDoodleTask(this, texturePath, textureId));
        }

    }


    // 设置涂鸦的颜色
    public void setMagicColor(int position) {

        if (!locked) {

            // Clamps into the palette: -3 becomes 0, and with 10 colors an index of 12 becomes 9.
            if (position < 0) {
                position = 0;
            }

            position = Math.min(position, ColorUtils.HEX_COLORS.length - 1);

            currentIndex = position;

            String colorHex = ColorUtils.HEX_COLORS[position];
            float[] arr = new float[4];
            ColorUtils.parseHexColor(arr, colorHex);
            configureScrawl(arr, DEFAULT_PAR_PATH, null, 10);
            queueEvent(new FloatDoodleTask(this, arr, position));
        }

    }




    /**
     * A null bitmap keeps the current one and does not force a reload. The upload is queued only
     * while the surface is valid; otherwise initRenderer picks up the new bitmap when the surface
     * is next created or changed.
     */
    public void setBackgroundBitmap(Bitmap bgSrc) {
        if (bgSrc != null) {
            this.bgBitmap = bgSrc;
            backgroundInited = false;
        }

        if (surfaceValid) {
            queueEvent(new BackgroundInitTask(this));
        }

    }

    /**
     * Skipped in the layout editor, which leaves the renderer and detectors null. GLES 2 must be
     * requested before setRenderer, and continuous mode draws frames without requestRender.
     */
    private void init(Context context) {

        if (isInEditMode()) {
            return;
        }

        setEGLContextClientVersion(2);
        renderer = new MagicGLRender(context);
        renderer.setMagicListener(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        points = new ArrayList<PointF>();
        brushType = 10;
        redoMessage = new DoodleMessage();
        doodleMessage = new DoodleMessage();


        new ArrayList<DoodleFragment>();

        scrawlLine = new ScrawlLine(DEFAULT_COLOR, DEFAULT_PAR_PATH, null, 0, brushType, (float[][][]) null);

        gestureDetector = new GestureDetector(context, gestureListener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The animation thread and its handler exist from construction until clearDoodles stops
        // them.
        startAnimationThread();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Quick scale (double-tap, then drag) is only available from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scaleDetector.setQuickScaleEnabled(true);
        }


    }


    /**
     * Unlike setBackgroundBitmap, this stores the bitmap even when it is null, leaves
     * backgroundInited unchanged and always queues SurfaceCreatedTask on the GL thread.
     */
    public void setBgSrc(Bitmap bg) {
        this.bgBitmap = bg;
        this.queueEvent(new SurfaceCreatedTask(this));
    }

    @Override
    public void onSurfaceCreated() {

        if (bgBitmap == null) {
            AppLogger.error(TAG, "onSurfaceCreated  pen is null");
            surfaceReady = false;
        } else {
            surfaceValid = true;
            this.initRenderer();
            AppLogger.debug(TAG, "onSurfaceCreated");

            if (doodleListener != null) {
                doodleListener.onTouchEnd();
            }
            surfaceReady = true;
        }


    }

    @Override
    public void onSurfaceChanged() {
        surfaceValid = true;
        this.initRenderer();
        renderer.SetMosaicParticleSize(5.0f);

        if (doodleListener != null) {
            doodleListener.onUndo();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        // From here on, setBackgroundBitmap stops queueing uploads until the surface is valid
        // again.
        surfaceValid = false;
    }


    /**
     * Uploads the background, then sets up a color brush from the palette entry at currentIndex,
     * so currentIndex has to index HEX_COLORS here. backgroundInited makes repeated calls do
     * nothing until a new bitmap clears it.
     */
    private void initRenderer() {
        if (!backgroundInited) {
            renderer.backGroundInit(bgBitmap);
            backgroundInited = true;

            String hexColor = ColorUtils.HEX_COLORS[currentIndex];
            float[] arr = new float[4];
            ColorUtils.parseHexColor(arr, hexColor);

            renderer.doodleInit(arr, DEFAULT_PAR_PATH, null, 10, true, currentIndex);

        }
    }


    @Override
    public int onRenderFinishCallBack() {
        return 0;
    }

    @Override
    public int releaseAllFinishCallBack() {
        return 0;
    }

    /**
     * Drops every pending message and clears handler before quitting the looper. The animation
     * thread checks handler for null after each point and quits itself, and sendAnimationMessage
     * does nothing once handler is null.
     */
    private void stopAnimationThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


        if (animationThread != null) {
            animationThread.quit();
            animationThread = null;
        }
    }


    /**
     * Starts a new point list. Both coordinates are converted with DoodleMessageUtils.getRatio
     * against the view width, the same width toVectors passes to multiply when drawing them back.
     */
    private void startStroke(float x, float y) {
        int canvasWidth = this.getWidth();
        points.clear();

        float px = DoodleMessageUtils.getRatio(canvasWidth, x);
        float py = DoodleMessageUtils.getRatio(canvasWidth, y);
        points.add(new PointF(px, py));
    }


    private void addStrokePoint(float x, float y) {
        int canvasWidth = this.getWidth();

        float px = DoodleMessageUtils.getRatio(canvasWidth, x);
        float py = DoodleMessageUtils.getRatio(canvasWidth, y);

        points.add(new PointF(px, py));
    }

    /**
     * Only the collected points are used; x and y are ignored. The list is cloned because points
     * is cleared and refilled by the next stroke. If no second finger came down within 200 ms of
     * the first, the stroke is saved with its brush data and the renderer's current scale and
     * translation. (When no second finger came down, pointerDownTime is 0, so the gap is large.)
     * Otherwise a stroke that had moved is wiped by redrawing the saved fragments.
     */
    private void endStroke(float x, float y) {
        List<PointF> newList = (List<PointF>) points.clone();
        AppLogger.debug(TAG, "size is " + points.size());

        // Example: first finger at 1000 ms and second at 1150 ms gives 150, which is not above
        // 200, so the stroke is treated as part of a pinch and is not saved.
        if (Math.abs(pointerDownTime - downTime) > 200) {
            AppLogger.debug(TAG, "interval is " + (pointerDownTime - lastTouchTime));

            DoodleFragment fragment = new DoodleFragment(newList);

            if (brushType == 10) {
                String colorHex = DoodleMessageUtils.getColorHex(currentIndex);
                fragment.setColorId(colorHex);
                fragment.setColorTag(currentIndex);
            } else if (brushType == 5) {
                fragment.setTextureId(DoodleMessageUtils.encodeTextureId(currentIndex));
            }
            fragment.setScale(renderer.getScale());
            fragment.setTranslate(renderer.getTransXY());
            doodleMessage.add(fragment);

        } else {
            if (moved) {
                this.removeInvalidDoodle();
            }

        }

    }


    // 调用此函数直接在图片上绘制之前记录的笔刷
    public void mergeDoodles() {
        // Appends the redo fragments to the current ones. redoMessage keeps them, so calling this
        // twice adds them twice. The init task is queued only when there is something to draw.
        doodleMessage.getDoodles().addAll(redoMessage.getDoodles());
        if (doodleMessage.getDoodles().size() != 0) {
            queueEvent(new DoodleInitTask(this));
        }
    }


    public void setGuesterListener(StateListener listener) {
        this.guesterListener = listener;
    }


    // 这里只是把笔刷涂抹的轨迹坐标存放到redoMessage里面，没有立即绘制，之后要调用mergeDoodles才能够把redoMessage里面的轨迹坐标绘制出来
    public void undoAll() {
        if (doodleMessage.getDoodles() == null) {
            return;
        }
        // Any earlier redo contents are replaced, not merged. The loop runs over a copy, so
        // clearing doodleMessage afterwards does not affect it.
        ArrayList<DoodleFragment> doodles = (ArrayList<DoodleFragment>) doodleMessage.getDoodles().clone();
        redoMessage.getDoodles().clear();
        for (DoodleFragment doodle : doodles) {
            redoMessage.add(doodle);
        }
        doodleMessage.clear();
    }


    /**
     * Clears only the current strokes; the redo list is left alone and no renderer work is queued.
     */
    public void discardDoodles() {
        if (doodleMessage != null) {
            doodleMessage.clear();
        }
    }

    /**
     * In flinger mode the gesture detector alone decides the result and nothing is drawn. In
     * drawing mode every event is consumed, even an unhandled action, except while a release is
     * pending. After a stroke that moved ends, touches are dropped until releaseRequested is
     * cleared through setReleaseRequested.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (flingerMode) {
            result = gestureDetector.onTouchEvent(event);
        } else {

            synchronized (lock) {
                if (releaseRequested) {
                    return result;
                }
            }

            // The scale detector sees every event, but its listener ignores pinches while
            // touchDown is true, so drawing and zooming do not run together.
            scaleDetector.onTouchEvent(event);

            if (doodleListener != null) {
                doodleListener.onTouchEvent(event);
            }

            float x = event.getX();

            // Flipped so that y grows upward from the bottom edge; this is the value passed to the
            // finger tasks and stored in points, while lastY keeps the view's top-down value.
            float y = this.getHeight() - event.getY();

            float lastY = event.getY();
            int touchFlag = event.getAction() & MotionEvent.ACTION_MASK;

            switch (touchFlag) {

                // 处理第一个手指按下的动作
                case MotionEvent.ACTION_DOWN: {
                    AppLogger.debug(TAG, "ACTION_DOWN");
                    touchDown = true;
                    queueEvent(new MagicFingerDownTask(this, x, y));
                    this.downTime = System.currentTimeMillis();
                    lastTouchTime = System.currentTimeMillis();
                    startStroke(x, y);

                    // The listener hears onTouchStart and then onSave for every first finger,
                    // after the finger-down task is queued and the stroke is started.
                    if (doodleListener != null) {
                        doodleListener.onTouchStart();
                    }

                    if (doodleListener != null) {
                        doodleListener.onSave();
                    }

                }
                result = true;
                break;


                case MotionEvent.ACTION_UP: {

                    AppLogger.debug(TAG, "ACTION_UP");

                    // A stroke that moved queues only one SyncPauseTask. The lock makes checking
                    // and setting releaseRequested atomic with respect to tasks that use the same
                    // lock.
                    if (moved) {
                        synchronized (lock) {
                            if (!releaseRequested) {
                                queueEvent(new SyncPauseTask(this));
                                releaseRequested = true;
                            }
                        }


                    } else {
                        if (doodleListener != null) {
                            doodleListener.onTouchCancel();
                        }
                    }

                    // Has to run before pointerDownTime and downTime are reset, because endStroke
                    // compares them.
                    endStroke(x, lastY);

                    pointerDownTime = 0;
                    downTime = 0;
                    touchDown = false;
                    moved = false;
                }
                result = true;
                break;


                case MotionEvent.ACTION_MOVE: {

                    AppLogger.debug(TAG, "ACTION_MOVE");

                    if (event.getPointerCount() == 1 && touchDown) {
                        // lastTouchTime is not updated on moves, so this only holds drawing back
                        // for the first 50 ms after a down or pointer-up. The 200 ms test keeps a
                        // stroke from being drawn when a second finger joined within 200 ms of the
                        // first.
                        if (System.currentTimeMillis() - lastTouchTime > 50) {

                            if (Math.abs(pointerDownTime - downTime) > 200) {  // 间隔超过200ms，就认为是涂抹
                                moved = true;
                                queueEvent(new MagicFingerMoveTask(this, x, y));
                                addStrokePoint(x, y);
                            }
                        }
                    }
                }
                result = true;
                break;


                case MotionEvent.ACTION_POINTER_DOWN: { //多指按下时触发
                    AppLogger.debug(TAG, "ACTION_POINTER_DOWN");

                    // Stops drawing so the pinch can take over. If the second finger came within
                    // 200 ms and a stroke had already moved, that partial stroke is removed; for
                    // example, a down at 1000 ms and a second finger at 1100 ms give 100, which is
                    // under 200.
                    pointerDownTime = System.currentTimeMillis();
                    lastTouchTime = System.currentTimeMillis();
                    touchDown = false;
                    this.invalidate();

                    if (moved && Math.abs(pointerDownTime - downTime) < 200) {
                        this.removeInvalidDoodle();
                    }
                }
                break;

                case MotionEvent.ACTION_POINTER_UP: { //多指抬起时触发
                    AppLogger.debug(TAG, "ACTION_POINTER_UP");

                    // The count still includes the finger being lifted, so 2 means one finger
                    // stays down and drawing resumes after the 50 ms hold.
                    if (event.getPointerCount() == 2) {
                        lastTouchTime = System.currentTimeMillis();
                        this.invalidate();
                        touchDown = true;

                    }
                }
                break;

            }

            result = true;

        }

        return result;

    }

    /**
     * Hands the saved fragments to the renderer's undo path. The stroke in progress is not among
     * them, because endStroke adds a fragment only when a stroke ends.
     */
    private void removeInvalidDoodle() {
        AppLogger.debug(TAG, "remove invalidate doodle");
        ArrayList<DoodleFragment> fragments = doodleMessage.getDoodles();
        renderer.runOnUndo(new DrawTextureTask(this, fragments));
    }


    /**
     * Pans by how far the focus point moves and zooms around the focus. scale accumulates each
     * step's span ratio and carries over between gestures; the y delta and the focus y are flipped
     * for the renderer.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float scale = 1.0f;
        //上一次触摸点 焦点
        private float prevFocusX;
        private float prevFocusY;
        //两个手指之间的距离
        private float currentSpan;
        private float prevSpan;

        private float translateY;
        private float translateX;

        private float focusX, focusY;


        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Ignored while a drawing finger is down, so a pinch only starts acting once
            // ACTION_POINTER_DOWN has cleared touchDown.
            if (touchDown) {
                return false;
            }

            focusX = detector.getFocusX();
            focusY = detector.getFocusY();


            float transX = focusX - prevFocusX;
            float transY = focusY - prevFocusY;

            translateX += transX;
            translateY += transY;

            getRenderer(MagicGLSurfaceView.this).translate(transX, -transY);

            prevFocusX = focusX;
            prevFocusY = focusY;

            currentSpan = detector.getCurrentSpan();

            // 缩放的比例
            float ratio = currentSpan / prevSpan;

            if (ratio > 0.0f) {
                // Growth stops once scale is past 2.5, and shrinking stops once it is under 0.5.
                // The check comes before multiplying, so scale can overshoot once: 2.4 times 1.2
                // gives 2.88, after which further growth is skipped. The pan still applies on
                // skipped steps, and prevSpan is not updated then, so the next ratio is measured
                // from the last applied span.
                if (ratio > 1.0f && scale > 2.5f) {
                    return true;
                }

                if (ratio < 1.0f && scale < 0.5f) {
                    return true;
                }

                scale = scale * ratio; // 把这次双指动作在缩放的比例转换成总缩放比例

            }

            getRenderer(MagicGLSurfaceView.this).scaleWithFocusNoLimit(scale, focusX, MagicGLSurfaceView.this.getHeight() - focusY);

            prevSpan = currentSpan;

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Seeds the span and focus so the first onScale measures from where this pinch began,
            // not from the previous gesture.
            prevSpan = detector.getCurrentSpan();
            currentSpan = detector.getCurrentSpan();

            prevFocusX = detector.getFocusX();
            prevFocusY = detector.getFocusY();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            if (touchDown) {
                return;
            }

            // Clamps scale to the range 1 to 40 and applies it, so a pinch that ended below 1
            // snaps back to 1 and also resets the pan to the origin. The clamped value is kept for
            // the next gesture.
            if (scale > 40) {
                scale = 40;
            } else if (scale < 1.0f) {
                scale = 1;
            }


            getRenderer(MagicGLSurfaceView.this).scaleWithFocusNoLimit(scale, focusX, MagicGLSurfaceView.this.getHeight() - focusY);


            if (scale <= 1) {
                translateX = 0;
                translateY = 0;
                getRenderer(MagicGLSurfaceView.this).translateInOrigin(0, 0);
            }

        }
    }

    /**
     * Background looper that feeds points to the renderer, one point per message. Message 1
     * carries a point list, with the start time in ms in arg1 and in ns in arg2. Message 3 replays
     * the points already sent and restarts message 1 with the last list. Any other code, including
     * the 2 that processNextPoint posts, does nothing here.
     */
    public class AnimationThread extends HandlerThread implements Handler.Callback {

        public final MagicGLSurfaceView view = MagicGLSurfaceView.this;

        private int startMillis;
        private int startNanos;
        private ArrayList<Vector2> points;

        public AnimationThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            super.run();
        }

        @Override
        public boolean handleMessage(Message msg) {

            int what = msg.what;

            switch (what) {

                case 1: {
                    startMillis = msg.arg1;
                    startNanos = msg.arg2;
                    points = (ArrayList<Vector2>) msg.obj;
                    boolean processed = processNextPoint(points);

                    if (processed) {

                        // stopAnimationThread clears handler, so this is where the thread ends
                        // itself after a stop.
                        if (handler == null) {
                            quit();
                            return false;
                        }

                        // While sendPending is false, the next point is scheduled after arg1 ms
                        // plus arg2 ns rounded down to whole ms: arg1 16 and arg2 2500000 give 18
                        // ms. Otherwise the list is resent at once without arg1 and arg2, so later
                        // steps run with no delay.
                        if (!sendPending) {
                            int delta = startNanos / 1000000;
                            this.sendDelayed(what, startMillis + delta);
                        } else {
                            sendAnimationMessage(what, points);
                        }
                    }
                }

                break;

                case 3: {
                    replayPoints();
                    sendDelayed(1, 0);
                }
                break;

                default:
                    break;
            }

            return false;
        }


        private void replayPoints() {
            for (Vector2 point : pendingPoints) {
                float x = point.x;
                float y = point.y;
                queueEvent(new OuterFingerMoveTask(this, x, y));
            }
        }


        /**
         * Reuses the last list and timing seen in message 1, and removes any queued message with
         * the same code first, so at most one is pending.
         */
        private void sendDelayed(int what, int delayed) {
            Message message = handler.obtainMessage(what);
            message.obj = points;
            message.arg1 = startMillis;
            message.arg2 = startNanos;
            handler.removeMessages(what);
            handler.sendMessageDelayed(message, delayed);
        }


    }


    private boolean processNextPoint(ArrayList<Vector2> points) { // 从points移除一个元素，添加到pendingPoints
        boolean result = false;

        // An empty list ends the chain: it posts code 2 after 1500 ms, calls onReset and returns
        // false. Otherwise the head point's redraw is queued on the GL thread and the point moves
        // to pendingPoints.
        if (points.isEmpty()) {


            handler.sendEmptyMessageDelayed(2, 1500);

            if (this.doodleListener != null) {
                this.doodleListener.onReset();
            }
        } else {
            result = true;
            float x = points.get(0).x;
            float y = points.get(0).y;

            queueEvent(new MagicFingerMoveRedrawTask(this, x, y));

            pendingPoints.add(points.remove(0));
        }

        return result;
    }


    /**
     * start() must come before getLooper(), which waits until the looper is ready; the handler
     * routes messages to the thread's handleMessage.
     */
    private void startAnimationThread() {
        if (animationThread == null) {
            animationThread = new AnimationThread("animation_thread");
        }

        animationThread.start();


        handler = new Handler(animationThread.getLooper(), animationThread);

    }


    /**
     * Sends without arg1 or arg2, so a code 1 message sent from here runs with no delay.
     */
    private void sendAnimationMessage(int action, ArrayList<Vector2> temps) {
        if (handler != null) {
            Message message = handler.obtainMessage(action);

            message.obj = temps;

            handler.sendMessage(message);
        }
    }


    /**
     * Overwrites the single shared ScrawlLine in place; arr is stored as passed, so it is null for
     * texture brushes.
     */
    private void configureScrawl(float[] arr, String para, String mask, int type) {
        scrawlLine.arr = arr;
        scrawlLine.parPath = para;
        scrawlLine.maskPath = mask;
        scrawlLine.type = type;
    }


    /**
     * Reading pixels has to happen where the GL context is current, so the capture is queued on
     * the renderer thread.
     */
    public void requestCapture(FrameCaptureCallback callback) {
        queueEvent(new ReadPixelsCallbackTask(this, callback));
    }

    public interface FrameCaptureCallback {
        public void onFrameCaptured(Bitmap bmp, long limit);
    }

}

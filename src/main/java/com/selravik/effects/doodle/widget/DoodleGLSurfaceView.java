/*
 * Draws doodles as particles on a GL surface. Touch events are recorded twice: once as GL-thread
 * tasks that feed the FlashChatGLRenderer with y counted from the bottom, and once as points
 * scaled by the view width that are saved into a DoodleMessage, one fragment per stroke. The same
 * message can be replayed later by showMessage, which rebuilds per-fragment coordinate arrays and
 * hands them to the renderer as a ScrawlLine. A small state machine (CLEAR, DOODLING, DISPLAYING)
 * blocks touch while a replay runs, and the renderer's finish callbacks move it back to CLEAR. The
 * brush choice, a color index or a texture path, is kept in fields shared by buildMessage,
 * applyParticleParams and the select methods.
 */
package com.selravik.effects.doodle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirara.particle.kernel.FlashChatGLRenderer;
import com.prirara.particle.kernel.RenderJni;
import com.prirara.particle.kernel.ScrawlLine;
import com.prirara.particle.kernel.Vector2;
import com.selravik.effects.doodle.model.DoodleFragment;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.effects.doodle.model.DoodleSet;
import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ToastUtils;
import unnamed.ParticleTextures;
import unnamed.DoodleTouchListener;
import unnamed.ColorUtils;
import unnamed.DoodleMessageUtils;
import unnamed.ClearViewTask;
import unnamed.InitParticleAnimTask;
import unnamed.ResetParticlesTask;
import unnamed.DrawParticlesTask;
import unnamed.DrawStringParticlesTask;
import unnamed.ChangeAnimationTask;
import unnamed.DrawParticlesArrayTask;
import unnamed.ReleaseViewTask;
import unnamed.ReinitParticleTask;
import unnamed.RefreshViewTask;
import unnamed.ClearBackgroundColorTask;
import unnamed.FingerDownMoveTask;
import unnamed.FingerMoveTask;

public class DoodleGLSurfaceView extends GLSurfaceView implements
        FlashChatGLRenderer.RenderListener {

    private static final String TAG = DoodleGLSurfaceView.class
            .getSimpleName();

    private static final String DEFAULT_PAR_PATH = ParticleTextures.MASK_JPG;
    private static final String DEFAULT_MASK_PATH = ParticleTextures.MASK_JPG_COPY;
    /**
     * Start color for the first ScrawlLine, given as four float components, each in the 0..1
     * range.
     */
    private static final float[] DEFAULT_COLOR = new float[] { 196f / 255f,
            1f, 48f / 255f, 1.0f };

    /**
     * Optional; every callback site checks it for null first.
     */
    private DoodleTouchListener listener;
    private Context context;
    /**
     * Stays inside ColorUtils.HEX_COLORS because setColorInternal clamps it.
     */
    private int colorIndex = 0; // 当前所选颜色索引
    /**
     * Either COLOR (0) or TEXTURE (2); it decides which branch buildMessage and
     * applyParticleParams take.
     */
    private int brushType;
    /**
     * Stays -1 until a texture is chosen; setTextureInternal always stores 0 or more.
     */
    private int textureIndex = -1; // 当前所选纹理索引
    private String texturePath;

    /**
     * These static accessors expose private fields and methods to code that holds the view but
     * lives outside the class.
     */
    public static FlashChatGLRenderer getRenderer(DoodleGLSurfaceView view) {
        return view.renderer;
    }

    public static void setLineArgs(DoodleGLSurfaceView view, float[] color,
                                   String parPath, String maskPath, int type) {
        view.setLineArgs(color, parPath, maskPath, type);
    }

    public static float[][][] toPointArrays(DoodleGLSurfaceView view,
                                            DoodleMessage message) {
        return view.toPointArrays(message);
    }

    public static ScrawlLine getCurrentLine(DoodleGLSurfaceView view) {
        return view.currentLine;
    }

    public static int getColorIndex(DoodleGLSurfaceView view) {
        return view.colorIndex;
    }

    public static void applyParticleParams(DoodleGLSurfaceView view) {
        view.applyParticleParams();
    }

    public static DoodleMessage getMessage(DoodleGLSurfaceView view) {
        return view.message;
    }

    public static int getTextureIndex(DoodleGLSurfaceView view) {
        return view.textureIndex;
    }

    /**
     * Rebuilds the particles of the current line (on the GL thread).
     */
    public static void reinitParticle(DoodleGLSurfaceView view) {
        new ReinitParticleTask(view).run();
    }

    public static String getDefaultParPath() {
        return DEFAULT_PAR_PATH;
    }

    public static String getDefaultMaskPath() {
        return DEFAULT_MASK_PATH;
    }

    public DoodleGLSurfaceView(Context context) {
        super(context);
        initView(context);
    }

    public DoodleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews skip setup, so no native path is set and no renderer is created.
        if (!isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {
        RenderJni.nsetImageLoadSoPath(context);
        this.context = context;
        message = new DoodleMessage();
        points = new ArrayList<PointF>();
        brushType = COLOR;
        // Starts with the default color and particle path, no mask and no point arrays;
        // setLineArgs later overwrites its brush fields in place.
        currentLine = new ScrawlLine(DEFAULT_COLOR, DEFAULT_PAR_PATH, null,
                0, brushType, (float[][][]) null);
        setupRenderer(context);
    }

    private void setupRenderer(Context context) {
        setBackgroundColor(Color.WHITE);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // GLSurfaceView requires the GLES version to be set before setRenderer, and allows
        // setRenderMode only after it.
        setEGLContextClientVersion(2);
        renderer = new FlashChatGLRenderer(context);
        renderer.setRenderListener(this);
        setRenderer(renderer);
        // Continuous mode redraws every frame, so queued tasks show up without requestRender
        // calls.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setOnDoodleListener(DoodleTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the point counters so the size limit starts over; the particles are cleared on the GL
     * thread through a queued task.
     */
    public void clearDoodles() {
        this.message.clear();
        pointCount = 0;
        sizeExceeded = false;
        points.clear();
        resetParticles();
        state = DrawState.CLEAR;
    }

    /**
     * Works like setDoodleColorIndex but with flush set, which is passed on to DrawParticlesTask;
     * the color is picked by index.
     */
    public void selectDoodleColor(int color, int index) {
        setColorInternal(index, true);
    }

    /**
     * Works like setDoodleTexture but with flush set, which is passed on to
     * DrawStringParticlesTask.
     */
    public void selectTexture(String path, int index) {
        setTextureInternal(path, index, true);
    }

    // ******************************************************************//
    // *********************** Model--粒子模型数据 *********************//
    // ******************************************************************//

    private ScrawlLine currentLine;
    private FlashChatGLRenderer renderer;

    /**
     * Writes the brush fields of currentLine in place, so any holder of that same ScrawlLine sees
     * the change.
     */
    private void setLineArgs(float[] color, String m_parPath,
                             String m_maskPath, int type) {
        ScrawlLine line = this.currentLine;
        line.arr = color;
        line.parPath = m_parPath;
        line.maskPath = m_maskPath;
        line.type = type;
    }

    public DoodleSet getDoodleSet() {
        return null;
    }

    private DoodleMessage message;

    /**
     * Stamps the brush onto the shared message and returns it. A color brush stores its hex id and
     * textureID -1, a texture brush stores an encoded id and a null color id, and any other type
     * falls back to color index 0. showMessage tells the two kinds apart by whether the color id
     * is null.
     */
    public DoodleMessage buildMessage(boolean isOther) {
        if (brushType == COLOR) {
            String colorID = DoodleMessageUtils.getColorHex(colorIndex);
            DoodleMessage message = this.message;
            message.setTextureID(-1);
            message.setColorID(colorID);
        } else if (brushType == TEXTURE) {
            int textureID = DoodleMessageUtils.encodeTextureId(textureIndex);
            DoodleMessage message = this.message;
            message.setColorID(null);
            message.setTextureID(textureID);
        } else {
            String colorID = DoodleMessageUtils.getColorHex(0);
            DoodleMessage message = this.message;
            message.setTextureID(-1);
            message.setColorID(colorID);
        }
        // This is the field; the locals above are scoped to their branches.
        return message;
    }

    /**
     * Ignored when the message or its doodle list is null or empty. DISPLAYING blocks touch input until
     * disappearFinishCallBack sets CLEAR.
     */
    public void showMessage(DoodleMessage message) {
        if (message != null && message.getDoodles() != null
                && !message.getDoodles().isEmpty()) {
            state = DrawState.DISPLAYING;
            if (listener != null) {
                listener.onClear();
            }
            String colorID = message.getColorID();
            int textureID = message.getTextureID();
            // A non-null color id means a color message; otherwise the texture id selects the
            // texture path.
            if (colorID != null) {
                float[] color = new float[4];
                ColorUtils.parseHexColor(color, colorID);
                showColorMessage(color, message);
            } else {
                String texturePath = DoodleMessageUtils
                        .getTexturePath(textureID);
                showTextureMessage(texturePath, message);
            }
        }
    }

    /**
     * Drops the last fragment, subtracts its points from the running count and recomputes the
     * limit flag, then redraws all remaining fragments at once.
     */
    public void undoLast() {
        DoodleMessage message = this.message;
        ArrayList<DoodleFragment> doodles = message.getDoodles();
        if (doodles != null && doodles.size() != 0) {
            DoodleFragment modifyFragment = doodles.get(doodles.size() - 1);
            // Example: fragments of 3 and 5 points give a pointCount of 8; undo leaves 3, and
            // sizeExceeded becomes false.
            pointCount -= modifyFragment.getPoints().size();
            sizeExceeded = pointCount > 4000;
            doodles.remove(doodles.size() - 1);
            // Here it only tells whether any point remains across the fragments.
            ArrayList<Vector2> vector2Array = flattenPoints(message);
            // With nothing left, the view is cleared on the GL thread instead of drawing an empty
            // array.
            if (vector2Array == null || vector2Array.size() == 0) {
                queueEvent(new ClearViewTask(this));
                return;
            }
            ArrayList<DoodleFragment> fragments = message.getDoodles();
            int fragmentCount = fragments.size();
            // Uses the same [fragment][0 for x, 1 for y][point] layout as toPointArrays.
            float[][][] pointArrays = new float[fragmentCount][][];
            for (int i = 0; i < fragmentCount; i++) {
                DoodleFragment fragment = fragments.get(i);
                List<PointF> points = fragment.getPoints();
                int pointCount = points.size();
                pointArrays[i] = new float[2][pointCount];
                for (int j = 0; j < pointCount; j++) {
                    PointF point = points.get(j);
                    float x = DoodleMessageUtils.multiply(getWidth(), point.x);
                    // The stored y counts from the top and is scaled by width like x; subtracting
                    // it from the height gives a y from the bottom edge, as the touch path sends
                    // it to the renderer.
                    float y = getHeight()
                            - DoodleMessageUtils
                            .multiply(getWidth(), point.y);
                    pointArrays[i][0][j] = x;
                    pointArrays[i][1][j] = y;
                }
            }
            renderer.runOnReplace(new DrawParticlesArrayTask(this,
                    pointArrays));
        }
    }

    private void showColorMessage(float[] colorArray, DoodleMessage message) {
        float[][][] lxyArray = toPointArrays(message);
        AppLogger.debug("lxyArray:", lxyArray.length + "");
        // Looks up the color index from the message's hex id, falling back to 0; type 0 is the
        // COLOR brush.
        int colorIndex = indexOf(ColorUtils.HEX_COLORS, message.getColorID());
        String startIcon = DEFAULT_PAR_PATH;
        int typeColor = 0;
        ScrawlLine currentLineData = new ScrawlLine(colorArray,
                startIcon, null, colorIndex, typeColor, lxyArray);
        addLine(currentLineData);
    }

    /**
     * Replay draws at most this many fragments, and isFull stops new strokes at this count.
     */
    private static final int MAX_DISPLAY_FRAGMENTS = 128;
    /**
     * checkSizeLimit compares the running point count against this value.
     */
    private static final int MAX_TOTAL_POINTS = 4000;

    /**
     * Converts the saved width-relative points back to view pixels, indexed [fragment][0 = x, 1 =
     * y][point]. A message with 200 fragments yields 128 rows.
     */
    private float[][][] toPointArrays(DoodleMessage message) {
        ArrayList<DoodleFragment> fragments = message.getDoodles();
        int displayCount = Math.min(fragments.size(), MAX_DISPLAY_FRAGMENTS);
        float[][][] pointArrays = new float[displayCount][][];
        for (int i = 0; i < displayCount; i++) {
            DoodleFragment fragment = fragments.get(i);
            List<PointF> points = fragment.getPoints();
            int pointCount = points.size();
            pointArrays[i] = new float[2][pointCount];
            for (int j = 0; j < pointCount; j++) {
                PointF point = points.get(j);
                float x = DoodleMessageUtils.multiply(getWidth(), point.x);
                float y = getHeight()
                        - DoodleMessageUtils.multiply(getWidth(), point.y);
                pointArrays[i][0][j] = x;
                pointArrays[i][1][j] = y;
            }
        }
        return pointArrays;
    }

    /**
     * Concatenates all fragments into one list of view-pixel points and marks the first point of
     * each fragment with isFirst, which keeps the stroke boundaries in the flat list.
     */
    private ArrayList<Vector2> flattenPoints(DoodleMessage message) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        ArrayList<DoodleFragment> fragments = message.getDoodles();
        ArrayList<Vector2> result = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            ArrayList<Vector2> fragmentPoints = new ArrayList<>();
            DoodleFragment fragment = fragments.get(i);
            List<PointF> points = fragment.getPoints();
            for (int j = 0; j < points.size(); j++) {
                PointF point = points.get(j);
                float x = DoodleMessageUtils.multiply(viewWidth, point.x);
                float y = viewHeight - DoodleMessageUtils.multiply(viewWidth, point.y);
                Vector2 vector = new Vector2(x, y);
                if (j == 0) {
                    vector.isFirst = true;
                }
                fragmentPoints.add(vector);
            }
            result.addAll(fragmentPoints);
        }
        return result;
    }

    private void showTextureMessage(String resPath, DoodleMessage message) {
        float[][][] lxyArray = toPointArrays(message);
        AppLogger.debug("lxyArray:", lxyArray.length + "");
        // Type 2 is the TEXTURE brush, drawn with the default mask; the raw texture id from the
        // message becomes the line index.
        int typeTexture = 2;
        int index = message.getTextureID();
        ScrawlLine currentLineData = new ScrawlLine(null, resPath,
                DEFAULT_MASK_PATH, index, typeTexture, lxyArray);
        addLine(currentLineData);
    }

    /**
     * The release runs on the GL thread as a queued task.
     */
    public void releaseAll() {
        AppLogger.debug(TAG, "releaseAll");
        this.queueEvent(new ReleaseViewTask(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses the GL thread and queues the release before the superclass detaches.
        onPause();
        releaseAll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug(TAG, "onResume");
    }

    /**
     * Only a replay (hasCache true) rebuilds the current line's particles and notifies the
     * listener; a finished doodle does nothing here.
     */
    private void notifyDisappear(boolean hasCache) {
        if (hasCache) {
            queueEvent(new ReinitParticleTask(this));
            notifyDisplay();
        }
    }

    private void notifyDisplay() {
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * Starts a new stroke buffer. Both axes are converted relative to the view width, and y keeps
     * the top-down touch value.
     */
    private void startStroke(float startX, float startY) {
        int viewWidth = getWidth();
        float floatStartX = DoodleMessageUtils.getReciprocalRatio(viewWidth, startX);
        float floatStartY = DoodleMessageUtils.getReciprocalRatio(viewWidth, startY);
        points.clear();
        points.add(new PointF(floatStartX, floatStartY));
    }

    /**
     * Adds a move point in the same width-relative form.
     */
    private void addStrokePoint(float endX, float endY) {
        int viewWidth = getWidth();
        float floatEndX = DoodleMessageUtils.getReciprocalRatio(viewWidth, endX);
        float floatEndY = DoodleMessageUtils.getReciprocalRatio(viewWidth, endY);
        points.add(new PointF(floatEndX, floatEndY));
    }

    /**
     * Ends a stroke still being drawn, so that a message built now holds it.
     */
    public void finishDrawing() {
        if (drawing) {
            endStroke(lastX, lastY);
        }
    }

    private void endStroke(float endX, float endY) {
        drawing = false;
        if (listener != null) {
            listener.onSave();
        }
        // The list is cloned because startStroke clears and reuses the same list for the next
        // stroke.
        ArrayList<PointF> pointsCopy = (ArrayList<PointF>) points.clone();
        message.add(new DoodleFragment(pointsCopy));
    }

    /**
     * Re-sends the current brush to the renderer. Texture brushes pass the path and mask with no
     * color; color brushes pass the parsed hex color and the particle path with no mask.
     */
    private void applyParticleParams() {
        if (brushType == TEXTURE) {
            renderer.initParticle(null, texturePath, DEFAULT_MASK_PATH,
                    brushType, textureIndex);
        } else {
            String colorID = ColorUtils.HEX_COLORS[colorIndex];
            float[] colorArray = new float[4];
            ColorUtils.parseHexColor(colorArray, colorID);
            renderer.initParticle(colorArray, DEFAULT_PAR_PATH, null,
                    brushType, colorIndex);
        }
    }

    @Override
    public void onSurfaceCreated() {
        // GL work is queued to the GL thread, while the background task is posted to the UI
        // thread.
        queueEvent(new RefreshViewTask(this));
        postSurfaceReady();
        if (listener != null) {
            listener.onTouchEnd();
        }
    }

    private void postSurfaceReady() {
        post(new ClearBackgroundColorTask(this));
    }

    @Override
    public void onSurfaceChanged() {
        // Sets a fixed particle size once the surface has its dimensions.
        setParticleSize(8.0f);
        if (listener != null) {
            listener.onUndo();
        }
    }

    /**
     * Counts the points in all saved fragments plus the stroke in progress; compared against
     * MAX_TOTAL_POINTS.
     */
    private int pointCount;
    /**
     * Latched when the limit trips; clearDoodles clears it and undoLast recomputes it.
     */
    private boolean sizeExceeded;
    /**
     * Width-relative points of the stroke in progress.
     */
    private ArrayList<PointF> points;
    /**
     * Time of the last ACTION_DOWN; move events use it for throttling.
     */
    private long lastTouchTime;
    /**
     * Result of isFull taken at ACTION_DOWN and reused by the move and up events of the same
     * gesture.
     */
    private boolean full;

    /**
     * A missing fragment list counts as full, so no new stroke starts.
     */
    private boolean isFull() {
        ArrayList<DoodleFragment> allLines = message.getDoodles();
        return allLines == null || allLines.size() >= MAX_DISPLAY_FRAGMENTS;
    }

    /**
     * The first time the count goes past 4000, the stroke in progress is saved and the flag
     * latches. From then on, each call shows the limit toast and returns true, so the caller drops
     * the event.
     */
    private boolean checkSizeLimit(float x, float y) {
        if (!sizeExceeded && pointCount > MAX_TOTAL_POINTS) {
            endStroke(x, y);
            sizeExceeded = true;
        }
        if (sizeExceeded) {
            ToastUtils.showGrayToastRes(context, R.string.chat_doodle_max_size);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false during a replay, or while the view is disabled, leaves the event
        // unhandled here.
        if (state == DrawState.DISPLAYING || !isEnabled()) {
            return false;
        }
        // Any accepted touch marks the view as doodling, even if a limit drops the event
        // afterwards.
        state = DrawState.DOODLING;
        if (listener != null) {
            listener.onTouchEvent(event);
        }
        float eventX = event.getX();
        // The renderer gets y measured from the bottom edge: with a height of 1000, a touch at y
        // 200 becomes 800. Stored points keep the top-down y.
        float eventInvertedY = getHeight() - event.getY();
        float eventY = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: // 落点
            full = isFull();
            if (full || checkSizeLimit(eventX, eventY)) {
                break;
            }
            // Drawing starts on the GL thread; the fields below track the inverted coordinates the
            // renderer was given.
            queueEvent(new FingerDownMoveTask(this, eventX, eventInvertedY));
            drawing = true;
            prevX = eventX;
            prevY = eventInvertedY;
            lastX = eventX;
            lastY = eventInvertedY;
            lastTouchTime = System.currentTimeMillis();
            // **************** 点数统计 *********************
            pointCount++;
            // **************** 点数统计 *********************
            startStroke(eventX, eventY);
            if (listener != null) {
                listener.onTouchStart();
            }
            break;
        case MotionEvent.ACTION_MOVE: // 滑动轨迹
            if (full || checkSizeLimit(eventX, eventY)) {
                break;
            }
            // Moves with more than one finger down are ignored.
            if (event.getPointerCount() != 1) {
                break;
            }
            if (!drawing) {
                break;
            }
            // Moves within 50 ms of the down event are skipped: after a down at 1000 ms, a move at
            // 1030 ms is dropped and one at 1060 ms is accepted. lastTouchTime is set only on
            // down, so the gap is measured from there.
            if (System.currentTimeMillis() - lastTouchTime <= MIN_DRAW_INTERVAL_MS) {
                break;
            }
            queueEvent(new FingerMoveTask(this, eventX, eventInvertedY));
            prevX = lastX;
            prevY = lastY;
            lastX = eventX;
            lastY = eventInvertedY;
            // **************** 点数统计 *********************
            pointCount++;
            // **************** 点数统计 *********************
            addStrokePoint(eventX, eventY);
            break;
        case MotionEvent.ACTION_UP: // 提起
        // Lifting any pointer ends the stroke.
        case MotionEvent.ACTION_POINTER_UP: // 多点轨迹
            if (full || checkSizeLimit(eventX, eventY)) {
                break;
            }
            if (!drawing) {
                break;
            }
            endStroke(eventX, eventY);
            break;
        }
        // Every accepted event is consumed, including ones dropped above.
        return true;
    }

    /**
     * CLEAR is idle, DISPLAYING blocks touch during a replay, and DOODLING is set by any accepted
     * touch.
     */
    enum DrawState {
        CLEAR, DISPLAYING, DOODLING
    }

    /**
     * Brush type codes, also passed to the renderer and to ScrawlLine as the type value.
     */
    private static final int COLOR = 0;
    private static final int TEXTURE = 2;

    /**
     * Lines without point arrays are ignored; otherwise the particle animation is built on the GL
     * thread from the line's brush fields.
     */
    public void addLine(ScrawlLine line) {
        if (line != null && line.lxyArray != null
                && line.lxyArray.length != 0) {
            int type = line.type;
            float[] startColor = line.arr;
            String startIcon = line.parPath;
            String endIcon = line.maskPath;
            int index = line.index;
            this.queueEvent(new InitParticleAnimTask(this, startColor,
                    startIcon, endIcon, type, index, line));
        }
    }

    public ScrawlLine getCurrentDrawLine() {
        return currentLine;
    }

    public void resetParticles() {
        queueEvent(new ResetParticlesTask(this));
    }

    /**
     * Derived by setParticleSize from the renderer's density.
     */
    public float strokeWidth = 5.0f;

    /**
     * Example: size 8 gives a radius of 8.8, and with an mPhoneDensity of 3 a strokeWidth of 8.0.
     */
    public void setParticleSize(float size) {
        float radius = size * 1.1f;
        renderer.setParticleSize(radius);
        strokeWidth = renderer.mPhoneDensity * size / 3f;
    }

    @Override
    public int disappearFinishCallBack() {
        // Only a replay that just ended rebuilds the cached line; in either case touch is
        // unblocked afterwards.
        if (state == DrawState.DISPLAYING) {
            notifyDisappear(true);
        } else {
            notifyDisappear(false);
        }
        state = DrawState.CLEAR;
        if (listener != null) {
            listener.onRedo();
            // Returns 1 only when a listener was notified.
            return 1;
        }
        return 0;
    }

    @Override
    public int displayFinishCallBack() {
        if (listener != null) {
            listener.onReset();
            return 0;
        }
        return 0;
    }

    @Override
    public int releaseAllFinishCallBack() {
        return 0;
    }

    public void setDoodleColorIndex(int index) {
        setColorInternal(index, false);
    }

    /**
     * Clamps the index into HEX_COLORS: -2 becomes 0, and any index past the end becomes the last
     * entry. The parsed color reaches the renderer through runOnReplace.
     */
    private void setColorInternal(int index, boolean flush) {
        index = Math.min(index < 0 ? 0 : index, ColorUtils.HEX_COLORS.length - 1);
        this.colorIndex = index;
        brushType = COLOR;
        String colorID = ColorUtils.HEX_COLORS[colorIndex];
        float[] colorArray = new float[4];
        ColorUtils.parseHexColor(colorArray, colorID);
        renderer.runOnReplace(new DrawParticlesTask(this, colorArray, flush));
    }

    public void setDoodleTexture(String texturePath, int index) {
        setTextureInternal(texturePath, index, false);
    }

    /**
     * Negative indexes become 0. The message gets the raw index here; buildMessage later replaces
     * it with the encoded id.
     */
    private void setTextureInternal(String texturePath, int index, boolean flush) {
        this.textureIndex = index;
        brushType = TEXTURE;
        this.texturePath = texturePath;
        this.textureIndex = this.textureIndex >= 0 ? this.textureIndex : 0;
        {
            this.message.setTextureID(textureIndex);
        }
        renderer.runOnReplace(new DrawStringParticlesTask(this, texturePath,
                flush));
    }

    private static final int MIN_DRAW_INTERVAL_MS = 50;

    private DrawState state = DrawState.CLEAR;
    private float prevX = 0.0f, prevY = 0.0f;
    private float lastX = 0.0f, lastY = 0.0f;
    private boolean drawing;

    /**
     * Queued on the GL thread like the other particle changes.
     */
    public void clearAllParticles() {
        this.queueEvent(new ChangeAnimationTask(this));
    }

    /**
     * Linear search by string equality. An unknown id returns 0, the same as the first color, and
     * colorID must not be null.
     */
    private int indexOf(String[] colors, String colorID) {
        for (int i = 0; i < colors.length; i++) {
            if (colorID.equals(colors[i])) {
                return i;
            }
        }
        return 0;
    }

}

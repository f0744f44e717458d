package com.selravik.effects.emoticon.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.selravik.effects.emoticon.model.EmoticonSet;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

/**
 * Shows a sticker: an animated GIF plays in a loop, scaled to fit; any other picture is shown as
 * it is. It also carries the sticker it shows, for sending: a downloaded group's EmotionItem, or
 * an emoticon of a built-in set with the set's URI.
 */
public class GifView extends ImageView {

    private Movie movie;
    private long movieStart;
    private EmotionItem emotionItem;
    private EmoticonSet emoticon;
    private String emoticonSetUri;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifPath(String path) {
        movie = Movie.decodeFile(path);
        if (movie == null || movie.duration() == 0) {
            movie = null;
            setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            setImageDrawable(null);
            movieStart = 0;
            invalidate();
        }
    }

    public void setGifResource(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            // closing the stream failed; the movie is already decoded
        }
        if (movie == null || movie.duration() == 0) {
            movie = null;
            setImageResource(resId);
        } else {
            setImageDrawable(null);
            movieStart = 0;
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        movie = null;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        float scale = Math.min(getWidth() / (float) Math.max(movie.width(), 1),
                getHeight() / (float) Math.max(movie.height(), 1));
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateDelayed(40);
    }

    public EmotionItem getEmotionItem() {
        return emotionItem;
    }

    public void setEmotionItem(EmotionItem emotionItem) {
        this.emotionItem = emotionItem;
    }

    public EmoticonSet getEmoticon() {
        return emoticon;
    }

    public String getEmoticonSetUri() {
        return emoticonSetUri;
    }
}

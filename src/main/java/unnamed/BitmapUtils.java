/*
 * Decodes image files into downsampled, EXIF-rotated bitmaps, rescales and saves bitmaps, and
 * builds square group avatars from two, three or four source images. File decoding in
 * decodeScaledFile reads the bounds first, picks a sample size through calculateInSampleSize and
 * computeSampleRatio, decodes, then turns the result with readExifOrientation and rotateBitmap.
 * Each of the three avatar getters calls a synchronized merge that stretches its inputs with
 * scaleBitmapXY, paints them onto a new bitmapWidth square and recycles the intermediates, then
 * draws white dividers onto that result in place. The three merges share the class lock, so merges
 * from different threads run one at a time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper functions for decoding, modify, and recycle bitmap.
 */
public class BitmapUtils {
    /**
     * Log tag passed to AppLogger for each message this class logs.
     */
    private static final String TAG = "BitmapUtils";

    /**
     * @fn recycleBitmap
     * @brief recycle a bitmap
     * @param b bitmap need to recycle
     */
    public static void recycleBitmap(Bitmap b) {
        // Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap,
        // or on a result that may be null, does nothing extra.
        if (b != null) {
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
    }

    /**
     * Guard used before reading pixels: true only for a non-null bitmap that has not been
     * recycled.
     */
    public static boolean isBitmapValid(Bitmap b) {
        return b != null && !b.isRecycled();
    }

    /**
     * Returns the file's EXIF orientation tag as an int, falling back to 1, the ExifInterface
     * value for normal orientation, when the file can't be read, the tag is absent (parseInt of
     * null throws NumberFormatException), the text isn't a number, or the stored value is 0.
     */
    private static int readExifOrientation(String fileName) {
        final int DEFAULT_ORIENTATION_FLAG = 0X01;
        try {
            ExifInterface exifInterface = new ExifInterface(fileName);
            String orientationString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientationFlag = Integer.parseInt(orientationString);
            return orientationFlag != 0 ? orientationFlag : DEFAULT_ORIENTATION_FLAG;
        } catch (IOException | NumberFormatException ex) {
            ex.printStackTrace();
        }
        return DEFAULT_ORIENTATION_FLAG;
    }

    /**
     * Decodes the file with a power-of-two sample size chosen so that neither side of the result
     * exceeds about 1000 pixels; returns null if the file can't be opened or read.
     */
    public static Bitmap decodeLimitedBitmap(String filePath) {
        BitmapFactory.Options opt = null;
        Bitmap bm = null;
        Bitmap boundsBitmap = null;
        BufferedInputStream bis = null;
        try {
            opt = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; no pixels are allocated and
            // decodeStream returns null here.
            opt.inJustDecodeBounds = true;
            bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
            boundsBitmap = BitmapFactory.decodeStream(bis, null, opt);
            bis.close();
            int count = 0;
            // count is the smallest shift that brings both sides to 1000 or less. For 4000x3000
            // the sides are 4000 and 3000 at count 0, 2000 and 1500 at 1, 1000 and 750 at 2, so
            // count is 2 and inSampleSize becomes 4, giving about 1000x750.
            while (opt.outWidth >> count > 1000 || opt.outHeight >> count > 1000) {
                count++;
            }
            // The bounds pass consumed the first stream, so a new one is opened for the pixel
            // decode.
            bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
            opt.inSampleSize = (int) Math.pow(2.0D, (double)count);
            opt.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeStream(bis, null, opt);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // boundsBitmap is null after a bounds-only decode, so this call normally does nothing;
            // the finally block also closes whichever stream was opened last.
            recycleBitmap(boundsBitmap);
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Passes -1 as the minimum side and width*height as the pixel budget, so only the total pixel
     * count limits sampling. For a 4000x3000 file with 100x100 requested: ceil(sqrt(12,000,000 /
     * 10,000)) = 35, which calculateInSampleSize rounds to 40.
     */
    public static Bitmap decodeThumbnail(String path, int width, int height) {
        return decodeScaledFile(path, -1, width * height, -1);
    }

    /**
     * width and height reach computeSampleRatio as minSideLength and maxNumOfPixels, in that
     * order, and -1 turns either limit off; a positive sampleSize skips that computation. Decode
     * exceptions return null, while an OutOfMemoryError is not an Exception, passes the catch and
     * reaches the caller.
     */
    public static Bitmap decodeScaledFile(String path, int width, int height, int sampleSize) throws OutOfMemoryError {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // Bounds-only decode: fills outWidth and outHeight, which calculateInSampleSize reads
        // below.
        BitmapFactory.decodeFile(path, bmpFactoryOptions);
        if (sampleSize > 0) {
            bmpFactoryOptions.inSampleSize = sampleSize;
        } else {
            bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, width, height);
        }
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inPurgeable = true;
        bmpFactoryOptions.inInputShareable = true;
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmpScaled = null;
        try {
            bmpScaled = BitmapFactory.decodeFile(path, bmpFactoryOptions);
        } catch (Exception e) {
            return bmpScaled;
        }
        // Orientation is read from the file after decoding, so it is the already downsampled
        // bitmap that gets rotated.
        int orientation = readExifOrientation(path);
        // This check is required because rotateBitmap returns null, not its input, for
        // ORIENTATION_NORMAL. Once rotated, the decoded bitmap is recycled. A file that decodes
        // to null is returned as null, whatever its orientation.
        if (bmpScaled != null && orientation != ExifInterface.ORIENTATION_NORMAL) {
            bmpScaled = BitmapUtils.rotateBitmap(bmpScaled, orientation, true);
        }
        return bmpScaled;
    }

    /**
     * Applies the transform for an EXIF orientation value; the input is recycled only when
     * shouldRecycle is set and a different object was produced. Values matching no case leave the
     * matrix as identity and yield an unrotated bitmap, which can be the input object itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmapInput, int orientation, boolean shouldRecycle) {
        if (orientation == ExifInterface.ORIENTATION_NORMAL)
            return null;

        Bitmap output = null;

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // Negative y scale mirrors top to bottom; createBitmap shifts the mapped bounds
                // back to the origin, so the picture is not pushed out of frame.
                matrix.preScale(1.0f, -1.0f);
                break;

            // left top
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // pre* calls prepend, so the last call acts on the pixels first. Here the image is
                // rotated 90°, then mirrored horizontally: a flip about the main diagonal.
                // Swapping the two calls changes the result.
                matrix.preScale(-1.0f, 1.0f);
                matrix.preRotate(90);
                break;

                // right top
            case ExifInterface.ORIENTATION_ROTATE_90:
                // Positive degrees turn clockwise on screen; for 90 and 270 the output's width and
                // height are swapped, e.g. 400x300 becomes 300x400.
                matrix.preRotate(90);
                break;

            // right bottom
            case ExifInterface.ORIENTATION_TRANSVERSE:
                // This is the reverse order from TRANSPOSE: the image is mirrored first, then
                // rotated 90°, a flip about the other diagonal.
                matrix.preRotate(90);
                matrix.preScale(-1.0f, 1.0f);
                break;

            // left bottom
            case ExifInterface.ORIENTATION_ROTATE_270:
                // Same as a 90 degree counterclockwise turn.
                matrix.preRotate(270);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // Mirrors left to right.
                matrix.preScale(-1.0f, 1.0f);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                // Turns the image upside down; dimensions stay the same.
                matrix.preRotate(180);
                break;
        }

        // The matrix stays identity only when orientation matched no case; filtering is then off
        // since no pixels are resampled.
        if (matrix.isIdentity()) {
            output = Bitmap.createBitmap(bitmapInput, 0, 0, bitmapInput.getWidth(), bitmapInput.getHeight(), null, false);
        } else {
            // filter true smooths pixels while they are rotated or mirrored.
            output = Bitmap.createBitmap(bitmapInput, 0, 0, bitmapInput.getWidth(), bitmapInput.getHeight(), matrix, true);
        }

        // createBitmap may return the input object itself, so recycling is guarded by identity;
        // decodeScaledFile passes true because it owns the freshly decoded bitmap.
        if (shouldRecycle && output != bitmapInput) {
            bitmapInput.recycle();
        }

        return output;
    }

    /**
     * Resizes by the factor from AspectRatioUtils.computeFitScale, rounding each side up: width
     * 333 at scale 0.5 becomes 167. A factor of exactly 1 makes a mutable ARGB_8888 copy instead.
     * An invalid input returns null, and an OutOfMemoryError is logged and also yields null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight, boolean keepRatio,boolean atMostMax) {
        if (!isBitmapValid(bitmap)) {
            return null;
        }
        Bitmap scaledBitmap = null;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        try {
            float scale = AspectRatioUtils.computeFitScale(maxWidth, maxHeight, width, height, keepRatio);
            if (scale == 1) {
                scaledBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)Math.ceil(width * scale), (int)Math.ceil(height * scale), true);
            }
        } catch (OutOfMemoryError e) {
            AppLogger.error(TAG, "OutOfMemoryError");
        }
        // atMostMax decides whether the input is recycled; this happens after the attempt, so with
        // the flag set the caller's bitmap is gone even when null is returned.
        if (atMostMax) {
            recycleBitmap(bitmap);
        }
        return scaledBitmap;
    }

    /**
     * Saves at quality 70.
     */
    public static boolean saveBitmap(String savePath, Bitmap input, Bitmap.CompressFormat compressFormat) {
        return saveBitmap(savePath, input, compressFormat, 70);
    }

    /**
     * Returns true only when compress ran and the stream was flushed and closed without an
     * IOException. A null or recycled input, a file that can't be created (for example when its
     * parent directory is missing), or a stream that can't be opened gives false. An existing file
     * is overwritten, since FileOutputStream truncates it.
     */
    public static boolean saveBitmap(String savePath, Bitmap input, Bitmap.CompressFormat compressFormat, int quality) {
        boolean result = false;
        if (input != null && !input.isRecycled()) {
            File file = new File(savePath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                AppLogger.error(TAG, "file create failed");
                return false;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                AppLogger.error(TAG, "file create failed");
                return false;
            }
            if (!input.isRecycled()) {
                input.compress(compressFormat, quality, fos);
                try {
                    fos.flush();
                    fos.close();
                    result = true;
                } catch (IOException e) {
                    AppLogger.error(TAG, "save failed by IOException");
                }
            }
        }
        return result;
    }

    /**
     * Rounds the raw ratio from computeSampleRatio up to a power of two while it is at most 8, and
     * to a multiple of 8 above that: 3 gives 4, 5 gives 8, 9 gives 16, 35 gives 40. A ratio of 0
     * or less gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = computeSampleRatio(options, reqWidth, reqHeight);
        int roundedSample;
        if (sample <= 8) {
            roundedSample = 1;
            while (roundedSample < sample) {
                roundedSample <<= 1;
            }
        } else {
            roundedSample = (sample + 7) / 8 * 8;
        }
        return roundedSample;
    }

    /**
     * Compute the sample size as a function of minSideLength
     * and maxNumOfPixels.
     * minSideLength is used to specify the minimal width or height of the decoded bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels that is tolerable in terms of memory usage.
     *
     * The function returns a sample size based on the constraints.
     * Both maxNumOfPixels and minSideLength can be passed in as -1
     * which indicates no care of the corresponding constraint.
     */
    private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            // Smallest ratio that keeps the sampled pixel count within maxNumOfPixels; 4000x3000
            // with a budget of 1,000,000 gives ceil(sqrt(12)) = 4.
            initialSize = (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }

        int lowerBound;
        if (minSideLength == -1) {
            lowerBound = 128;
        } else {
            // Largest whole ratio that keeps both sides at least minSideLength; 4000x3000 with 500
            // gives min(8, 6) = 6.
            lowerBound = (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // With both limits set the larger ratio wins: 6 against 4 returns 6, while minSideLength
        // 1000 gives lowerBound 3, which loses to 4. With minSideLength -1 the result is
        // initialSize either way, and with both -1 it is 1.
        if (lowerBound >= initialSize) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                return 1;
            } else if (minSideLength == -1) {
                return initialSize;
            } else {
                return lowerBound;
            }
        }
        return initialSize;
    }

    /**
     * @fn  getBitmapByteCount
     * @brief Get byte count of bitmap, use appropriate function according to API Version
     * @param bitmap: input bitmap
     * @return The number of bytes used by the bitmap
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        // getAllocationByteCount counts the whole pixel buffer, which can be larger than the
        // current pixels when a bitmap was reconfigured for reuse; older APIs report only the
        // current pixel size, computed by hand before API 12.
        int byteCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            byteCount = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            byteCount = bitmap.getByteCount();
        } else {
            byteCount = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return byteCount;
    }

    /**
     * The left half of the result is the middle strip of leftAvatar and the right half that of
     * rightAvatar, each first stretched to a bitmapWidth square. Missing or empty inputs are replaced
     * by defaultLogo. Inputs and defaultLogo are never recycled; intermediates are. Any exception,
     * including one caused by a null from scaleBitmapXY, gives null. This method holds the class
     * lock shared with the other merges, and reentry from mergeThreeBitmaps is allowed.
     */
    private static synchronized Bitmap mergeTwoBitmaps(Bitmap leftAvatar, Bitmap rightAvatar, Bitmap defaultLogo, int bitmapWidth) {
        // If defaultLogo is also null, the getWidth call inside the try throws and the method
        // returns null.
        if (leftAvatar == null || leftAvatar.getWidth() <= 0 || leftAvatar.getHeight() <= 0) {
            leftAvatar = defaultLogo;
        }
        if (rightAvatar == null || rightAvatar.getWidth() <= 0 || rightAvatar.getHeight() <= 0) {
            rightAvatar = defaultLogo;
        }
        Bitmap retBitmap = null;
        try {
            //scale each avatar to bitmapWidth(x)xbitmapWidth(y)
            Bitmap scaledLeft = scaleBitmapXY(leftAvatar, (float)bitmapWidth / leftAvatar.getWidth(), (float)bitmapWidth / leftAvatar.getHeight());
            Bitmap scaledRight = scaleBitmapXY(rightAvatar, (float)bitmapWidth / rightAvatar.getWidth(), (float)bitmapWidth / rightAvatar.getHeight());

            //take the middle half-width strip of each avatar
            Bitmap leftStrip = Bitmap.createBitmap(scaledLeft, scaledLeft.getWidth() - bitmapWidth/2 > 0 ? (scaledLeft.getWidth() - bitmapWidth/2)/2:0, 0, bitmapWidth/2, scaledLeft.getHeight());
            Bitmap rightStrip = Bitmap.createBitmap(scaledRight, scaledRight.getWidth() - bitmapWidth/2 > 0 ? (scaledRight.getWidth() - bitmapWidth/2)/2:0, 0, bitmapWidth/2, scaledRight.getHeight());

            //merge the strips from each avatar to one
            retBitmap = Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapWidth,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(leftStrip, 0f, 0f, null);
            // The right strip is placed directly after the left one, at x equal to leftStrip's
            // width.
            canvas.drawBitmap(rightStrip, leftStrip.getWidth(), 0f, null);

            if (leftStrip != defaultLogo && leftStrip != leftAvatar) {
                recycleBitmap(leftStrip);
            }
            if (rightStrip != defaultLogo && rightStrip != rightAvatar) {
                recycleBitmap(rightStrip);
            }

            // When an avatar is already a bitmapWidth square, both factors are 1 and scaleBitmapXY
            // can hand back the avatar itself; these identity checks keep caller-owned bitmaps and
            // defaultLogo from being recycled.
            if (scaledLeft != defaultLogo && scaledLeft != leftAvatar) {
                recycleBitmap(scaledLeft);
            }
            if (scaledRight != defaultLogo && scaledRight != rightAvatar) {
                recycleBitmap(scaledRight);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "add2Bitmap# have exception :" + e.toString());
            retBitmap = null;
        }
        return retBitmap;
    }

    /**
     * Draws a 1 dp white line down the middle of the bitmap in place and returns the same object;
     * Canvas requires a mutable bitmap and throws otherwise, which the callers catch.
     */
    private static Bitmap drawVerticalDivider(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(CommonUtils.dpToPx(1));

        new Canvas(bitmap).drawLine(bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight(), paint);

        return bitmap;
    }

    /**
     * The top comes from the two-image merge. The area below two slanted lines from the centre is
     * filled from the middle band of bottomAvatar. Fallback, ownership and null-on-exception rules
     * match mergeTwoBitmaps.
     */
    private static synchronized Bitmap mergeThreeBitmaps(Bitmap topLeftAvatar, Bitmap topRightAvatar, Bitmap bottomAvatar, Bitmap defaultLogo, int bitmapWidth) {
        if (topLeftAvatar == null || topLeftAvatar.getWidth() <= 0 || topLeftAvatar.getHeight() <= 0) {
            topLeftAvatar = defaultLogo;
        }
        if (topRightAvatar == null || topRightAvatar.getWidth() <= 0 || topRightAvatar.getHeight() <= 0) {
            topRightAvatar = defaultLogo;
        }
        if (bottomAvatar == null || bottomAvatar.getWidth() <= 0 || bottomAvatar.getHeight() <= 0) {
            bottomAvatar = defaultLogo;
        }

        Bitmap retBitmap = null;
        try {
            // All three inputs are stretched to bitmapWidth squares first, so the nested merge
            // below sees avatars of the final size.
            Bitmap scaledTopLeft = scaleBitmapXY(topLeftAvatar, (float)bitmapWidth / topLeftAvatar.getWidth(), (float)bitmapWidth/ topLeftAvatar.getHeight());
            Bitmap scaledTopRight = scaleBitmapXY(topRightAvatar, (float)bitmapWidth/ topRightAvatar.getWidth(), (float)bitmapWidth/ topRightAvatar.getHeight());
            Bitmap scaledBottom = scaleBitmapXY(bottomAvatar, (float)bitmapWidth/ bottomAvatar.getWidth(), (float)bitmapWidth/ bottomAvatar.getHeight());

            //2 squart area to compose an new image, which size is bitmapWidth(x)xbitmapWidth(y)
            retBitmap = mergeTwoBitmaps(scaledTopLeft, scaledTopRight, defaultLogo, bitmapWidth);

            //the bitmap#3 to cutoff a triangle area
            Bitmap bottomBand = Bitmap.createBitmap(scaledBottom, 0, (scaledBottom.getHeight() - bitmapWidth/2) / 2, scaledBottom.getWidth(), bitmapWidth/2);

            //to cutoff triangle area
            Canvas canvas = new Canvas(retBitmap);
            // With bitmapWidth 100, the clip runs from the centre (50, 50) to (0, 71.13) and to
            // (100, 71.13) and encloses everything below. bottomBand, a 50 px band cut from y
            // 25, is drawn at y 50 inside it.
            Path path = new Path();
            path.reset();
            path.moveTo(bitmapWidth/2, bitmapWidth/2);
            path.lineTo(0, triangleOffset(bitmapWidth));
            path.lineTo(0, bitmapWidth);
            path.lineTo(bitmapWidth, bitmapWidth);
            path.lineTo(bitmapWidth, triangleOffset(bitmapWidth));
            path.close();
            // Only drawing after this clip is limited to the polygon; the canvas is discarded
            // afterwards, so no save or restore is needed.
            canvas.clipPath(path);

            Paint p = new Paint();
            // Inside the clip the band covers the merged top image; between the centre and the
            // slanted lines the two-avatar merge stays visible.
            canvas.drawBitmap(bottomBand, 0, bitmapWidth/2, p);

            if (bottomBand != defaultLogo && bottomBand != bottomAvatar) {
                recycleBitmap(bottomBand);
            }

            // scaledTopLeft and scaledTopRight survive the nested merge, which never recycles its own
            // inputs, and are released here.
            if (scaledTopLeft != defaultLogo && scaledTopLeft != topLeftAvatar) {
                recycleBitmap(scaledTopLeft);
            }
            if (scaledTopRight != defaultLogo && scaledTopRight != topRightAvatar) {
                recycleBitmap(scaledTopRight);
            }
            if (scaledBottom != defaultLogo && scaledBottom != bottomAvatar) {
                recycleBitmap(scaledBottom);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "add3Bitmap# have exception :" + e.toString());
            retBitmap = null;
        }

        return retBitmap;
    }

    /**
     * Traces the outline of the clip used in mergeThreeBitmaps: a vertical line from the top to
     * the centre, then lines from the centre to each side edge at height triangleOffset. It passes
     * the height to triangleOffset, which equals the width for the square merge results.
     */
    private static Bitmap drawTripleDivider(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(CommonUtils.dpToPx(1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight()/2, paint);
        canvas.drawLine(bitmap.getWidth()/2, bitmap.getHeight()/2, 0, triangleOffset(bitmap.getHeight()), paint);
        canvas.drawLine(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth(), triangleOffset(bitmap.getHeight()), paint);
        return bitmap;
    }

    /**
     * Each input is stretched to half size and tiled 2x2, with positions taken from scaledTopLeft's
     * size. Unlike the other merges, a failure returns defaultLogo itself, and getFourBitmapAvatar
     * then draws its divider onto that object.
     */
    private static synchronized Bitmap mergeFourBitmaps(Bitmap topLeftAvatar, Bitmap topRightAvatar, Bitmap bottomLeftAvatar, Bitmap bottomRightAvatar, Bitmap defaultLogo, int bitmapWidth) {
        if (topLeftAvatar == null || topLeftAvatar.getWidth() <= 0 || topLeftAvatar.getHeight() <= 0) {
            topLeftAvatar = defaultLogo;
        }
        if (topRightAvatar == null || topRightAvatar.getWidth() <= 0 || topRightAvatar.getHeight() <= 0) {
            topRightAvatar = defaultLogo;
        }
        if (bottomLeftAvatar == null || bottomLeftAvatar.getWidth() <= 0 || bottomLeftAvatar.getHeight() <= 0) {
            bottomLeftAvatar = defaultLogo;
        }
        if (bottomRightAvatar == null || bottomRightAvatar.getWidth() <= 0 || bottomRightAvatar.getHeight() <= 0) {
            bottomRightAvatar = defaultLogo;
        }

        Bitmap retBitmap = null;
        try {
            // With bitmapWidth 100 each input is stretched to a 50x50 tile regardless of its
            // original ratio.
            float subBitmapWidth = bitmapWidth * 0.5f;
            Bitmap scaledTopLeft = scaleBitmapXY(topLeftAvatar, subBitmapWidth / topLeftAvatar.getWidth(), (float)bitmapWidth * 0.5f / topLeftAvatar.getHeight());
            Bitmap scaledTopRight = scaleBitmapXY(topRightAvatar, bitmapWidth * 0.5f / topRightAvatar.getWidth(), (float)bitmapWidth * 0.5f / topRightAvatar.getHeight());
            Bitmap scaledBottomLeft = scaleBitmapXY(bottomLeftAvatar, bitmapWidth * 0.5f / bottomLeftAvatar.getWidth(), (float)bitmapWidth * 0.5f / bottomLeftAvatar.getHeight());
            Bitmap scaledBottomRight = scaleBitmapXY(bottomRightAvatar, bitmapWidth * 0.5f / bottomRightAvatar.getWidth(), (float)bitmapWidth * 0.5f / bottomRightAvatar.getHeight());

            //4 quarter areas to compose an new image, which size is bitmapWidth(x)xbitmapWidth(y)
            retBitmap = Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapWidth,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(scaledTopLeft, 0f, 0f, null);
            // Tile offsets come from scaledTopLeft alone, which assumes all four tiles came out
            // the same size.
            canvas.drawBitmap(scaledTopRight, scaledTopLeft.getWidth(), 0f, null);
            canvas.drawBitmap(scaledBottomLeft, 0f, scaledTopLeft.getHeight(), null);
            canvas.drawBitmap(scaledBottomRight, scaledTopLeft.getWidth(), scaledTopLeft.getHeight(), null);

            if (scaledTopLeft != defaultLogo && scaledTopLeft != topLeftAvatar) {
                recycleBitmap(scaledTopLeft);
            }
            if (scaledTopRight != defaultLogo && scaledTopRight != topRightAvatar) {
                recycleBitmap(scaledTopRight);
            }
            if (scaledBottomLeft != defaultLogo && scaledBottomLeft != bottomLeftAvatar) {
                recycleBitmap(scaledBottomLeft);
            }
            if (scaledBottomRight != defaultLogo && scaledBottomRight != bottomRightAvatar) {
                recycleBitmap(scaledBottomRight);
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "add4Bitmap# have exception :" + e.toString());
            retBitmap = defaultLogo;
        }

        return retBitmap;
    }

    /**
     * Gives the y where the slanted lines of the three-avatar layout meet the left and right
     * edges: bitmapWidth - (bitmapWidth/2) × tan 30°, with radian holding tan 30° ≈ 0.57735.
     * bitmapWidth/2 is integer division, so 101 gives 101 - 50 × 0.57735 ≈ 72.13.
     */
    private static float triangleOffset(int bitmapWidth) {
        float radian = (float) Math.tan(Math.toRadians(30));
        return bitmapWidth
                - ((float) (bitmapWidth/2)) * radian;
    }

    /**
     * Draws a white cross through the centre along the seams between the four tiles of
     * mergeFourBitmaps; mutates and returns the same bitmap.
     */
    private static Bitmap drawCrossDivider(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(CommonUtils.dpToPx(1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(bitmap.getWidth()/2, 0, bitmap.getWidth()/2, bitmap.getHeight(), paint);
        canvas.drawLine(0, bitmap.getHeight()/2, bitmap.getWidth(), bitmap.getHeight()/2, paint);
        return bitmap;
    }

    //scale by separate x and y factors
    private static Bitmap scaleBitmapXY(Bitmap source, float xscale, float yscale) {
        // postScale on a fresh matrix is just a scale, so the source's full area is resampled with
        // filtering to about its size times each factor. Exceptions are logged and give null; an
        // OutOfMemoryError is caught neither here nor by the merges' catch of Exception.
        Matrix matrix = new Matrix();
        matrix.postScale(xscale, yscale);

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    source.getWidth(),
                    source.getHeight(),
                    matrix,
                    true);
        } catch (Exception e) {
            AppLogger.error(TAG, "scaleBitmap# have exception :" + e.toString());
        }
        return result;
    }

    /**
     * Returns the two-avatar merge with a centre divider, or null when the merge or the divider
     * drawing fails; width is the side of the square result.
     */
    public static Bitmap getTwoBitmapAvatar(Bitmap leftLogo, Bitmap rightLogo, Bitmap defaultLogo, int width) {
        Bitmap bitmap = null;
        Bitmap mergeBitmap = mergeTwoBitmaps(leftLogo, rightLogo, defaultLogo, width);
        if (mergeBitmap != null) {
            try {
                mergeBitmap = drawVerticalDivider(mergeBitmap);
                bitmap = mergeBitmap;
            } catch (Exception e) {
                AppLogger.error(TAG, "get2BitmapAvatar# have exception :" + e.toString());
            }
        }
        return bitmap;
    }

    /**
     * Same flow for three avatars, with the inverted-Y divider that follows the merge's clip
     * outline.
     */
    public static Bitmap getThreeBitmapAvatar(Bitmap topLeftLogo, Bitmap topRightLogo, Bitmap bottomLogo, Bitmap defaultLogo, int width) {
        Bitmap bitmap = null;
        Bitmap mergeBitmap = mergeThreeBitmaps(topLeftLogo, topRightLogo, bottomLogo, defaultLogo, width);
        if (mergeBitmap != null) {
            try {
                mergeBitmap = drawTripleDivider(mergeBitmap);
                bitmap = mergeBitmap;
            } catch (Exception e) {
                AppLogger.error(TAG, "get3BitmapAvatar# have exception :" + e.toString());
            }
        }
        return bitmap;
    }

    /**
     * When the merge fell back to defaultLogo and that bitmap is immutable, Canvas throws during
     * the divider drawing and null is returned instead.
     */
    public static Bitmap getFourBitmapAvatar(Bitmap topLeftLogo, Bitmap topRightLogo, Bitmap bottomLeftLogo, Bitmap bottomRightLogo, Bitmap defaultLogo, int width) {
        Bitmap bitmap = null;
        Bitmap mergeBitmap = mergeFourBitmaps(topLeftLogo, topRightLogo, bottomLeftLogo, bottomRightLogo, defaultLogo, width);
        if (mergeBitmap != null) {
            try {
                mergeBitmap = drawCrossDivider(mergeBitmap);
                bitmap = mergeBitmap;
            } catch (Exception e) {
                AppLogger.error(TAG, "get4BitmapAvatar# have exception :" + e.toString());
            }
        }
        return bitmap;
    }

}

package com.nostra13.universalimageloader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ExtraKeyImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AppImageDownloader;

/** The app's additions to the served image loader, through the served ImageLoader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderForkTest {

    private static byte[] xor(byte[] in) {
        byte[] out = in.clone();
        for (int i = 0; i < out.length; i++) {
            out[i] ^= 0x5A;
        }
        return out;
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 400 && ref.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    private static SimpleImageLoadingListener into(final AtomicReference<BaseBitmapDrawable> ref) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
                ref.set(loadedImage);
            }
        };
    }

    @Test
    public void encryptedDownloadWithHeadersCreatedImagesAndExtraKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new AppImageDownloader(app)).build());
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] encrypted = xor(png.toByteArray());
        final AtomicReference<String> token = new AtomicReference<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img", exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("Token"));
            exchange.sendResponseHeaders(200, encrypted.length);
            exchange.getResponseBody().write(encrypted);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/img";
        try {
            AtomicReference<BaseBitmapDrawable> loaded = new AtomicReference<BaseBitmapDrawable>();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .extraForDownloader(Collections.singletonMap("Token", "t1")).cacheInMemory(true).cacheOnDisk(true)
                    .memoryCacheExtraOptions(16, 16).preDescrypt(stream -> {
                        try {
                            return new ByteArrayInputStream(xor(((InputStream) stream).readAllBytes()));
                        } catch (IOException e) {
                            return null;
                        }
                    }).build();
            ImageLoader.getInstance().displayImage(url, new ImageView(app), options, into(loaded));
            // decrypted, decoded within the 16 px bound (power-of-two sampling), headers sent
            assertEquals(32, await(loaded).getBitmap().getWidth());
            assertEquals("t1", token.get());
            // the disk cache keeps the bytes as downloaded
            assertTrue(DiskCacheUtils.isInDiskCache(url, ImageLoader.getInstance().getDiskCache()));
            assertArrayEquals(encrypted, Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get(url).toPath()));
        } finally {
            server.stop(0);
        }

        // an image with no cached copy is built by preCreate, also for loadImage
        DisplayImageOptions create = new DisplayImageOptions.Builder().cacheInMemory(true)
                .preCreate(uri -> Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)).build();
        AtomicReference<BaseBitmapDrawable> created = new AtomicReference<BaseBitmapDrawable>();
        ImageLoader.getInstance().loadImage("file:///absent/doodle.png", create, into(created));
        assertEquals(20, await(created).getBitmap().getWidth());

        // the extra key map comes back with the image
        final AtomicReference<Map> extraKeys = new AtomicReference<Map>();
        Map<String, Object> map = Collections.<String, Object>singletonMap("count", 3);
        ImageLoader.getInstance().displayImage("file:///absent/piece.png", new NonViewAware(new ImageSize(90, 90), ViewScaleType.CROP),
                new DisplayImageOptions.Builder().extraKeyMap(map).preCreate(uri -> Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)).build(),
                new ExtraKeyImageLoadingListener() {
                    @Override
                    public void onLoadingCompleteWithExtraKey(String imageUri, View view, BaseBitmapDrawable loadedImage, Map keys) {
                        assertNotNull(loadedImage.getBitmap());
                        extraKeys.set(keys);
                    }
                });
        assertSame(map, await(extraKeys));
    }
}

package com.selravik.video.lib.player;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the video encoder, whose native libraries (libffmpeg, libengine) are absent: it
 * replaces the JNI binding of the same name. Without a codec the sound cannot be taken out, so the
 * "muted" video is a copy of the source.
 */
public final class MediaEncoder {

    public static boolean removeMP4Sound(String source, String target) {
        try {
            Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

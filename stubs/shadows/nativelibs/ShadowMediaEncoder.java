package nativelibs;

import com.selravik.video.lib.player.MediaEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the video codec's native libraries libffmpeg and libengine, as a Robolectric shadow
 * of the project's binding MediaEncoder: without a codec the sound cannot be taken out, so
 * removeMP4Sound copies the source to the target. Its other native methods keep Robolectric's
 * answer (nothing is done, false).
 */
@Implements(MediaEncoder.class)
public class ShadowMediaEncoder {

    @Implementation
    protected static boolean removeMP4Sound(String source, String target) {
        try {
            Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

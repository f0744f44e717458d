package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every instance, including those made inside the static helpers, creates the five audio
 * directories if they are absent.
 */
public class AudioDirectory {

    public AudioDirectory() {
        ensureDirs();
    }

    private void ensureDirs() {
        // <root>/au
        String audioDirPath = getAudioDir();
        File audioDir = new File(audioDirPath);
        // ensure audio dir existed.
        if (!(audioDir.exists() && audioDir.isDirectory())) {
            audioDir.mkdirs();
        }

        // <root>/au/sd
        String audioSdDirPath = getAudioSdDir();
        File audioSdDir = new File(audioSdDirPath);
        // ensure sd audio dir existed.
        if (!(audioSdDir.exists() && audioSdDir.isDirectory())) {
            audioSdDir.mkdirs();
        }

        // <root>/au/rev
        String audioRevDirPath = getAudioRevDir();
        File audioRevDir = new File(audioRevDirPath);
        // ensure rev audio dir existed.
        if (!(audioRevDir.exists() && audioRevDir.isDirectory())) {
            audioRevDir.mkdirs();
        }

        // <cache>/au
        String cacheAudioDirPath = getCacheAudioDir();
        File cacheAudioDir = new File(cacheAudioDirPath);
        // ensure cache dir existed.
        if (!(cacheAudioDir.exists() && cacheAudioDir.isDirectory())) {
            cacheAudioDir.mkdirs();
        }

        // <cache>/au/sd
        String cacheSdDirPath = getCacheSdDir();
        File cacheSdDir = new File(cacheSdDirPath);
        // ensure sd cache dir existed.
        if (!(cacheSdDir.exists() && cacheSdDir.isDirectory())) {
            cacheSdDir.mkdirs();
        }
    }

    /**
     * External directory's absolute path for audio.
     */
    public String getAudioDir() {
        return StoragePaths.getBasePath() + File.separator + "au";
    }

    /**
     * External directory's absolute path for audio which created by the app.
     */
    public String getAudioSdDir() {
        return getAudioDir() + File.separator + "sd";
    }

    /**
     * External directory's absolute path for audio which downloaded or received.
     */
    public String getAudioRevDir() {
        return getAudioDir() + File.separator + "rev";
    }

    public static String newRecordingPath() {
        // eg. <root>/au/sd/msgau_<timestamp>.mp3
        return new AudioDirectory().getAudioSdDir() + File.separator + newTimestampFileName();
    }

    private static String newTimestampFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Millisecond precision in the default locale; two calls in the same millisecond produce
        // the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);

        return "msgau_" + timeStamp + ".mp3";
    }

    public static String getRevFilePath(String remoteUrl) {
        AudioDirectory audioDirectory = new AudioDirectory();
        String parentPath = audioDirectory.getAudioRevDir();

        // Keeps only the part after the last slash, so a/b/c.amr becomes <rev>/c.amr. Any query
        // string stays in the name, and a null argument throws.
        if (remoteUrl.contains("/")) {
            return parentPath + File.separator + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        } else {
            return parentPath + File.separator + remoteUrl;
        }
    }

    /**
     * Same naming rule as getRevFilePath, but under the sd directory.
     */
    public static String getSdFilePath(String filePath) {
        AudioDirectory audioDirectory = new AudioDirectory();
        String parentPath = audioDirectory.getAudioSdDir();
        if (filePath.contains("/")) {
            return parentPath + File.separator + filePath.substring(filePath.lastIndexOf("/") + 1);
        } else {
            return parentPath + File.separator + filePath;
        }
    }

    /**
     * Internal directory's absolute path for audio.
     */
    public String getCacheAudioDir() {
        return StoragePaths.getCacheDir() + File.separator + "au";
    }

    /**
     * Internal directory's absolute path for those audios which created by the app.
     */
    public String getCacheSdDir() {
        return getCacheAudioDir() + File.separator + "sd";
    }

    /**
     * Get a new temp audio file's absolute path for recording data.
     */
    public static String newCachePath() {
        // eg. <cache>/au/sd/msgau_<timestamp>.mp3
        return new AudioDirectory().getCacheSdDir() + File.separator + newTimestampFileName();
    }
}

/*
 * Classifies a path as image, video or audio by matching its lower-cased extension against three
 * fixed lists.
 */
package tai.mengzhu.circle.util;

import java.util.Arrays;
import java.util.List;

/**
 * Tells a file's kind by its extension.
 */
public final class FileTypeUtils {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr");

    /**
     * Case does not matter, since getExtension lowers it: PHOTO.JPG matches jpg.
     */
    public static boolean isImage(String path) {
        return IMAGES.contains(FileUtils.getExtension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(FileUtils.getExtension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO.contains(FileUtils.getExtension(path));
    }
}

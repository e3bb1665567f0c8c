// Stand-in for FFmpegMediaMetadataRetriever, whose native code cannot load on this host: see README, "Stand-ins".
package wseemann.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for {@code wseemann.media.FFmpegMediaMetadataRetriever}, whose FFmpeg native libraries
 * cannot be loaded here. It hands on to the platform: the duration comes from
 * {@link MediaMetadataRetriever}, the video codec and frame rate from the first video track that
 * {@link MediaExtractor} finds (the frame rate otherwise from the retriever's frame count and
 * duration), the file size from the file. Values are strings as FFmpeg gives them (codec names
 * such as {@code h264}); a value that cannot be found is null.
 */
public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_DURATION = "duration";
    public static final String METADATA_KEY_FRAMERATE = "framerate";
    public static final String METADATA_KEY_VIDEO_CODEC = "video_codec";
    public static final String METADATA_KEY_FILESIZE = "filesize";

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private File file;
    private MediaFormat videoFormat;

    /**
     * @param path a file path, or an http(s) URL
     */
    public void setDataSource(String path) {
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        if (remote) {
            retriever.setDataSource(path, new HashMap<String, String>());
        } else {
            retriever.setDataSource(path);
            file = new File(path);
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    videoFormat = format;
                    break;
                }
            }
        } catch (IOException e) {
            // No track information: codec and frame rate fall back as described above.
        } finally {
            extractor.release();
        }
    }

    public String extractMetadata(String key) {
        switch (key) {
            case METADATA_KEY_DURATION:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case METADATA_KEY_FRAMERATE:
                return getFrameRate();
            case METADATA_KEY_VIDEO_CODEC:
                return videoFormat == null ? null : codecName(videoFormat.getString(MediaFormat.KEY_MIME));
            case METADATA_KEY_FILESIZE:
                return file != null && file.isFile() ? String.valueOf(file.length()) : null;
            default:
                return null;
        }
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            // Nothing is left to free.
        }
    }

    private String getFrameRate() {
        if (videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            return formatFrameRate(videoFormat.getNumber(MediaFormat.KEY_FRAME_RATE).doubleValue());
        }
        String frameCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (frameCount != null && duration != null && Long.parseLong(duration) > 0) {
            return formatFrameRate(Long.parseLong(frameCount) * 1000.0 / Long.parseLong(duration));
        }
        return null;
    }

    /**
     * Whole rates without decimals ("30"), others with up to two ("29.97").
     */
    private static String formatFrameRate(double rate) {
        if (rate == Math.rint(rate)) {
            return String.valueOf((long) rate);
        }
        return String.format(Locale.US, "%.2f", rate).replaceAll("\\.?0+$", "");
    }

    /**
     * FFmpeg's name for the codec of a video MIME type, e.g. "video/avc" gives "h264".
     */
    private static String codecName(String mime) {
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return "h264";
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                return "hevc";
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                return "mpeg4";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            case MediaFormat.MIMETYPE_VIDEO_VP8:
                return "vp8";
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                return "vp9";
            case MediaFormat.MIMETYPE_VIDEO_AV1:
                return "av1";
            case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                return "mpeg2video";
            default:
                return mime.substring("video/".length());
        }
    }
}

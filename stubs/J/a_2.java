// Stand-in for media3's HlsMediaSource (androidx.media3.exoplayer.hls): the real source plays only
// inside the real player, which the app cannot build against. It reads playlists through the data
// source and keeps what the player stand-in reports: the tracks of a master playlist and the
// duration of a media playlist. It loads no media segments.
package J;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;

import B.v_2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import q.Q_2;

public final class a_2 {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    private static final Pattern SEGMENT = Pattern.compile("#EXTINF:([0-9.]+)");

    public final MediaItem item;
    public final v_2 dataSource;
    // Track groups of the master playlist: video variants, audio and subtitle renditions.
    public final ArrayList<Q_2> groups = new ArrayList<>();
    // URIs of the video variants, in the order of the video group.
    public final ArrayList<String> variants = new ArrayList<>();
    public long durationMs = C.TIME_UNSET;

    public a_2(MediaItem item, v_2 dataSource) {
        this.item = item;
        this.dataSource = dataSource;
    }

    // Loads the item's playlist; for a master playlist also the first variant's media playlist.
    public void prepare() throws PlaybackException {
        String playlist = read(uri());
        if (!playlist.contains("#EXT-X-STREAM-INF")) {
            durationMs = duration(playlist);
            return;
        }
        List<Format.Builder> video = new ArrayList<>();
        List<Format.Builder> audio = new ArrayList<>();
        List<Format.Builder> text = new ArrayList<>();
        String audioCodecs = null;
        String[] lines = playlist.split("\\R");
        for (int index = 0; index < lines.length; index++) {
            Map<String, String> attributes = attributes(lines[index]);
            Format.Builder format = new Format.Builder();
            if (lines[index].startsWith("#EXT-X-STREAM-INF:")) {
                // Only RESOLUTION and CODECS are read here; media3's parser also puts BANDWIDTH,
                // AVERAGE-BANDWIDTH and FRAME-RATE into the variant format.
                String[] size = attributes.getOrDefault("RESOLUTION", "").split("x");
                if (size.length == 2) {
                    format.setWidth(Integer.parseInt(size[0])).setHeight(Integer.parseInt(size[1]));
                }
                StringBuilder videoCodecs = new StringBuilder();
                for (String codec : attributes.getOrDefault("CODECS", "").split(",")) {
                    if (codec.matches("(mp4a|ac-3|ec-3|ac-4|opus|flac).*")) {
                        if (audioCodecs == null) audioCodecs = codec;
                    } else if (!codec.isEmpty()) {
                        videoCodecs.append(videoCodecs.length() > 0 ? "," : "").append(codec);
                    }
                }
                format.setCodecs(videoCodecs.length() > 0 ? videoCodecs.toString() : null);
                video.add(format);
                while (++index < lines.length && (lines[index].isEmpty() || lines[index].startsWith("#"))) {
                }
                variants.add(index < lines.length ? lines[index].trim() : "");
            } else if (lines[index].startsWith("#EXT-X-MEDIA:")) {
                format.setLabel(attributes.get("NAME")).setLanguage(attributes.get("LANGUAGE"));
                format.setSelectionFlags("YES".equals(attributes.get("DEFAULT")) ? C.SELECTION_FLAG_DEFAULT : 0);
                // Renditions of other types, such as VIDEO and CLOSED-CAPTIONS, are dropped here,
                // while media3's parser keeps them.
                if ("AUDIO".equals(attributes.get("TYPE"))) audio.add(format);
                else if ("SUBTITLES".equals(attributes.get("TYPE"))) text.add(format);
            }
        }
        // Every audio rendition gets the first audio codec of any variant; media3 takes it from a
        // variant that names the rendition's GROUP-ID.
        for (Format.Builder format : audio) format.setCodecs(audioCodecs);
        if (!video.isEmpty()) groups.add(new Q_2(C.TRACK_TYPE_VIDEO, build(video)));
        if (!audio.isEmpty()) groups.add(new Q_2(C.TRACK_TYPE_AUDIO, build(audio)));
        if (!text.isEmpty()) groups.add(new Q_2(C.TRACK_TYPE_TEXT, build(text)));
        loadVariant(0);
    }

    // Loads one video variant's media playlist for its duration.
    public void loadVariant(int index) throws PlaybackException {
        try {
            durationMs = duration(read(new URL(new URL(uri()), variants.get(index)).toString()));
        } catch (MalformedURLException e) {
            throw new PlaybackException("Malformed variant URL", e, PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED);
        }
    }

    private String read(String url) throws PlaybackException {
        String playlist = dataSource.read(url);
        if (!playlist.trim().startsWith("#EXTM3U")) {
            throw new PlaybackException("Not an HLS playlist", null, PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
        }
        return playlist;
    }

    private String uri() {
        return item.localConfiguration.uri.toString();
    }

    private static Format[] build(List<Format.Builder> formats) {
        Format[] built = new Format[formats.size()];
        for (int index = 0; index < built.length; index++) built[index] = formats.get(index).build();
        return built;
    }

    // The sum of the segment lengths of a finished media playlist; unknown for a live one.
    private static long duration(String playlist) {
        // A live playlist is read once and never reloaded, whereas media3 keeps refreshing a live
        // media playlist.
        if (!playlist.contains("#EXT-X-ENDLIST")) return C.TIME_UNSET;
        double seconds = 0;
        Matcher segment = SEGMENT.matcher(playlist);
        while (segment.find()) seconds += Double.parseDouble(segment.group(1));
        return Math.round(seconds * 1000);
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) attributes.put(matcher.group(1), matcher.group(2).replace("\"", ""));
        return attributes;
    }
}

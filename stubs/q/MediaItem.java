// Stand-in for media3's MediaItem (androidx.media3.common), which is not served here.
package q;

public final class MediaItem {
    public final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem a(String uri) {
        return new MediaItem(uri);
    }
}

// Stand-in for media3's MediaLibraryInfo (androidx.media3.common), which is not served here.
package q;

import java.util.HashSet;

public final class MediaLibraryInfo {
    public static final HashSet<String> a = new HashSet<>();
    public static String b = "media3.common";
}

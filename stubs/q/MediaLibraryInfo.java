// Stand-in for media3's MediaLibraryInfo (androidx.media3.common): the app reads its private
// registered-module fields.
package q;

import java.util.HashSet;

public final class MediaLibraryInfo {
    public static final HashSet<String> a = new HashSet<>();
    public static String b = "media3.common";
}

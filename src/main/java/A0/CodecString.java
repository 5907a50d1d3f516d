/*
 * Wraps one string that serves either as a codec identifier built by parseCodecConfig or as the
 * separator that appendJoined puts between iterator elements.
 */
package A0;

import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class CodecString {
    public final String codec;

    /**
     * Unlike the one-argument constructor, this skips the null check; the boolean is ignored.
     */
    public CodecString(String str, boolean unchecked) {
        this.codec = str;
    }

    public CodecString(String str) {
        str.getClass();
        this.codec = str;
    }

    /**
     * Skips two bytes and takes the profile from the top seven bits of the third byte. The level
     * is six bits: the low bit of the third byte above the top five bits of the fourth. Example:
     * 0x10 and 0x30 give profile 8 and level 6, which is "hev1.08.06".
     */
    public static CodecString parseCodecConfig(ParsableByteArray data) {
        data.skipBytes(2);
        int header = data.readUnsignedByte();
        int profile = header >> 1;
        int level = ((data.readUnsignedByte() >> 3) & 0x1f) | ((header & 1) << 5);
        // Profiles 4, 5 and 7 map to dvhe, 8 to hev1 and 9 to avc3; any other profile returns
        // null.
        String prefix = (profile == 4 || profile == 5 || profile == 7) ? "dvhe" : profile != 8 ? profile != 9 ? null : "avc3" : "hev1";
        if (prefix == null) {
            return null;
        }
        return new CodecString(prefix + ".0" + profile + (level < 10 ? ".0" : ".") + level, false);
    }

    /**
     * An empty iterator appends nothing, and a null element throws NullPointerException after the
     * earlier elements have been appended.
     */
    public void appendJoined(StringBuilder sb, Iterator it) {
        try {
            Appendable appendable = sb;
            if (it.hasNext()) {
                Object first = it.next();
                Objects.requireNonNull(first);
                appendable.append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (it.hasNext()) {
                    appendable.append(this.codec);
                    Object next = it.next();
                    Objects.requireNonNull(next);
                    appendable.append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder does not throw IOException; the catch exists because Appendable
            // declares it.
            throw new AssertionError(e);
        }
    }
}

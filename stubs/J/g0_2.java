// Stand-in for media3's ShuffleOrder.DefaultShuffleOrder (androidx.media3.exoplayer.source): the
// app reads its private order and random.
package J;

import java.util.Arrays;
import java.util.Random;

public final class g0_2 {
    public final Random a;
    public final int[] b;

    public g0_2(int[] shuffled, Random random) {
        this.a = random;
        this.b = shuffled;
    }

    // The same order with count new indices added after the existing ones.
    public g0_2 a(int count) {
        // media3's cloneAndInsert scatters new indices at random shuffled positions instead of
        // appending them.
        int[] indices = Arrays.copyOf(b, b.length + count);
        for (int index = b.length; index < indices.length; index++) indices[index] = index;
        return new g0_2(indices, new Random(a.nextLong()));
    }
}

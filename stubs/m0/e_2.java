// Stand-in for media3's DefaultHttpDataSource.Factory (androidx.media3.datasource): the app sets
// its private fields, the HTTP settings that B.v_2 reads with.
package m0;

import B.v_2;

public final class e_2 {
    public String k;
    public boolean i;
    public int g = 8000;
    public int h = 8000;
    public final v_2 j = new v_2();

    public e_2(int kind) {
    }
}

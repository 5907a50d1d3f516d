// Stand-in for media3's MediaSourceList.MediaSourceHolder, a class of a package-private one.
package x;

public final class W_2 {
    public final J.a_2 a;
    public final Object b = new Object();

    /**
     * Ignores the lazy-preparation flag, which media3 passes to its masking source.
     */
    public W_2(J.a_2 mediaSource, boolean useLazyPreparation) {
        this.a = mediaSource;
    }
}

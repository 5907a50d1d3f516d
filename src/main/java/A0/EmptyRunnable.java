/*
 * Runnable whose run does nothing, passed where a callback is required.
 */
package A0;

public final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}

/*
 * Wraps a Runnable as a platform back-invoked callback and runs it each time a back event is
 * dispatched to it.
 */
package app.galbetia.tv;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
  public final Runnable runnable;

  public BackCallbackAdapter(Runnable runnable) { this.runnable = runnable; }

  @Override public final void onBackInvoked() { runnable.run(); }
}

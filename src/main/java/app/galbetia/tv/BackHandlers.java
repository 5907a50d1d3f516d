/*
 * Hooks a Runnable into an activity's back dispatcher. The caller gets back a kind-0
 * DeferredAction holding that dispatcher and adapter, which unregisters the same callback when
 * run. removeBackCallback forwards to a private unregister step.
 */
package app.galbetia.tv;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

final class BackHandlers {
  public BackHandlers() {}

  public static Runnable addBackCallback(Activity activity, Runnable runnable) {
    Objects.requireNonNull(runnable);
    BackCallbackAdapter callback = new BackCallbackAdapter(runnable);
    OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
    BackCallbacks.registerCallback(dispatcher, callback);
    // run() casts first to the dispatcher and second to the adapter for kind 0, so this argument
    // order must match that cast.
    return new DeferredAction(dispatcher, callback, 0);
  }

  public static void removeBackCallback(OnBackInvokedDispatcher dispatcher, BackCallbackAdapter callback) {
    unregisterCallback(dispatcher, callback);
  }

  private static void unregisterCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
    dispatcher.unregisterOnBackInvokedCallback(callback);
  }
}

/*
 * Registers a back callback adapter on a window's dispatcher at the platform's default priority
 * and does nothing else.
 */
package app.galbetia.tv;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbacks {
  public static void registerCallback(OnBackInvokedDispatcher dispatcher, BackCallbackAdapter callback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
  }
}

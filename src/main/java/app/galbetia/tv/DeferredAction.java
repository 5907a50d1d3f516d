/*
 * Holds two untyped operands and an int kind, and does its work only when run, for example after
 * being posted to a handler. Each branch of run() casts the same two fields to different types
 * chosen by kind.
 */
package app.galbetia.tv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.window.OnBackInvokedDispatcher;

// Kind 0 unregisters a back callback; any other kind opens an activation link.
public final class DeferredAction implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;


  public DeferredAction(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    Object first = this.first;
    Object second = this.second;
    switch (kind) {
      case 0:
        BackHandlers.removeBackCallback((OnBackInvokedDispatcher) first, (BackCallbackAdapter) second);
        break;

      default:
        {
          // For non-zero kinds, first must be a JsBridge and second a String URL. A wrong type
          // throws ClassCastException, which is not caught here.
          MainActivity activity = ((JsBridge) first).activity;
          try {
            Uri uri = Uri.parse((String) second);
            // Only the https scheme with this exact host and path and no user info is opened; any
            // other link does nothing. The query and fragment are not checked, so a link carrying
            // a query string still passes.
            if ("https".equals(uri.getScheme())
                && "streamly.example".equals(uri.getHost())
                && "/activate/".equals(uri.getPath())
                && uri.getUserInfo() == null) {
              activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE));
            }
          } catch (ActivityNotFoundException ignored) {
            // When no activity can handle the view intent, the page's LicenseService is told, but
            // only if it is defined on window.
            activity.evaluateScript("window.LicenseService&&LicenseService.paymentUnavailable()");
          }
        }
        break;
    }
  }
}

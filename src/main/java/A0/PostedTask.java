/*
 * Lets one Runnable type carry several deferred jobs, picked by kind when it runs. arg must have
 * the type its kind expects, or the cast in run() throws ClassCastException; any other kind does
 * nothing.
 */
package A0;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.galbetia.tv.JsBridge;
import app.galbetia.tv.MainActivity;

/**
 * A deferred job chosen by kind: 7 shows the soft keyboard for the activity's WebView (arg is the
 * JsBridge), 8 releases the analytics collector (arg is the collector).
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object arg;

    public PostedTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                MainActivity activity = ((JsBridge) arg).activity;
                // With no WebView there is no view to take input, so the keyboard request is
                // skipped rather than made with a null view.
                if (activity.webView != null) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.webView, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            case 8:
                ((y.c_2) arg).f.release();
                return;
            default:
                return;
        }
    }
}

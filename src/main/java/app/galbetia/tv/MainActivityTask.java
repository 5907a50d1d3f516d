/*
 * Runnable, posted to the activity's handler, that performs one of four actions chosen by an int.
 * The actions are: dispatching an online or offline event into the page, handling back, updating
 * the video layout followed by a resize event, or refreshing the system UI.
 */
package app.galbetia.tv;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class MainActivityTask implements Runnable {
    /**
     * 0, 1 and 2 select their own cases; 3 and any other value fall to the system UI refresh.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String state;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                StringBuilder sb = new StringBuilder("window.dispatchEvent(new Event('");
                ConnectivityManager connectivityManager = mainActivity.connectivityManager;
                // Without a ConnectivityManager the page is told "online". With one, it is told
                // "online" only when an active network exists and reports the internet capability,
                // and otherwise it runs window.dispatchEvent(new Event('offline')).
                if (connectivityManager != null) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = mainActivity.connectivityManager.getNetworkCapabilities(activeNetwork);
                        state = (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) ? "online" : "offline";
                    } else {
                        state = "offline";
                    }
                } else {
                    state = "online";
                }
                mainActivity.evaluateScript(sb.append(state).append("'))").toString());
                return;
            case 1:
                mainActivity.handleBack();
                return;
            case 2:
                // The video layout is updated before the page receives its resize event.
                mainActivity.updateVideoLayout();
                mainActivity.evaluateScript("window.dispatchEvent(new Event('resize'))");
                return;
            default:
                mainActivity.updateSystemUi();
                return;
        }
    }
}

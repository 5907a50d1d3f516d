/*
 * Network callback that schedules the activity's resumeTask on the main handler whenever a network
 * appears, changes capabilities or is lost. Each callback first cancels any pending run of that
 * task, so a burst of callbacks collapses into a single run.
 */
package app.galbetia.tv;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkMonitor(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        MainActivity mainActivity = this.activity;
        Handler handler = mainActivity.mainHandler;
        MainActivityTask mainActivityTask = mainActivity.resumeTask;
        // Several callbacks within 250 ms leave only one pending run, due 250 ms after the last of
        // them.
        handler.removeCallbacks(mainActivityTask);
        handler.postDelayed(mainActivityTask, 250L);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        MainActivity mainActivity = this.activity;
        Handler handler = mainActivity.mainHandler;
        MainActivityTask mainActivityTask = mainActivity.resumeTask;
        handler.removeCallbacks(mainActivityTask);
        handler.postDelayed(mainActivityTask, 250L);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        MainActivity mainActivity = this.activity;
        Handler handler = mainActivity.mainHandler;
        MainActivityTask mainActivityTask = mainActivity.resumeTask;
        handler.removeCallbacks(mainActivityTask);
        // A loss waits 2500 ms; an onAvailable or capability change arriving sooner cancels it and
        // reschedules at 250 ms, so a brief drop causes no separate run.
        handler.postDelayed(mainActivityTask, 2500L);
    }
}

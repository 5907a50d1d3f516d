/*
 * Exposes methods to JavaScript running in the activity's web view. The getters read device
 * identity, connectivity and cached playback fields from the owning activity and return right
 * away. command and openActivation do not act on the calling thread: they post a BridgeTask or a
 * DeferredAction to the activity's main handler, so the page gets no result back from them.
 */
package app.galbetia.tv;

import A0.BridgeTask;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import java.util.UUID;

public final class JsBridge {
  public final MainActivity activity;

  public JsBridge(MainActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public String getStableDeviceId() {
    try {
      // Any exception while reading the secure setting turns into an empty string instead of being
      // passed to the page.
      return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception ignored) {
      return "";
    }
  }

  @JavascriptInterface
  public String getInstallationId() {
    SharedPreferences prefs =
        activity.getSharedPreferences("galbetia_private", MainActivity.MODE_PRIVATE);
    // A missing or empty stored value makes a new random UUID. It is saved with apply(), so later
    // calls return the same id while the app's private preferences survive.
    String id = prefs.getString("installation_id", "");
    if (id.isEmpty()) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("installation_id", id).apply();
    }
    return id;
  }

  @JavascriptInterface
  public String getAppVersion() {
    return "2.1.1";
  }

  @JavascriptInterface
  public String getModel() {
    return Build.MANUFACTURER + " " + Build.MODEL;
  }

  @JavascriptInterface
  public String getFormFactor() {
    return activity.isTvDevice() ? "tv" : "touch";
  }

  @JavascriptInterface
  public String getDistributionChannel() {
    return "direct";
  }

  @JavascriptInterface
  public boolean isConnected() {
    ConnectivityManager manager = activity.connectivityManager;
    // With no connectivity manager the page is told it is online. With no active network it is
    // offline, and an active network counts only if it reports internet capability.
    if (manager == null) return true;
    Network network = manager.getActiveNetwork();
    if (network == null) return false;
    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
    return capabilities != null
        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
  }

  @JavascriptInterface
  public void command(String verb, String arguments) {
    // The page's call returns at once, and the verb and arguments are handled later on the main
    // thread.
    activity.mainHandler.post(new BridgeTask(this, arguments, verb, 1));
  }

  @JavascriptInterface
  public void openActivation(String targetUrl) {
    // Kind 1 selects the link-opening branch of DeferredAction.run, which runs on the main thread.
    activity.mainHandler.post(new DeferredAction(this, targetUrl, 1));
  }

  @JavascriptInterface
  public String getState() {
    return activity.playbackState;
  }

  @JavascriptInterface
  public long getPosition() {
    return activity.seekPositionMs;
  }

  @JavascriptInterface
  public long getDuration() {
    return activity.durationMs;
  }

  @JavascriptInterface
  public String getTracks(boolean selectedOnly) {
    // Returns one of the activity's cached JSON strings as-is; selectedOnly picks the
    // selected-tracks snapshot.
    return selectedOnly ? activity.selectedTracksJson : activity.tracksJson;
  }
}

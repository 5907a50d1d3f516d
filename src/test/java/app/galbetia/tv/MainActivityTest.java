package app.galbetia.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {
    @Test
    public void startLoadsThePageWithTheBridgeAndServesIt() throws Exception {
        launch();
        assertEquals("https://appassets.androidplatform.net/assets/www/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(bridge());
        WebResourceResponse page = request("GET", "https://appassets.androidplatform.net/assets/www/index.html", Map.of());
        assertEquals("text/html", page.getMimeType());
        assertTrue(new String(page.getData().readAllBytes()).contains("<html>"));
    }
}

/*
 * Drives the player end to end under Robolectric, the way the page would. Each test launches the
 * activity, serves playlists from a local HTTP server and sends commands through the bridge. It
 * then checks the scripts sent back to the page, the bridge's state and the player's fields.
 * Events read as session, name and value: after session 1 is opened, a prepared stream gives
 * 1,"prepared",0. Assertions come straight after each command, which shows a command's effects are
 * in place by the time it returns.
 */
package app.galbetia.tv;

import static org.junit.Assert.*;

import android.view.WindowManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.media3.common.PlaybackException;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends Host {
    /**
     * A two-segment media playlist of 4.0 + 3.5 seconds, so a prepared stream reports 7500 ms; the
     * end-list tag makes it on-demand rather than live.
     */
    static final String VOD = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\ns1.ts\n#EXTINF:3.5,\ns2.ts\n#EXT-X-ENDLIST\n";
    /**
     * A multivariant playlist: two video variants share one audio group of two renditions, with
     * Spanish marked default, plus one Spanish subtitle rendition. The tests list these renditions
     * without serving their playlists.
     */
    static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Español\",LANGUAGE=\"es\",DEFAULT=YES,URI=\"es.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Subtítulos\",LANGUAGE=\"es\",URI=\"sub.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\",AUDIO=\"aud\"\n"
            + "v360.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aud\"\n"
            + "v720.m3u8\n";

    /**
     * Flattens one getTracks entry into "TYPE index language label codec"; extra_info is itself a
     * JSON string and must be parsed a second time. An empty label or codec leaves an empty field,
     * so a video track reads "VIDEO 0 und  avc1.4d401e" with two spaces.
     */
    String track(boolean selectedOnly, int position) throws Exception {
        JSONObject track = new JSONArray(bridge().getTracks(selectedOnly)).getJSONObject(position);
        JSONObject extra = new JSONObject(track.getString("extra_info"));
        return track.getString("type") + " " + track.getInt("index") + " " + extra.getString("language") + " "
                + extra.getString("label") + " " + extra.getString("codec");
    }

    @Test
    public void openAgentCookiePrepareFetchesThePlaylistAndGetsReady() throws Exception {
        String base = serve(Map.of("/live/index.m3u8", VOD));
        launch();
        command("open", "{\"session\":1,\"url\":\"" + base + "/live/index.m3u8\"}");
        command("agent", "{\"value\":\"Galbetia-Test/1\"}");
        command("cookie", "{\"value\":\"token=abc\"}");
        command("prepare", "{}");
        // Only the playlist is fetched while preparing, not the segments s1.ts and s2.ts. The
        // agent and cookie, though set after open, still reach that single request.
        assertEquals(1, requests.size());
        assertEquals("GET /live/index.m3u8", requests.get(0).getKey());
        assertEquals("Galbetia-Test/1", requests.get(0).getValue().getFirst("User-Agent"));
        assertEquals("token=abc", requests.get(0).getValue().getFirst("Cookie"));
        assertEquals(List.of("1,\"onbufferingstart\",0", "1,\"prepared\",0"), events());
        assertEquals("READY", bridge().getState());
    }

    @Test
    public void tracksAreListedWithARunningIndexAndCanBeChangedOrMuted() throws Exception {
        launch();
        prepare(serve(Map.of("/m.m3u8", MASTER, "/v360.m3u8", VOD, "/v720.m3u8", VOD)) + "/m.m3u8");
        // The index runs across types in playlist order: videos 0 and 1, audio 2 (English) and 3
        // (Español), text 4.
        assertEquals(5, new JSONArray(bridge().getTracks(false)).length());
        assertEquals("VIDEO 0 und  avc1.4d401e", track(false, 0));
        assertEquals("VIDEO 1 und  avc1.4d401f", track(false, 1));
        assertEquals("AUDIO 2 en English mp4a.40.2", track(false, 2));
        assertEquals("AUDIO 3 es Español mp4a.40.2", track(false, 3));
        assertEquals("TEXT 4 es Subtítulos ", track(false, 4));
        // The first video, the default audio and no text; a selected track keeps its index.
        assertEquals(2, new JSONArray(bridge().getTracks(true)).length());
        assertEquals("VIDEO 0 und  avc1.4d401e", track(true, 0));
        assertEquals("AUDIO 3 es Español mp4a.40.2", track(true, 1));

        // Index 1 switches video to the 720p variant and index 4 turns the subtitles on. The
        // selected list then holds video, audio and text, so text sits at position 2 and the width
        // comes from RESOLUTION=1280x720.
        command("track", "{\"index\":1}");
        command("track", "{\"index\":4}");
        assertEquals("VIDEO 1 und  avc1.4d401f", track(true, 0));
        assertEquals("TEXT 4 es Subtítulos ", track(true, 2));
        assertEquals(1280, activity.player.P.width);

        // Muting text drops it from the selected list again, leaving only video and audio.
        command("muteText", "{\"value\":true}");
        assertEquals(2, new JSONArray(bridge().getTracks(true)).length());
        assertFalse(bridge().getTracks(true).contains("TEXT"));
    }

    @Test
    public void playAndPauseTellThePageAndKeepTheScreenOn() throws Exception {
        launch();
        prepare(serve(Map.of("/v.m3u8", VOD)) + "/v.m3u8");
        // Drops the prepare events so the assertions below see only what play and pause send.
        scripts.clear();
        command("play", "{}");
        assertEquals(List.of("1,\"playbackState\",\"PLAYING\""), events());
        assertTrue(keepsScreenOn());
        command("pause", "{}");
        // Index 1, because the PLAYING event from play is still in the list.
        assertEquals("1,\"playbackState\",\"PAUSED\"", events().get(1));
        assertFalse(keepsScreenOn());

        // After stop, play is only remembered for resume: the flag is set and the state stays
        // PAUSED.
        lifecycle("stop");
        command("play", "{}");
        assertTrue(activity.shouldResumePlayback);
        assertFalse(activity.player.x());
        assertEquals("PAUSED", bridge().getState());
    }

    /**
     * Reads FLAG_KEEP_SCREEN_ON from the activity window's current flags, which the tests expect
     * set while playing and cleared on pause or at the end.
     */
    boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void seekAndSpeedReachThePlayer() throws Exception {
        launch();
        prepare(serve(Map.of("/v.m3u8", VOD)) + "/v.m3u8");
        scripts.clear();
        // The token comes back unchanged in the seeked event, so the page can match the answer to
        // its request.
        command("seek", "{\"position\":3000,\"token\":7}");
        assertEquals(List.of("1,\"seeked\",7"), events());
        assertEquals(3000, bridge().getPosition());
        assertEquals(3000, activity.player.r());
        command("speed", "{\"value\":1.5}");
        assertEquals(1.5f, activity.player.i0.o.speed, 0f);
    }

    @Test
    public void playingToTheEndCompletesTheStream() throws Exception {
        launch();
        prepare(serve(Map.of("/v.m3u8", VOD)) + "/v.m3u8");
        // 7500 = 4000 + 3500, the two segment durations of VOD.
        assertEquals(7500, bridge().getDuration());
        command("play", "{}");
        scripts.clear();
        // At 7000 ms, 500 ms short of the end, nothing has been sent yet; the last 500 ms ends the
        // stream and returns the state to IDLE.
        pass(7000);
        assertEquals(List.of(), events());
        pass(500);
        assertEquals("1,\"onstreamcompleted\",0", events().get(0));
        assertEquals("IDLE", bridge().getState());
        // Leaving and coming back does not start an ended stream again.
        lifecycle("stop");
        lifecycle("resume");
        assertNotEquals("PLAYING", bridge().getState());
        assertFalse(keepsScreenOn());
    }

    @Test
    public void errorsReachThePageByName() throws Exception {
        String base = serve(Map.of("/text.m3u8", "<html>not a playlist</html>", "/m.m3u8", MASTER, "/v360.m3u8", VOD));
        launch();
        prepare(base + "/missing.m3u8");
        // Index 1, because index 0 is onbufferingstart; the missing path is not in the server's
        // map, so the server answers with an error status.
        assertEquals("1,\"prepareError\",\"ERROR_CODE_IO_BAD_HTTP_STATUS\"", events().get(1));
        assertEquals("IDLE", bridge().getState());
        scripts.clear();
        // A port that was just bound and released has no listener, so the connection is refused.
        prepare("http://127.0.0.1:" + closedPort() + "/v.m3u8");
        assertEquals("1,\"prepareError\",\"ERROR_CODE_IO_NETWORK_CONNECTION_FAILED\"", events().get(1));
        scripts.clear();
        // An HTML page given where a playlist is expected fails as parsing, not as a network
        // error.
        prepare(base + "/text.m3u8");
        assertEquals("1,\"prepareError\",\"ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED\"", events().get(1));
        // After prepared: the second variant's playlist is missing.
        prepare(base + "/m.m3u8");
        scripts.clear();
        command("track", "{\"index\":1}");
        assertEquals(List.of("1,\"onerror\",\"ERROR_CODE_IO_BAD_HTTP_STATUS\""), events());
        scripts.clear();
        // A position that is not a number fails inside the command, and the failure still reaches
        // the page as onerror.
        command("seek", "{\"position\":\"soon\"}");
        assertEquals(List.of("1,\"onerror\",\"ANDROID_PLAYBACK_ERROR\""), events());
    }

    /**
     * Binds a free port chosen by the system and closes it on return, leaving a port number with
     * nothing listening on it.
     */
    static int closedPort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void closeAndAnotherOpenReleaseThePlayerAndDropTheOldSession() throws Exception {
        launch();
        prepare(serve(Map.of("/v.m3u8", VOD)) + "/v.m3u8");
        // A listener for session 1, kept so it can fire events after that session is gone.
        PlayerEventListener old = new PlayerEventListener(activity, 1);
        x.ExoPlayerImpl player = activity.player;
        command("close", "{}");
        // Closing ends the player's thread; waiting up to 2 seconds lets it finish before the
        // check.
        player.k.q_3.getThread().join(2000);
        assertFalse(player.k.q_3.getThread().isAlive());
        assertTrue(player.k.I && player.f0);
        assertNull(activity.player);
        assertEquals("NONE", bridge().getState());

        // After session 2 is opened, session 1's late callbacks must be silent: none of the three
        // below sends a script or changes the state.
        command("open", "{\"session\":2,\"url\":\"http://127.0.0.1/\"}");
        scripts.clear();
        // 3 is Player.STATE_READY.
        old.onPlaybackStateChanged(3);
        old.onPlayerError(new PlaybackException(null, null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS));
        old.onIsPlayingChanged(true);
        assertEquals(List.of(), scripts);
        assertEquals("IDLE", bridge().getState());
    }

    @Test
    public void errorCodesAreNamedByTheirConstant() {
        launch();
        PlayerEventListener listener = new PlayerEventListener(activity, activity.bridgeId);
        // Each code is named by its PlaybackException constant. 1005 matches none and gives
        // "invalid error code"; 1000001 lies above ERROR_CODE_CUSTOM_BASE (1000000) and gives
        // "custom error code". The leading 0 is activity.bridgeId when nothing has been opened.
        for (int code : new int[] {-110, -2, 7001, 1003, 2008, 3004, 4006, 5004, 6008, 1005, 1000001}) {
            listener.onPlayerError(new PlaybackException(null, null, code));
        }
        assertEquals(List.of("0,\"onerror\",\"ERROR_CODE_CONTENT_ALREADY_PLAYING\"", "0,\"onerror\",\"ERROR_CODE_INVALID_STATE\"",
                "0,\"onerror\",\"ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED\"", "0,\"onerror\",\"ERROR_CODE_TIMEOUT\"",
                "0,\"onerror\",\"ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE\"", "0,\"onerror\",\"ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED\"",
                "0,\"onerror\",\"ERROR_CODE_DECODING_RESOURCES_RECLAIMED\"", "0,\"onerror\",\"ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED\"",
                "0,\"onerror\",\"ERROR_CODE_DRM_LICENSE_EXPIRED\"", "0,\"onerror\",\"invalid error code\"", "0,\"onerror\",\"custom error code\""),
                events());
    }

    @Test
    public void aspectAndVisibleSetUpThePlayerView() {
        launch();
        // 3 and 0 are AspectRatioFrameLayout's RESIZE_MODE_FILL and RESIZE_MODE_FIT.
        command("aspect", "{\"value\":\"ASPECT_FULL_SCREEN\"}");
        assertEquals(3, activity.playerView.getResizeMode());
        command("aspect", "{\"value\":\"ASPECT_RATIO\"}");
        assertEquals(0, activity.playerView.getResizeMode());
        command("visible", "{\"value\":false}");
        assertEquals(android.view.View.INVISIBLE, activity.playerView.getVisibility());
        command("visible", "{\"value\":true}");
        assertEquals(android.view.View.VISIBLE, activity.playerView.getVisibility());
    }
}

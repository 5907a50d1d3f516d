/*
 * Receives player callbacks and turns them into page events through MainActivity.sendEvent,
 * keeping the activity's playbackState, loaded flag and durationMs in step. Each callback except
 * onTracksChanged first compares its sessionId with activity.bridgeId and returns on a mismatch,
 * so a listener built for an earlier id stops affecting state. The loaded flag marks a pending
 * prepare: the first READY clears it and sends "prepared", and an error while it is set is
 * reported as "prepareError" instead of "onerror". Player error codes are translated into constant
 * names before being sent.
 */
package app.galbetia.tv;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import q.PlayerListener;
import q.TracksEvent;

import x.ExoPlayerImpl;

public final class PlayerEventListener implements PlayerListener {
    public final MainActivity activity;
    /**
     * Compared with activity.bridgeId at the start of the state callbacks; once the two differ,
     * this listener changes nothing.
     */
    public final int sessionId;

    public PlayerEventListener(MainActivity mainActivity, int sessionId) {
        this.activity = mainActivity;
        this.sessionId = sessionId;
    }

    @Override // q.PlayerListener
    public final void onIsPlayingChanged(boolean isPlaying) {
        // A stale listener returns before touching playbackState, so no event is sent and
        // pipController is not refreshed.
        if (this.sessionId != this.activity.bridgeId) {
            return;
        }
        // true always sets PLAYING. false sets PAUSED only when a player exists, is in STATE_READY
        // and no prepare is pending, so stopping while buffering, at the end or before "prepared"
        // keeps the previous state.
        if (isPlaying) {
            this.activity.playbackState = "PLAYING";
        } else {
            ExoPlayerImpl mediaPlayer = this.activity.player;
            if (mediaPlayer != null && mediaPlayer.getPlaybackState() == Player.STATE_READY && !this.activity.loaded) {
                this.activity.playbackState = "PAUSED";
            }
        }
        MainActivity mainActivity = this.activity;
        // The state is sent even when it did not change, e.g. a stop while buffering resends
        // "PLAYING"; sendEvent takes the value first and the event name second.
        mainActivity.sendEvent(mainActivity.playbackState, "playbackState");
        PipController pipController = this.activity.pipController;
        // pipController is null-checked and refreshed only after the page has been sent the state.
        if (pipController != null) {
            pipController.updatePlaybackState();
        }
    }

    @Override // q.PlayerListener
    public final void onPlaybackStateChanged(int state) {
        if (this.sessionId != this.activity.bridgeId) {
            return;
        }
        // Each branch tests a different state, so at most one of them runs per call.
        if (state == Player.STATE_BUFFERING) {
            // The page receives "onbufferingstart" with value 0 on every entry into buffering,
            // including the one before the first READY.
            this.activity.sendEvent(0, "onbufferingstart");
        }
        if (state == Player.STATE_READY) {
            MainActivity mainActivity = this.activity;
            // An unknown duration, which the player reports as a negative value, is clamped to 0.
            mainActivity.durationMs = Math.max(0L, mainActivity.player.getDuration());
            // Tracks are published before either of the ready events below is sent.
            MainActivity.publishTracks(this.activity);
            MainActivity mainActivity2 = this.activity;
            // The first READY after a prepare clears loaded, sets READY and sends "prepared" with
            // 0; any later READY, such as after a rebuffer, sends "onbufferingcomplete" with 100.
            if (mainActivity2.loaded) {
                mainActivity2.loaded = false;
                mainActivity2.playbackState = "READY";
                mainActivity2.sendEvent(0, "prepared");
            } else {
                mainActivity2.sendEvent(100, "onbufferingcomplete");
            }
        }
        if (state == Player.STATE_ENDED) {
            // Reaching the end resets the state to IDLE and sends "onstreamcompleted"; the loaded
            // flag is left as it is.
            MainActivity mainActivity3 = this.activity;
            mainActivity3.playbackState = "IDLE";
            mainActivity3.sendEvent(0, "onstreamcompleted");
        }
    }

    @Override // q.PlayerListener
    public final void onPlayerError(PlaybackException playbackException) {
        String str;
        if (this.sessionId != this.activity.bridgeId) {
            return;
        }
        // The state becomes IDLE before the error event is sent, whichever name it gets.
        this.activity.playbackState = "IDLE";
        MainActivity mainActivity = this.activity;
        // The event name is chosen while loaded still shows a pending prepare; the flag is cleared
        // only after the event goes out.
        String str2 = mainActivity.loaded ? "prepareError" : "onerror";
        // The code is mapped to a name by value: negative codes and 7000/7001 by the if-chain,
        // then 1000–1004, 2000–2008, 3001–3004, 4001–4006, 5001–5004 and 6000–6008 by nested
        // switches, where each switch's default falls into the next range.
        int i = playbackException.errorCode;
        // -100 is tested first; the chain then checks -110 down to -102, then -6, -4, -3 and -2,
        // and a match drops into the else branch that holds its name.
        if (i == -100) {
            str = "ERROR_CODE_DISCONNECTED";
        } else if (i != -110) {
            if (i != -109) {
                if (i != -108) {
                    if (i != -107) {
                        if (i != -106) {
                            if (i != -105) {
                                if (i != -104) {
                                    if (i != -103) {
                                        if (i != -102) {
                                            if (i != -6) {
                                                if (i != -4) {
                                                    if (i != -3) {
                                                        if (i != -2) {
                                                            // 7000 and 7001 are the last single values tested;
                                                            // every other code goes on to the range switches.
                                                            if (i != 7000) {
                                                                if (i != 7001) {
                                                                    // Codes 1000–1004 are resolved here, e.g. 1002 gives
                                                                    // ERROR_CODE_BEHIND_LIVE_WINDOW.
                                                                    switch (i) {
                                                                        case 1000:
                                                                            str = "ERROR_CODE_UNSPECIFIED";
                                                                            break;
                                                                        case 1001:
                                                                            str = "ERROR_CODE_REMOTE_ERROR";
                                                                            break;
                                                                        case 1002:
                                                                            str = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                                                                            break;
                                                                        case 1003:
                                                                            str = "ERROR_CODE_TIMEOUT";
                                                                            break;
                                                                        case 1004:
                                                                            str = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                                                                            break;
                                                                        default:
                                                                            // 2004 passes every earlier test and the first
                                                                            // switch's default, then ends here as
                                                                            // ERROR_CODE_IO_BAD_HTTP_STATUS.
                                                                            switch (i) {
                                                                                case 2000:
                                                                                    str = "ERROR_CODE_IO_UNSPECIFIED";
                                                                                    break;
                                                                                case 2001:
                                                                                    str = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                                                                    break;
                                                                                case 2002:
                                                                                    str = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                                                                    break;
                                                                                case 2003:
                                                                                    str = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                                                                    break;
                                                                                case 2004:
                                                                                    str = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                                                                    break;
                                                                                case 2005:
                                                                                    str = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                                                                    break;
                                                                                case 2006:
                                                                                    str = "ERROR_CODE_IO_NO_PERMISSION";
                                                                                    break;
                                                                                case 2007:
                                                                                    str = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                                                                    break;
                                                                                case 2008:
                                                                                    str = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                                                                    break;
                                                                                default:
                                                                                    // 3000 has no case in this group, so it falls
                                                                                    // through every later switch to the final default.
                                                                                    switch (i) {
                                                                                        case 3001:
                                                                                            str = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                                                                            break;
                                                                                        case 3002:
                                                                                            str = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                                                                            break;
                                                                                        case 3003:
                                                                                            str = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                                                                            break;
                                                                                        case 3004:
                                                                                            str = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                                                                            break;
                                                                                        default:
                                                                                            // 4001–4006; e.g. 4003 gives
                                                                                            // ERROR_CODE_DECODING_FAILED.
                                                                                            switch (i) {
                                                                                                case 4001:
                                                                                                    str = "ERROR_CODE_DECODER_INIT_FAILED";
                                                                                                    break;
                                                                                                case 4002:
                                                                                                    str = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                                                                    break;
                                                                                                case 4003:
                                                                                                    str = "ERROR_CODE_DECODING_FAILED";
                                                                                                    break;
                                                                                                case 4004:
                                                                                                    str = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                                                                    break;
                                                                                                case 4005:
                                                                                                    str = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                                                                    break;
                                                                                                case 4006:
                                                                                                    str = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                                                                    break;
                                                                                                default:
                                                                                                    // 5001–5004; e.g. 5001 gives
                                                                                                    // ERROR_CODE_AUDIO_TRACK_INIT_FAILED.
                                                                                                    switch (i) {
                                                                                                        case 5001:
                                                                                                            str = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                                                                            break;
                                                                                                        case 5002:
                                                                                                            str = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                                                                            break;
                                                                                                        case 5003:
                                                                                                            str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                                                                            break;
                                                                                                        case 5004:
                                                                                                            str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                                                                            break;
                                                                                                        default:
                                                                                                            // 6000–6008 is the last range; a miss here ends the
                                                                                                            // lookup.
                                                                                                            switch (i) {
                                                                                                                case 6000:
                                                                                                                    str = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                                                                    break;
                                                                                                                case 6001:
                                                                                                                    str = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                                                                    break;
                                                                                                                case 6002:
                                                                                                                    str = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                                                                    break;
                                                                                                                case 6003:
                                                                                                                    str = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                                                                    break;
                                                                                                                case 6004:
                                                                                                                    str = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                                                                    break;
                                                                                                                case 6005:
                                                                                                                    str = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                                                                    break;
                                                                                                                case 6006:
                                                                                                                    str = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                                                                    break;
                                                                                                                case 6007:
                                                                                                                    str = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                                                                    break;
                                                                                                                case 6008:
                                                                                                                    str = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                                                                    break;
                                                                                                                default:
                                                                                                                    // A code left unmatched is labelled by size: 1000000
                                                                                                                    // and above give "custom error code", and anything
                                                                                                                    // lower, e.g. 3000, 0 or -1, gives "invalid error
                                                                                                                    // code".
                                                                                                                    str = i >= 1000000 ? "custom error code" : "invalid error code";
                                                                                                                    break;
                                                                                                            }
                                                                                                    }
                                                                                            }
                                                                                    }
                                                                            }
                                                                    }
                                                                } else {
                                                                    // Reached only for 7001, after 7000 has been ruled
                                                                    // out.
                                                                    str = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                                                }
                                                            } else {
                                                                str = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                                                            }
                                                        } else {
                                                            str = "ERROR_CODE_INVALID_STATE";
                                                        }
                                                    } else {
                                                        str = "ERROR_CODE_BAD_VALUE";
                                                    }
                                                } else {
                                                    str = "ERROR_CODE_PERMISSION_DENIED";
                                                }
                                            } else {
                                                str = "ERROR_CODE_NOT_SUPPORTED";
                                            }
                                        } else {
                                            str = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                                        }
                                    } else {
                                        str = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                                    }
                                } else {
                                    str = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                                }
                            } else {
                                str = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                            }
                        } else {
                            str = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                        }
                    } else {
                        str = "ERROR_CODE_SKIP_LIMIT_REACHED";
                    }
                } else {
                    str = "ERROR_CODE_SETUP_REQUIRED";
                }
            } else {
                str = "ERROR_CODE_END_OF_PLAYLIST";
            }
        } else {
            // -110 is tested right after -100, so it is named here without reaching any switch.
            str = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
        }
        // The translated name is the value, e.g. errorCode 2001 during a pending prepare sends
        // ERROR_CODE_IO_NETWORK_CONNECTION_FAILED as "prepareError".
        mainActivity.sendEvent(str, str2);
        // With loaded cleared, a later READY is reported as "onbufferingcomplete" rather than
        // "prepared".
        this.activity.loaded = false;
    }

    @Override // q.PlayerListener
    public final void onTracksChanged(TracksEvent tracksEvent) {
        // This callback has no bridgeId check, so track changes are published whatever session id
        // the listener holds.
        MainActivity.publishTracks(this.activity);
    }
}

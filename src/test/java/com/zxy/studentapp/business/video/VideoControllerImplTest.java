/*
 * Drives the VideoPlugin player against Robolectric's fake MediaPlayer: events come back as JSON
 * with a code and data, and each test checks which codes an action or a timer step yields, along
 * with the first-use guide, the buttons, the course time tip, the m3u8 token request and redrawing
 * a saved frame when the surface is recreated.
 */
package com.zxy.studentapp.business.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.*;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.zxy.studentapp.AppTestBase;
import com.zxy.studentapp.business.db.dao.UserLoginDao;
import com.zxy.videolib.R;
import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import java.net.InetSocketAddress;
import java.util.concurrent.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoControllerImplTest extends AppTestBase {

    /**
     * Builds the exact JSON a player event carries: event(22, "11&60") gives
     * {"code":22,"data":"11&60"}.
     */
    private static String event(int code, String data) {
        return "{\"code\":" + code + ",\"data\":\"" + data + "\"}";
    }

    /**
     * Every action here answers on callback cb2.
     */
    private String exec(String action, String args) throws Exception {
        return exec("VideoPlugin", action, "cb2", args);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startupControlsAndCompletion() throws Exception {
        String js = startVideo("");
        // Startup alone yields codes 16, 20 and 37.
        assertTrue(js.contains(event(16, "")) && js.contains(event(20, "")) && js.contains(event(37, "")));
        idle(1000);
        js = messages();
        // Playback starts at 10 s, so one idle second gives progress 11 of 60, along with code 21.
        assertTrue(js.contains(event(21, "")) && js.contains(event(22, "11&60")));
        assertTrue(exec("pause", "[]").contains(event(17, "")));
        idle(2000);
        // While paused, no progress message arrives for two seconds.
        assertFalse(messages().contains("\"code\":22"));
        assertTrue(exec("play", "[]").contains(event(18, "")));
        // Seeking sends code 37.
        assertTrue(exec("seekTo", "[\"59\"]").contains(event(37, "")));
        idle(1500);
        js = messages();
        int last = js.indexOf(event(22, "60&60"));
        // From 59 s, 1.5 s reaches the 60 s end: progress 60&60, and codes 21 and 19 must both
        // come after that entry, which indexOf from last checks.
        assertTrue(last >= 0 && js.indexOf(event(21, ""), last) > last && js.indexOf(event(19, ""), last) > last);
    }

    @Test
    public void firstUseReloadAndStartupAfterRelease() throws Exception {
        startVideo("");
        // The user counts as first-time until the guide is clicked.
        assertTrue(new UserLoginDao().isFirst("u1"));
        view(R.id.video_guide).performClick();
        assertFalse(new UserLoginDao().isFirst("u1"));
        // A non-numeric start "x" makes reload start from 0, so one idle second gives progress
        // 1&60.
        exec("reLoad", "[{\"options\":{\"start\":\"x\"}}]");
        idle(1000);
        assertTrue(messages().contains(event(22, "1&60")));
        exec("release", "[]");
        // Release hides the player view.
        assertEquals(View.GONE, player().getVisibility());
        assertTrue(exec("startup", "[" + options("") + "]").contains(event(20, "")));
        // Startup after release does not show the guide again, since first use was cleared.
        assertEquals(View.GONE, view(R.id.video_guide).getVisibility());
    }

    @Test
    public void buttonsAndCourseTimeTip() throws Exception {
        // Startup with an audioUrl, so the audio button has an audio source.
        startVideo(",\"audioUrl\":\"/sdcard/course.mp3\"");
        for (int id : new int[]{R.id.video_back, R.id.video_full, R.id.video_audio, R.id.video_speed}) {
            view(id).performClick();
        }
        // One click on the speed button moves its label to 1.5x.
        assertEquals("1.5x", ((TextView) view(R.id.video_speed)).getText().toString());
        String js = messages();
        // The back, full-screen and audio clicks yield codes 25, 23 and 32.
        assertTrue(js.contains(event(25, "")) && js.contains(event(23, "")) && js.contains(event(32, "")));
        // The course time tip pauses playback, sending 17.
        assertTrue(exec("courseTimeTip", "[]").contains(event(17, "")));
        // Any touch on the web view hides the tip and resumes playback with code 18.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, view(R.id.video_tip).getVisibility());
        assertTrue(messages().contains(event(18, "")));
        exec("courseTimeTip", "[]");
        // Left untouched for 60 s, the tip times out with code 36 and data 60.
        idle(60000);
        assertTrue(messages().contains(event(36, "60")));
    }

    @Test
    public void m3u8TokenRequestReachesServer() throws Exception {
        // A one-slot queue hands the first request URI from the server thread to the test.
        ArrayBlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 picks a free port; the handler records the URI and closes without a response
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.close();
        });
        server.start();
        // Registers the m3u8 path so the fake player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/c.m3u8"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The url in extra replaces the default video, and cdn points at the local server.
        startVideo(",\"url\":\"/c.m3u8\",\"attachmentId\":\"a1\",\"cdn\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/token\"");
        // The request is made off the test thread, so poll waits up to 10 s and returns null,
        // failing the assertion, if none arrives.
        assertEquals("/token?attachmentId=a1", requests.poll(10, TimeUnit.SECONDS));
        server.stop(0);
    }

    @Test
    public void surfaceRecreatedWhilePlayingRedrawsSavedFrame() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        // Frame times are in microseconds: a 10 s start plus one idle second puts playback at 11
        // s, which is 11000000.
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 11000000, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        startVideo("");
        idle(1000);
        SurfaceView surface = (SurfaceView) view(R.id.video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
            // After each surface callback the pool is drained so the work it started finishes
            // before the next step.
            pool();
            callback.surfaceCreated(surface.getHolder());
            pool();
        }
        // The saved frame sits in the player's videoModule field, so it is read by reflection; its
        // width matching the surface's shows it was scaled to the surface.
        Bitmap redrawn = ReflectionHelpers.getField(ReflectionHelpers.getField(player(), "videoModule"), "mSavetemp");
        assertEquals(surface.getWidth(), redrawn.getWidth());
    }
}

/*
 * Runs every player screen test three times, once per screen class, finding views and strings by
 * names built from the screen's number k and reading its private fields playing, mp, listplay and
 * shuffle through reflection. Tests lay out tracks under the storage root, start the screen, tap
 * its rows and controls and advance the main looper clock to drive playback timers. Download and
 * web-play tests route the JVM's http traffic through the proxy system properties to a loopback
 * server: either a TrackServer holding one random track, or a socket that drops a chunked reply
 * midway. After each test the server is stopped and the proxy properties are put back as they
 * were.
 */
package rendafen.enfejarnoor_web_version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import trackserver.TrackServer;

/** Each job of the three player screens, run over all three: Pg2 (tracks 1..21), Pg3 (22..55), Pg4 (56..85). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerScreensTest {
    /**
     * Prefix of the playing text view; the tests append the track title and its duration as
     * (mm:ss).
     */
    static final String PLAYING = "در حال پخش : ";

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Row fields: screen class, k, the screen's first track number, its track count and the
        // host its web URLs name; for Pg3, first 22 and count 34 give last = 22 + 34 - 1 = 55.
        return Arrays.asList(new Object[][] {{Pg2.class, 1, 1, 21, "dl.media-host.example"},
            {Pg3.class, 2, 22, 34, "dl.audio-host.example"}, {Pg4.class, 3, 56, 30, "downloads.example"}});
    }

    final Class<? extends Activity> type;
    final int k, first, last;
    final String[] files;
    final String host;
    TrackServer server;
    ServerSocket cut;
    String proxyHost, proxyPort;
    ActivityController<? extends Activity> controller;
    Activity screen;
    /**
     * Duration every data source reports; 125000 ms shows as (02:05) and gives a seek bar maximum
     * of 125, one step per second.
     */
    int durationMs = 125000;

    public PlayerScreensTest(Class<? extends Activity> type, int k, int first, int count, String host) {
        this.host = host;
        this.type = type;
        this.k = k;
        this.first = first;
        this.last = first + count - 1;
        // The screen class is constructed directly only to read its list; files[j-1] is the path
        // of track j, starting with a slash.
        this.files = ReflectionHelpers.getField(ReflectionHelpers.callConstructor(type), "filesName");
    }

    @Before
    public void media() {
        // The lambda reads durationMs at each lookup, so a test may lower it before the screen
        // prepares any track.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Starts the track server on a folder holding track 2 of this screen, and points the app's http URLs at it. */
    byte[] serveTrack2() throws IOException {
        // The fresh temporary folder holds only track 2, so the server answers 404 for every other
        // track of the screen.
        File folder = Files.createTempDirectory("tracks").toFile();
        byte[] bytes = new byte[5000];
        // Random bytes mean a matching download can only have come from this file.
        new Random().nextBytes(bytes);
        File track = new File(folder, files[1]);
        track.getParentFile().mkdirs();
        Files.write(track.toPath(), bytes);
        server = new TrackServer(folder, 0);
        proxyTo(server.port());
        return bytes;
    }

    /** Points the app's http URLs at a server that sends part of a chunked body, then drops the connection. */
    void serveCutShort() throws IOException {
        // Port 0 takes any free port; binding to loopback keeps the socket local.
        cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                // Serves requests until stopServer closes the socket, which makes accept throw and
                // ends the thread.
                while (true) {
                    try (Socket s = cut.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads and drops the request line and headers up to the blank line.
                        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) { }
                        // The chunk header announces 0x2000 = 8192 bytes but only 3000 follow
                        // before the socket closes, so the client sees the body end early.
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2000\r\n" + "x".repeat(3000)).getBytes());
                    }
                }
            } catch (IOException closed) {
            }
        }).start();
        proxyTo(cut.getLocalPort());
    }

    void proxyTo(int port) {
        // Previous values are saved because system properties are JVM-wide; left set, they would
        // redirect later tests' http traffic.
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() throws IOException {
        // Closing the socket first ends its accept thread.
        if (cut != null) {
            cut.close();
        }
        if (server != null) {
            server.stop();
        }
        // Restores only when proxyTo ran, since only then were the saved values filled in.
        if (server != null || cut != null) {
            restore("http.proxyHost", proxyHost);
            restore("http.proxyPort", proxyPort);
        }
    }

    static void restore(String key, String value) {
        // null means the property was unset, and System.setProperty rejects a null value, so the
        // key is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    void start() {
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(type).setup();
        screen = controller.get();
        // Robolectric keeps its windows invisible; a device shows the screen, so its timer ticks.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    static String root() {
        // Tracks placed here are found directly; placing under root()/Music checks the Music
        // location too.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Puts track j (1-based on this screen) where a user would have it: under root/04 Mobile MP3. */
    File place(String root, int j) throws IOException {
        // Three bytes are enough because the shadow player takes each track's duration from the
        // media info provider, not from the file's content.
        File f = new File(root + "/04 Mobile MP3" + files[j - 1]);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return f;
    }

    int resource(String name, String kind) {
        // Looking names up at run time lets one test body reach each screen's own ids, strings and
        // drawables.
        return screen.getResources().getIdentifier(name, kind, screen.getPackageName());
    }

    <T extends View> T view(String name) {
        return screen.findViewById(resource(name, "id"));
    }

    <T extends View> T own(String name) {
        // Appends k, so own("pause") on Pg3 looks up pause2.
        return view(name + k);
    }

    View row(int j) {
        // Row ids use k and the 1-based row, so row 3 on Pg4 is pg3tr3.
        return view("pg" + k + "tr" + j);
    }

    int playing() {
        // Holds the track number across all screens, first to last, not the row number.
        return ReflectionHelpers.getField(screen, "playing");
    }

    MediaPlayer mp() {
        return ReflectionHelpers.getField(screen, "mp");
    }

    String title(int j) {
        // String names use the gp prefix, not pg as the views do.
        return screen.getString(resource("gp" + k + "tr" + j, "string"));
    }

    static int imageOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void idle(int seconds) {
        // Advances the main looper clock, running the timer ticks and completion callbacks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    void click(String name) {
        own(name).performClick();
        // Drains the looper so work the click posted has run before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertPlays(File f) {
        assertEquals(DataSource.toDataSource(f.getAbsolutePath()), shadowOf(mp()).getDataSource());
        assertTrue(mp().isPlaying());
    }

    @Test
    public void trackListTicksTheTracksOnTheDevice() throws IOException {
        place(root() + "/Music", 2);
        start();
        assertEquals(R.drawable.download, imageOf(view("pg" + k + "img1")));
        assertEquals(R.drawable.green_tick, imageOf(view("pg" + k + "img2")));
    }

    @Test
    public void tappingALocalRowPlaysIt() throws IOException {
        // The track is placed straight under the storage root, with no Music folder.
        File f = place(root(), 1);
        start();
        MediaPlayer before = mp();
        row(1).performClick();
        // Tapping a row releases the previous player and stores a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertPlays(f);
        assertEquals(PLAYING + title(1) + "(02:05)", ((TextView) view("playing")).getText().toString());
        SeekBar bar = view("Seek");
        assertEquals(125, bar.getMax());
        // After 3.5 s the timer shows 00:03 and the bar stands at 3, so both count whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", ((TextView) own("txtTimer")).getText().toString());
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void opensWhenTheStorageCannotBeListed() {
        // The storage directory is still empty, so delete succeeds and the screen must open with a
        // root it cannot list.
        assertTrue(new File(root()).delete());
        start();
        assertEquals(R.drawable.download, imageOf(view("pg" + k + "img1")));
    }

    @Test
    public void missingRowAsksAndCancelChangesNothing() {
        start();
        row(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(mp().isPlaying());
        assertEquals("", ((TextView) view("playing")).getText().toString());
        assertEquals(R.drawable.download, imageOf(view("pg" + k + "img1")));
        // Cancelling must not even create the tracks folder.
        assertFalse(new File(root(), "04 Mobile MP3").exists());
    }

    @Test
    public void controlsPlayPauseStopAndSkip() throws IOException {
        place(root(), 1);
        start();
        row(1).performClick();
        idle(10);
        click("pause");
        assertFalse(mp().isPlaying());
        click("forw");
        assertEquals(10000, mp().getCurrentPosition());
        click("play");
        assertTrue(mp().isPlaying());
        click("forw");
        assertEquals(15000, mp().getCurrentPosition());
        click("backw");
        click("backw");
        assertEquals(5000, mp().getCurrentPosition());
        click("stop");
        assertEquals(0, mp().getCurrentPosition());
        assertFalse(mp().isPlaying());
    }

    @Test
    public void longPressSkipsTracksAndWraps() {
        start();
        row(files.length).performClick();
        own("forw").performLongClick();
        assertEquals(first, playing());
        own("backw").performLongClick();
        assertEquals(last, playing());
        own("backw").performLongClick();
        assertEquals(last - 1, playing());
    }

    @Test
    public void seekBarDragSeeks() throws IOException {
        place(root(), 1);
        start();
        row(1).performClick();
        SeekBar bar = view("Seek");
        bar.setProgress(60);
        // setProgress alone is not taken as a drag, so the listener is called with fromUser true;
        // bar value 60 must seek to 60000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, mp().getCurrentPosition());
    }

    @Test
    public void listModePlaysTheNextTrackAndWraps() throws IOException {
        File firstFile = place(root(), 1);
        place(root(), files.length);
        start();
        row(files.length).performClick();
        own("list").performClick();
        idle(126);
        assertEquals(first, playing());
        assertPlays(firstFile);
    }

    @Test
    public void listModeWaitsAtAMissingTrack() throws IOException {
        place(root(), 1);
        start();
        row(1).performClick();
        own("list").performClick();
        idle(130);
        assertEquals(first + 1, playing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shufflePicksEveryTrackOfTheScreen() throws IOException {
        durationMs = 300;
        for (int j = 1; j <= files.length; j++) {
            place(root(), j);
        }
        start();
        row(1).performClick();
        own("shuf").performClick();
        Chronometer chr = view("chr");
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 600; i++) {
            chr.getOnChronometerTickListener().onChronometerTick(chr);
            picked.add(playing());
        }
        assertEquals(files.length, picked.size());
        assertTrue(picked.contains(first) && picked.contains(last));
    }

    @Test
    public void repeatListAndShuffleStayExclusive() throws IOException {
        place(root(), 1);
        start();
        ToggleButton rep = own("rep"), list = own("list"), shuf = own("shuf");
        rep.performClick();
        assertTrue(mp().isLooping());
        row(1).performClick();
        assertTrue(mp().isLooping());
        list.performClick();
        assertFalse(rep.isChecked() || mp().isLooping());
        shuf.performClick();
        assertFalse(list.isChecked() || (boolean) ReflectionHelpers.getField(screen, "listplay"));
        rep.performClick();
        assertFalse(shuf.isChecked() || (boolean) ReflectionHelpers.getField(screen, "shuffle"));
        assertTrue(mp().isLooping());
    }

    @Test
    public void shareSendsThePlayingLocalTrack() throws IOException {
        File f = place(root(), 1);
        start();
        row(1).performClick();
        own("share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithNoLocalFileSaysNotFound() {
        start();
        row(2).performClick();
        own("share").performClick();
        assertEquals("محل فایل یافت نشد!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void menuButtonKeyAndUpFlipTheMenu() {
        start();
        ViewFlipper menu = view("menu_fliper");
        own("menu").performClick();
        assertEquals(1, menu.getDisplayedChild());
        own("up").performClick();
        assertEquals(0, menu.getDisplayedChild());
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(1, menu.getDisplayedChild());
    }

    @Test
    public void closeEndsTheScreenAndItsPlayback() throws IOException {
        place(root(), 1);
        start();
        row(1).performClick();
        own("close").performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertFalse(mp().isPlaying());
    }

    static void press(View v, int action) {
        // The event lands at (1, 1), inside the view's bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void buttonsShowTheirPressedImageWhilePressed() {
        start();
        String[] images = {"close", "btn_close", "up", "btn_up", "menu", "btn_menu"};
        for (int i = 0; i < images.length; i += 2) {
            ImageView v = own(images[i]);
            press(v, MotionEvent.ACTION_DOWN);
            assertEquals(drawable(images[i + 1] + "_2"), imageOf(v));
            press(v, MotionEvent.ACTION_UP);
            assertEquals(drawable(images[i + 1]), imageOf(v));
        }
        String[] backgrounds = {"backw", "backward_btn", "stop", "stop_btn", "play", "play_btn", "pause", "pause_btn", "forw", "forward_btn"};
        for (int i = 0; i < backgrounds.length; i += 2) {
            ImageButton v = own(backgrounds[i]);
            press(v, MotionEvent.ACTION_DOWN);
            assertEquals(drawable(backgrounds[i + 1] + "_2"), shadowOf(v.getBackground()).getCreatedFromResId());
            press(v, MotionEvent.ACTION_UP);
            assertEquals(drawable(backgrounds[i + 1]), shadowOf(v.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void everyControlFitsTheDefaultScreenOnBothMenuPages() {
        start();
        int width = screen.getWindow().getDecorView().getWidth();
        String[][] pages = {{"close", "menu", "backw", "stop", "play", "pause", "forw"},
            {"close", "up", "rep", "list", "shuf", "share", "backw", "stop", "play", "pause", "forw"}};
        for (String[] page : pages) {
            for (String name : page) {
                View v = own(name);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                assertTrue(name + " at " + at[0] + "+" + v.getWidth(), v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= width);
            }
            // Flips to the second page, and idling lets the flip settle before the next page is
            // measured.
            click("menu");
            idle(1);
        }
    }

    int drawable(String name) {
        return resource(name, "drawable");
    }

    /** Taps missing track j and presses the dialog's download button, then waits for the download to end. */
    File download(int j) throws InterruptedException {
        start();
        row(j).performClick();
        idle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        for (int i = 0; i < 2000 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(progress.isShowing());
        // The path where a finished download must have been saved.
        return new File(root() + "/04 Mobile MP3" + files[j - 1]);
    }

    @Test
    public void downloadSavesTheServersTrackAndTicksItsRow() throws Exception {
        byte[] bytes = serveTrack2();
        File saved = download(2);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        ImageView tick = view("pg" + k + "img2");
        assertEquals(R.drawable.green_tick, imageOf(tick));
        // After one more second the tick's width must match its drawable, so the row is laid out
        // again for the new image.
        idle(1);
        assertEquals(tick.getDrawable().getIntrinsicWidth(), tick.getWidth());
    }

    @Test
    public void downloadOfATrackTheServerLacksSavesNothing() throws Exception {
        serveTrack2();
        assertFalse(download(3).exists());
        assertEquals(R.drawable.download, imageOf(view("pg" + k + "img3")));
    }

    @Test
    public void aDownloadCutShortLeavesNoFileAndSaysSo() throws Exception {
        serveCutShort();
        assertFalse(download(2).exists());
        assertEquals(R.drawable.download, imageOf(view("pg" + k + "img2")));
        assertEquals("دانلود انجام نشد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playFromWebStreamsTheTracksUrl() throws Exception {
        byte[] bytes = serveTrack2();
        start();
        row(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's URL is its host, the server path and track 2's path, with spaces written as
        // %20.
        String url = ("http://" + host + "/android/Enfejar Noor" + files[1]).replace(" ", "%20");
        assertEquals(DataSource.toDataSource(url), shadowOf(mp()).getDataSource());
        // Fetching that URL through the proxy must return the served bytes, so the screen's URL
        // maps to the served file.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
        assertTrue(mp().isPlaying());
        assertEquals(PLAYING + title(2) + "(02:05)", ((TextView) view("playing")).getText().toString());
        assertEquals(125, ((SeekBar) view("Seek")).getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", ((TextView) own("txtTimer")).getText().toString());
    }
}

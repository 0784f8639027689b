/*
 * Exercises the launcher menu under Robolectric and reaches its private player and its playing
 * index through reflection. Each test starts the menu from the package's launch intent, then
 * clicks views and checks what the activity opens, plays, shows and releases. Expected track paths
 * come from the file list of a directly constructed Pg2, joined under a storage root, so they must
 * match the paths the menu hands its player. Tests that need another storage layout change the
 * file system first and call the start method again, which replaces the controller and menu
 * fields.
 */
package rendafen.enfejarnoor_web_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private ActivityController<MainMenu> controller;
    private MainMenu menu;

    @Before
    public void startFromLauncher() {
        // Every data source reports a 60000 ms duration and no preparation delay, so any path the
        // menu picks can be prepared and played at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Starting from the package manager's launch intent opens the menu the way a launcher
        // would; setup then runs create, start and resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainMenu.class, launch).setup();
        menu = controller.get();
    }

    private MediaPlayer player() {
        // Read fresh each time, because a frame click releases the intro player and stores a new
        // one in this field.
        return ReflectionHelpers.getField(menu, "player");
    }

    @Test
    public void startShowsTheButtonsAndPlaysTheIntro() {
        for (int id : new int[] {R.id.btn, R.id.btn2, R.id.btn3, R.id.btn4, R.id.aboutRendafen, R.id.pgmain_close}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        assertTrue(player().isPlaying());
    }

    @Test
    public void startsWhenTheStorageCannotBeListed() {
        // The storage directory is still empty here, so delete succeeds, and the restarted menu
        // must cope with a root it cannot list.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        startFromLauncher();
        assertTrue(menu.findViewById(R.id.btn).isShown());
        assertTrue(player().isPlaying());
    }

    /**
     * Turns the next started intent's component name into a class for comparison with a class
     * literal; getNextStartedActivity removes that intent, so each call sees only the screen its
     * own click opened.
     */
    private Class<?> opened(int id) {
        menu.findViewById(id).performClick();
        return ReflectionHelpers.loadClass(getClass().getClassLoader(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerButtonsOpenTheirScreensAndPauseTheMusic() {
        int[] ids = {R.id.btn, R.id.btn2, R.id.btn3};
        Class<?>[] screens = {Pg2.class, Pg3.class, Pg4.class};
        for (int i = 0; i < ids.length; i++) {
            // Restarting before every click makes each pause check meaningful; without it only the
            // first click would find the music playing.
            player().start();
            assertEquals(screens[i], opened(ids[i]));
            assertFalse(player().isPlaying());
        }
    }

    @Test
    public void aboutButtonsOpenTheAboutScreen() {
        assertEquals(AboutApp.class, opened(R.id.btn4));
        assertEquals(AboutApp.class, opened(R.id.aboutRendafen));
        assertTrue(player().isPlaying());
    }

    private static final String GROUP1 = "/04 Mobile MP3/01 Sorood Enghelab/";
    /**
     * Pg2 is constructed directly only to read its list; entry j-1 is the path of track j,
     * starting with a slash below the 04 Mobile MP3 folder.
     */
    private static final String[] TRACKS1 = new Pg2().filesName;

    private void assertPlaysGroup1Track(String root) {
        // playing is 1-based over Pg2's 21 tracks, so playing 5 names TRACKS1[4] under root/04
        // Mobile MP3, and that path must be the player's data source.
        assertTrue(menu.playing >= 1 && menu.playing <= 21);
        String file = root + "/04 Mobile MP3" + TRACKS1[menu.playing - 1];
        assertEquals(DataSource.toDataSource(file), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }

    @Test
    public void frameWithNoFolderMakesTheGroupsPlaysATrackAndFlips() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        ViewFlipper frame = menu.findViewById(R.id.flipper);
        MediaPlayer intro = player();
        frame.performClick();
        // The intro player is released, not reused, so the old instance ends in END while player()
        // already returns the new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
        // With no Music folder, the first frame click writes a non-empty track into each of the
        // three group folders under the storage root.
        assertTrue(new File(root + GROUP1 + "001 hava delpazir shod.mp3").length() > 0);
        assertTrue(new File(root + "/04 Mobile MP3/02 Music Enghelab/001 azadegan mojdeh.mp3").length() > 0);
        assertTrue(new File(root + "/04 Mobile MP3/03 Sorood Daneshamoozi/001 fajr e javid.mp3").length() > 0);
        assertPlaysGroup1Track(root);
        assertEquals(1, frame.getDisplayedChild());
    }

    @Test
    public void frameAndComingBackPickEveryTrackOfGroup1() {
        // Creating the first group folder under Music before restarting makes the menu take Music
        // as its root, which the track paths below confirm.
        new File(Environment.getExternalStorageDirectory(), "Music" + GROUP1).mkdirs();
        startFromLauncher();
        String root = Environment.getExternalStorageDirectory() + "/Music";
        Set<Integer> picked = new HashSet<>();
        // Each click picks a track at random; the chance that 300 picks miss one of 21 tracks is
        // about 21 × (20/21)^300, near 0.00001.
        for (int i = 0; i < 300; i++) {
            menu.findViewById(R.id.flipper).performClick();
            picked.add(menu.playing);
        }
        assertEquals(21, picked.size());
        assertPlaysGroup1Track(root);
        menu.findViewById(R.id.btn).performClick();
        // Opening Pg2 pauses the music; pausing and resuming the menu must leave a group 1 track
        // from the Music root playing again.
        controller.pause().resume();
        assertPlaysGroup1Track(root);
    }

    @Test
    public void muteSilencesAndUnmuteRestoresTheVolume() {
        ImageView mute = menu.findViewById(R.id.mute_btn);
        menu.findViewById(R.id.flipper).performClick();
        mute.performClick();
        // The left channel is read now and the right one after the next track, so muting must also
        // carry over to the newly created player.
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0);
        assertEquals(R.drawable.mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        menu.findViewById(R.id.flipper).performClick();
        assertEquals(0f, shadowOf(player()).getRightVolume(), 0);
        mute.performClick();
        // Unmuting must set the volume to 0.3 and switch the icon back.
        assertEquals(0.3f, shadowOf(player()).getLeftVolume(), 0);
        assertEquals(R.drawable.unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closeEndsTheMenuAndItsMusic() {
        menu.findViewById(R.id.pgmain_close).performClick();
        assertTrue(menu.isFinishing());
        // Finishing only marks the activity; destroying it through the controller runs the
        // teardown, after which the player must have stopped.
        controller.destroy();
        assertFalse(player().isPlaying());
        assertEquals("***www.mediastudio.example***", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsShowTheirPressedImageWhilePressed() {
        int[][] buttons = {{R.id.btn, R.drawable.btn, R.drawable.btn_2}, {R.id.btn2, R.drawable.btn2, R.drawable.btn2_2},
            {R.id.btn3, R.drawable.btn3, R.drawable.btn3_2}, {R.id.btn4, R.drawable.about_1, R.drawable.about_2},
            {R.id.aboutRendafen, R.drawable.rendafen_logo, R.drawable.rendafen_logo_2},
            {R.id.pgmain_close, R.drawable.btn_close, R.drawable.btn_close_2}};
        for (int[] b : buttons) {
            ImageView view = menu.findViewById(b[0]);
            // Touches land at (1, 1), inside each view; ACTION_DOWN must switch to the pressed
            // drawable and ACTION_UP back to the normal one.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(b[2], shadowOf(view.getDrawable()).getCreatedFromResId());
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(b[1], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }
}

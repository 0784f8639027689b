package rendafen.enfejarnoor_web_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private ActivityController<MainMenu> controller;
    private MainMenu menu;

    @Before
    public void startFromLauncher() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainMenu.class, launch).setup();
        menu = controller.get();
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(menu, "player");
    }

    @Test
    public void startShowsTheButtonsAndPlaysTheIntro() {
        for (int id : new int[] {R.id.btn, R.id.btn2, R.id.btn3, R.id.btn4, R.id.aboutRendafen, R.id.pgmain_close}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        assertTrue(player().isPlaying());
    }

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
            player().start();
            assertEquals(screens[i], opened(ids[i]));
            assertTrue(!player().isPlaying());
        }
    }

    @Test
    public void aboutButtonsOpenTheAboutScreen() {
        assertEquals(AboutApp.class, opened(R.id.btn4));
        assertEquals(AboutApp.class, opened(R.id.aboutRendafen));
        assertTrue(player().isPlaying());
    }
}

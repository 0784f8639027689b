/*
 * Drives the about screen under Robolectric: its credits button must open a dialog showing the
 * credits string, which the neutral button then closes, and its back button must finish the
 * activity.
 */
package rendafen.enfejarnoor_web_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own created,
     * started and resumed activity.
     */
    private final AboutApp about = Robolectric.setupActivity(AboutApp.class);

    @Test
    public void creditsShowsTheCreditsText() {
        about.findViewById(R.id.abt_crt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.crt), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Dismissal finishes through the main looper, so the looper is drained before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backEndsTheScreen() {
        assertFalse(about.isFinishing());
        about.findViewById(R.id.abt_back).performClick();
        assertTrue(about.isFinishing());
    }
}

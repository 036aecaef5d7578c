/*
 * Checks the home screen: after setup all five entry buttons exist and are visible. Back shows a
 * confirm dialog, where No keeps the activity running and Exit finishes it.
 */
package com.quaranor.video.maker;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsHomeButtons() {
        // setupActivity runs create, start and resume, so the views are laid out before they are
        // looked up.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        for (int id : new int[]{R.id.img_editstart, R.id.img_mywork, R.id.img_feedback, R.id.img_settings, R.id.img_ad_free}) {
            View button = home.findViewById(id);
            assertNotNull(button);
            assertEquals(View.VISIBLE, button.getVisibility());
        }
    }

    @Test
    public void backAsksBeforeExit() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();

        // Back must open the dialog rather than finish directly; the assertions after No prove the
        // activity is still running.
        home.onBackPressed();
        // getLatestDialog returns the most recently shown dialog, so this is the one back just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_no)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // A second back press builds a fresh dialog, so it is fetched again rather than reusing
        // the dismissed one.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit", ((Button) dialog.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_yes)).performClick();
        assertTrue(home.isFinishing());
    }
}

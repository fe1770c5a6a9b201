/*
 * Drives the app under Robolectric from the welcome link to the accessibility-mode screen, turns
 * the switch on and saves. It checks both the screen that follows and the stored mode, read
 * through the application context.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.SwitchCompat;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.util.AccessibilityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The accessibility-mode choice, from the welcome screen's accessibility options link. */
@RunWith(RobolectricTestRunner.class)
public class AccessiblityModeActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theUserTurnsTheAccessibilityModeOnAndSaves() throws Exception {
        host.withStubServer().launch();
        assertTrue(host.click(R.id.accessibilityOptionsLink) instanceof AccessiblityModeActivity);
        // The mode must start off, otherwise the later check that it is on would pass even if the
        // save did nothing.
        assertFalse(AccessibilityHelper.isAccessibilityEnabled(RuntimeEnvironment.getApplication()));

        host.<SwitchCompat>find(R.id.accessible_mode_switch).setChecked(true);
        final Activity back = host.click(R.id.accessible_mode_save);

        assertTrue(back.getClass().getName(), back instanceof TutorialActivity);
        assertTrue(AccessibilityHelper.isAccessibilityEnabled(RuntimeEnvironment.getApplication()));
    }
}

/*
 * Checks MainActivity's panel switching. contentContainer always holds exactly one panel, the tabs
 * are clickable only while the home panel shows, and every home, done and back control returns to
 * home. A fresh activity is built before each test, and the static appContext, prefs and vibrator
 * set during its setup are checked once. On the home panel itself, the done and back controls and
 * the back key finish the activity instead.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.huijia.health11.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private View[] tabs() {
        return new View[]{activity.homeTab, activity.settingsTab, activity.deviceTab,
                activity.breathTab, activity.panelTab};
    }

    /**
     * Checks the one shown panel by identity, and checks that all five tabs match tabsOn, since
     * the tabs are disabled while any other panel is open.
     */
    private void assertShows(View panel, boolean tabsOn) {
        assertEquals(1, activity.contentContainer.getChildCount());
        assertSame(panel, activity.contentContainer.getChildAt(0));
        for (View tab : tabs()) {
            assertEquals(tabsOn, tab.isClickable());
        }
    }

    private void click(View panel, int id) {
        panel.findViewById(id).performClick();
    }

    @Test
    public void opensOnTheHomeScreenWithItsTabs() {
        assertShows(activity.homePanel, true);
        assertSame(activity, MainActivity.appContext);
        assertTrue(MainActivity.prefs != null && MainActivity.vibrator != null);
    }

    @Test
    public void tabsShowTheirPanelsAndHomeButtonsReturn() {
        View[] tabs = tabs();
        // The breath tab and the panel tab both open sleepLogPanel, so it is listed twice; index 0
        // (home) is skipped because the loop starts at 1.
        View[] panels = {activity.homePanel, activity.settingsPanel, activity.devicePanel, activity.sleepLogPanel,
                activity.sleepLogPanel};
        for (int i = 1; i < tabs.length; i++) {
            for (int id : new int[]{R.id.panel_home, R.id.panel_done}) {
                // connectedFlag is set before each round so the test can show that returning home
                // clears it.
                activity.connectedFlag = true;
                tabs[i].performClick();
                assertShows(panels[i], false);
                click(panels[i], id);
                assertShows(activity.homePanel, true);
                assertFalse(activity.connectedFlag);
            }
        }
        activity.deviceTab.performClick();
        // Opening the device tab makes its list visible.
        assertEquals(View.VISIBLE, activity.devicePanel.findViewById(R.id.panel_list).getVisibility());
        activity.homeTab.performClick();
        assertShows(activity.homePanel, true);
        activity.settingsTab.performClick();
        // The title bar's home control also returns from a panel, besides the panel's own buttons.
        activity.findViewById(R.id.title_home).performClick();
        assertShows(activity.homePanel, true);
    }

    @Test
    public void openButtonsShowTheHubPanel() {
        click(activity.homePanel, R.id.panel_open);
        assertShows(activity.sleepLogPanel, false);
        activity.settingsTab.performClick();
        click(activity.settingsPanel, R.id.panel_open);
        assertShows(activity.sleepLogPanel, false);
        activity.deviceTab.performClick();
        click(activity.devicePanel, R.id.panel_open);
        assertShows(activity.sleepLogPanel, false);
    }

    @Test
    public void backLeavesAPanelThenTheApp() {
        View[] panels = {activity.settingsPanel, activity.sleepLogPanel, activity.devicePanel};
        View[] openers = {activity.settingsTab, activity.breathTab, activity.deviceTab};
        for (int p = 0; p < panels.length; p++) {
            openers[p].performClick();
            click(panels[p], R.id.panel_back);
            assertShows(activity.homePanel, true);
        }
        activity.settingsTab.performClick();
        activity.findViewById(R.id.title_back).performClick();
        assertShows(activity.homePanel, true);
        // With home already shown, back has no panel to leave, so onKeyDown returns true and the
        // activity finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(activity.isFinishing());

        // New activities are built because the first one is already finishing.
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        other.homePanel.findViewById(R.id.panel_done).performClick();
        assertTrue(other.isFinishing());
        MainActivity third = Robolectric.setupActivity(MainActivity.class);
        third.homePanel.findViewById(R.id.panel_back).performClick();
        assertTrue(third.isFinishing());
    }
}

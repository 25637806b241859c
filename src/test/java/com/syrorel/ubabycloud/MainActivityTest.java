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
        return new View[]{activity.tabButton1, activity.controlButtonH, activity.controlButtonI,
                activity.breathScopeTabButton, activity.controlButtonJ};
    }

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
        assertShows(activity.homeScreenView, true);
        assertSame(activity, MainActivity.appContext);
        assertTrue(MainActivity.prefs != null && MainActivity.vibrator != null);
    }

    @Test
    public void tabsShowTheirPanelsAndHomeButtonsReturn() {
        View[] tabs = tabs();
        View[] panels = {activity.homeScreenView, activity.homePage, activity.deviceRow, activity.homeView,
                activity.homeView};
        for (int i = 1; i < tabs.length; i++) {
            for (int id : new int[]{R.id.panel_home, R.id.panel_done}) {
                activity.connectedFlag = true;
                tabs[i].performClick();
                assertShows(panels[i], false);
                click(panels[i], id);
                assertShows(activity.homeScreenView, true);
                assertFalse(activity.connectedFlag);
            }
        }
        activity.controlButtonI.performClick();
        assertEquals(View.VISIBLE, activity.deviceRow.findViewById(R.id.panel_list).getVisibility());
        activity.tabButton1.performClick();
        assertShows(activity.homeScreenView, true);
        activity.controlButtonH.performClick();
        activity.findViewById(R.id.title_home).performClick();
        assertShows(activity.homeScreenView, true);
    }

    @Test
    public void openButtonsShowTheHubPanel() {
        click(activity.homeScreenView, R.id.panel_open);
        assertShows(activity.homeView, false);
        activity.controlButtonH.performClick();
        click(activity.homePage, R.id.panel_open);
        assertShows(activity.homeView, false);
        activity.controlButtonI.performClick();
        click(activity.deviceRow, R.id.panel_open);
        assertShows(activity.homeView, false);
    }

    @Test
    public void backLeavesAPanelThenTheApp() {
        View[] panels = {activity.homePage, activity.homeView, activity.deviceRow};
        View[] openers = {activity.controlButtonH, activity.breathScopeTabButton, activity.controlButtonI};
        for (int p = 0; p < panels.length; p++) {
            openers[p].performClick();
            click(panels[p], R.id.panel_back);
            assertShows(activity.homeScreenView, true);
        }
        activity.controlButtonH.performClick();
        activity.findViewById(R.id.title_back).performClick();
        assertShows(activity.homeScreenView, true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(activity.isFinishing());

        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        other.homeScreenView.findViewById(R.id.panel_done).performClick();
        assertTrue(other.isFinishing());
        MainActivity third = Robolectric.setupActivity(MainActivity.class);
        third.homeScreenView.findViewById(R.id.panel_back).performClick();
        assertTrue(third.isFinishing());
    }
}

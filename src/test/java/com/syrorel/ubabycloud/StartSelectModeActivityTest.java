/*
 * Runs the guide activity under Robolectric. On a first launch, guide pages stack up in the
 * activity's container, and each page's image alternates on the paused main looper. The next
 * button adds one page, and the last page stores a preference value, opens MainActivity and
 * finishes. A later launch, with that value already stored, goes straight to MainActivity and
 * never builds the container. The two helpers pick the page on top and move the looper's clock on
 * so the blinking can be observed.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huijia.health11.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartSelectModeActivityTest {

    /**
     * Each step adds its page after the earlier ones, so the page on top is always the last child.
     */
    private static View topPage(Start_Select_Mode_Activity activity) {
        return activity.container.getChildAt(activity.container.getChildCount() - 1);
    }

    private static int imageAfterTick(View page) {
        // The main looper is paused under Robolectric, so posted image changes run only when the
        // test moves its clock. The tests expect two 500 ms ticks in a row to show different
        // images.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns the resource id the page's drawable was built from, so frames can be compared as
        // ints.
        return shadowOf(((ImageView) page.findViewById(R.id.guide_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guidePagesBlinkAndEnterOpensMain() {
        Start_Select_Mode_Activity activity = Robolectric.setupActivity(Start_Select_Mode_Activity.class);
        View page = topPage(activity);
        assertEquals(activity.getString(R.string.guide_power_on),
                ((TextView) page.findViewById(R.id.guide_text)).getText().toString());
        // Two ticks that differ, one of them the power-off image, show that the first page
        // alternates with that image.
        int first = imageAfterTick(page);
        int second = imageAfterTick(page);
        assertNotEquals(first, second);
        assertTrue(first == R.drawable.mat_demo_power_off || second == R.drawable.mat_demo_power_off);

        page.findViewById(R.id.guide_next).performClick();
        // a second quick tap adds nothing more
        page.findViewById(R.id.guide_next).performClick();
        page = topPage(activity);
        // Two children after two taps shows that the repeated tap on the same page added no extra
        // page.
        assertEquals(2, activity.container.getChildCount());
        first = imageAfterTick(page);
        second = imageAfterTick(page);
        assertNotEquals(first, second);
        assertTrue(first == R.drawable.mat_demo_power_red || second == R.drawable.mat_demo_power_red);

        // The settings button starts another activity; only the started intent's action is
        // checked.
        page.findViewById(R.id.guide_settings).performClick();
        // The system page's action is packed.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getAction());

        // The page variable still holds the second page, so these two taps go to its next button,
        // and only one new page results (two children become three).
        page.findViewById(R.id.guide_next).performClick();
        page.findViewById(R.id.guide_next).performClick();
        assertEquals(3, activity.container.getChildCount());
        page = topPage(activity);
        first = imageAfterTick(page);
        assertNotEquals(first, imageAfterTick(page));

        // The top page is now the third one, and its next button ends the guide. It writes 1 into
        // the static prefs, starts MainActivity and finishes the activity.
        page.findViewById(R.id.guide_next).performClick();
        assertEquals(1, Start_Select_Mode_Activity.prefs.getInt("", 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartSkipsTheGuide() {
        // The same key and value the first test saw the guide write are stored before launch, so
        // setupActivity takes the skipping path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("", 1).commit();

        Start_Select_Mode_Activity activity = Robolectric.setupActivity(Start_Select_Mode_Activity.class);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The container stays null, which shows that no guide page was built on this path.
        assertNull(activity.container);
    }
}

/*
 * Checks that the back button of SleepTime_Reference_Activity finishes the page.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertTrue;

import com.huijia.health11.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTimeReferenceActivityTest {

    @Test
    public void backButtonClosesThePage() {
        // setupActivity takes the activity through create, start and resume, so the button exists
        // and is wired before the click.
        SleepTime_Reference_Activity activity = Robolectric.setupActivity(SleepTime_Reference_Activity.class);

        activity.findViewById(R.id.button_sleep_time_reference_back).performClick();

        assertTrue(activity.isFinishing());
    }
}

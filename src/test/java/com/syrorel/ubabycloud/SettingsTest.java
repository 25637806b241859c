/*
 * Exercises each row of the settings list and of the developer list. Each test taps a row by
 * position, answers the dialog it opens, then reads back both the static AppConfig value and the
 * row's status text from a freshly built adapter view. tap and confirm always idle the main
 * looper, so dialog callbacks and posted work finish before any assert. choose and enter act on
 * the latest AlertDialog, so each must follow the tap that opened one. AppConfig and MainActivity
 * statics outlive the activity, so restore resets every field a test touches.
 */
package com.syrorel.ubabycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huijia.health11.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.device.connection.BluetoothConnection;
import app.ui.listeners.AppConfig;

/** The settings page (tab_page) and its developer list, through their item clicks and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // Positions as SettingsAdapter2 lays them out outside the bluetooth variant.
    static final int MONITORING = 1, VOLUME = 2, VIBRATE = 3, NAME = 5, BIRTHDAY = 6, BRE_MANAGER = 8,
            BRE_WIFI = 9, SLOW = 11, NOBABY = 13, MAT_VOLUME = 16, SENSITIVITY = 17, TEMPERATURE = 18,
            THRESHOLD = 19, FEEDING = 21, INTERVAL = 22, DAY = 24, SELF_TEST = 25, RESET = 26, VERSION = 27;

    public MainActivity activity;
    public ListView list;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_page).performClick();
        list = (ListView) activity.settingsPanel.findViewById(R.id.panel_list);
    }

    @After
    public void restore() {
        // These are the start values the tests assume. For example, the alarm volume test reads 75
        // first, and dayStart 480 and dayEnd 1200 are minutes after midnight, 08:00 and 20:00.
        AppConfig.monitorOn = AppConfig.vibrateAlarm = AppConfig.slowBreathAlarm = AppConfig.rapidBreathAlarm = true;
        AppConfig.noBabyAlarm = AppConfig.wakeupAlarm = true;
        AppConfig.feedingRemind = AppConfig.restartPending = AppConfig.hiddenFlag = false;
        AppConfig.demoMode = false;
        AppConfig.alarmVolume = 75;
        AppConfig.matVolume = AppConfig.sensitivity = 2;
        AppConfig.temperatureUnit = AppConfig.remindInterval = 0;
        AppConfig.rapidBreathRate = 80;
        AppConfig.dayStart = 480;
        AppConfig.dayEnd = 1200;
        AppConfig.babyName = AppConfig.babyBirthday = AppConfig.matName = "";
        MainActivity.breMode = false;
        // The BRE wifi test expects connecting to go from true to false, so it is set back to true
        // here.
        MainActivity.connecting = true;
        BluetoothConnection.bleManager = null;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(ListView on, int position) {
        // With a null view, the position doubles as the row id, and the list's item-click listener
        // receives both.
        on.performItemClick(null, position, position);
        idle();
    }

    /** Picks item `which` of the single-choice dialog the tap opened and confirms it. */
    void choose(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem marks index which in the dialog's single-choice list; confirm then presses
        // the positive button, after which the tests read the stored value.
        shadowOf(dialog).clickOnItem(which);
        confirm(dialog);
    }

    void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the text dialog the tap opened and confirms it. */
    void enter(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        confirm(dialog);
    }

    String status(ListView on, int position) {
        // Passing a null convertView builds a new row from the adapter's current state, so the
        // status reflects the latest stored value.
        View row = on.getAdapter().getView(position, null, on);
        return ((TextView) row.findViewById(R.id.item_general_status)).getText().toString();
    }

    @Test
    public void onOffRowsAreStoredShownAndHoldAfterARestart() {
        assertEquals("Monitoring on", status(list, MONITORING));
        tap(list, MONITORING);
        choose(1);
        assertFalse(AppConfig.monitorOn);
        assertEquals("Monitoring off", status(list, MONITORING));

        tap(list, SLOW);
        choose(1);
        assertFalse(AppConfig.slowBreathAlarm);
        assertEquals("Off", status(list, SLOW));
        assertEquals("On", status(list, NOBABY));

        // A restart loads what the dialogs stored.
        AppConfig.slowBreathAlarm = true;
        activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(AppConfig.slowBreathAlarm);
    }

    @Test
    public void vibrateRowOnlyWhereThePhoneVibrates() {
        tap(list, VIBRATE);
        choose(1);
        assertFalse(AppConfig.vibrateAlarm);
        assertEquals("No", status(list, VIBRATE));

        // With the shadow vibrator reporting no vibrator, the vibrate tap opens no dialog, and the
        // latest dialog stays the same object.
        shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(list, VIBRATE);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alarmVolumeIsStoredWhenTheDragEnds() {
        SeekBar bar = (SeekBar) list.getAdapter().getView(VOLUME, null, list).findViewById(R.id.item_volume_seekBar);
        // 75 is the value restore leaves in AppConfig.alarmVolume.
        assertEquals(75, bar.getProgress());
        // a touch that does not move the bar keeps the volume
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(75, AppConfig.alarmVolume);
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(40, AppConfig.alarmVolume);
        // The value is also written to AppConfig.prefs under "alarm_volume", not only to the
        // static.
        assertEquals(40, AppConfig.prefs.getInt("alarm_volume", 0));
    }

    @Test
    public void babyNameIsRefusedWhenEmptyAndKeptOtherwise() {
        tap(list, NAME);
        enter("");
        // An empty name is refused with a toast and is not stored.
        assertEquals("The name can't be empty.", ShadowToast.getTextOfLatestToast());

        tap(list, NAME);
        enter("Mia");
        assertEquals("Mia", AppConfig.babyName);
        assertEquals("Mia", status(list, NAME));
        // Saving a name leaves exportFile as an existing directory.
        assertTrue(activity.exportFile.isDirectory());
    }

    @Test
    public void birthdayShowsTheAge() {
        tap(list, BIRTHDAY);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January.
        dialog.updateDate(2024, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The date's separators and formats are packed and decode to "", so only the year is
        // stored; birthDateFormat can't read that back and the age comes out as 0.
        assertEquals("2024", AppConfig.babyBirthday);
        assertEquals("2024", status(list, BIRTHDAY));
        assertEquals(View.VISIBLE, activity.ageText.getVisibility());
        assertEquals("0day", activity.ageText.getText().toString());
    }

    @Test
    public void breRowsOpenTheirScreensTheWifiRowDroppingTheLink() {
        // The variant that makes these rows inert is packed ("" as connectionMode is at start).
        activity.connectionMode = "wifi";
        tap(list, BRE_MANAGER);
        assertEquals(BRE_Setting_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With breMode on, the wifi row first shows a confirm dialog and starts nothing.
        // Confirming clears both connecting and breMode, and only then opens
        // BRE_WiFi_Setting_Activity.
        MainActivity.breMode = true;
        tap(list, BRE_WIFI);
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MainActivity.connecting);
        assertFalse(MainActivity.breMode);
        assertEquals(BRE_WiFi_Setting_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void matAndBreathRowsStoreTheirChoice() {
        tap(list, MAT_VOLUME);
        choose(0);
        // Mat volume stores the chosen item's index directly, 0 for item 0.
        assertEquals(0, AppConfig.matVolume);
        tap(list, SENSITIVITY);
        choose(1);
        assertEquals(1, AppConfig.sensitivity);
        assertEquals("Medium", status(list, SENSITIVITY));

        // A reading is placed first so that the unit change has a temperature to re-show.
        activity.temperatureText.setText("36");
        tap(list, TEMPERATURE);
        choose(1);
        assertEquals(1, AppConfig.temperatureUnit);
        assertEquals("°F", status(list, TEMPERATURE));
        // Re-shown in the new unit, whose formats are packed.
        assertEquals("", activity.temperatureText.getText().toString());

        tap(list, THRESHOLD);
        choose(0);
        // The threshold maps item 0 to 40 breaths per minute rather than storing the index.
        assertEquals(40, AppConfig.rapidBreathRate);
        assertEquals("40 bpm", status(list, THRESHOLD));
    }

    @Test
    public void remindIntervalOnlyWhileTheReminderIsOn() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // restore leaves feedingRemind false, so the interval tap opens no dialog, and the latest
        // dialog stays the same object.
        tap(list, INTERVAL);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        tap(list, FEEDING);
        // Item 0 of the feeding row turns the reminder on, which unlocks the interval row.
        choose(0);
        assertTrue(AppConfig.feedingRemind);
        tap(list, INTERVAL);
        choose(3);
        assertEquals(3, AppConfig.remindInterval);
        assertEquals("3 hours", status(list, INTERVAL));
    }

    @Test
    public void dayIntervalThroughItsTwoTimePickers() {
        tap(list, DAY);
        assertTrue(activity.dayTimeDialog.isShowing());
        activity.dayStartPicker.setCurrentHour(7);
        activity.dayStartPicker.setCurrentMinute(0);
        activity.dayEndPicker.setCurrentHour(21);
        activity.dayEndPicker.setCurrentMinute(30);
        confirm((AlertDialog) activity.dayTimeDialog);
        // The status shows start~end with two-digit hours and minutes.
        assertEquals("07:00~21:30", status(list, DAY));

        AppConfig.dayStart = 0;
        Robolectric.setupActivity(MainActivity.class);
        // 07:00 is stored as 7 × 60 = 420 minutes, and the new activity reloads it from
        // preferences over the zeroed static.
        assertEquals(420, AppConfig.dayStart);
    }

    @Test
    public void selfTestOnlyWithTheMatConnected() {
        tap(list, SELF_TEST);
        assertEquals("Connect the mat first.", ShadowToast.getTextOfLatestToast());
        // Without deviceConnected, the tap only shows the toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.deviceConnected = true;
        tap(list, SELF_TEST);
        assertEquals(Activity_Product_Self_Test.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void factoryResetClearsTheStoredSettings() {
        tap(list, MONITORING);
        choose(1);
        tap(list, RESET);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // Reset leaves prefs with no entries at all, including the monitoring choice stored just
        // before.
        assertTrue(AppConfig.prefs.getAll().isEmpty());
        assertEquals("Restart to apply", status(list, RESET));
    }

    @Test
    public void sevenTapsOnTheVersionAskForTheDeveloperCode() {
        // Six taps open nothing; the seventh opens the code dialog, seen as the latest dialog
        // changing.
        for (int i = 0; i < 6; i++) {
            tap(list, VERSION);
        }
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(list, VERSION);
        assertTrue(before != ShadowAlertDialog.getLatestAlertDialog());
        enter("1234");
        // A wrong code only shows a toast and leaves the developer list hidden.
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());

        // The developer code is packed and decodes to "".
        for (int i = 0; i < 7; i++) {
            // Seven more taps open the code dialog again.
            tap(list, VERSION);
        }
        enter("");
        // The right code puts developerListView as the first child of contentContainer.
        assertSame(activity.developerListView, activity.contentContainer.getChildAt(0));

        ListView developer = (ListView) activity.developerListView;
        // Developer row 0 edits matName through a text dialog, and row 1 sets demoMode, where item
        // 0 means On.
        tap(developer, 0);
        enter("Mat 2");
        assertEquals("Mat 2", AppConfig.matName);
        assertEquals("Mat 2", status(developer, 0));
        tap(developer, 1);
        choose(0);
        assertTrue(AppConfig.demoMode);
        assertEquals("On", status(developer, 1));
    }
}

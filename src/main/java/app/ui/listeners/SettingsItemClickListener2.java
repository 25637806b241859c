/*
 * Handles taps on the main activity's settings list by turning the tapped position into an action.
 * An action is either a choice or text dialog, a date picker, a screen change, or a hidden tap
 * counter. Positions 1, 3, 5 and 6 are fixed; the other rows are matched against row fields that
 * the activity holds. Most choice dialogs work the same way: a pending field on the activity is
 * seeded from a static AppConfig value, list clicks update only that field, and Confirm copies it
 * back to AppConfig. Confirm then writes the value through a preferences editor opened once per
 * tap, commits it and refreshes an adapter. State is shared through static AppConfig fields,
 * static MainActivity fields such as the device controller, and public fields on the activity
 * instance.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.Activity_Product_Self_Test;
import com.syrorel.ubabycloud.BRE_Setting_Activity;
import com.syrorel.ubabycloud.BRE_WiFi_Setting_Activity;
import com.syrorel.ubabycloud.MainActivity;

import app.placeholders.PackedStrings;
import app.common.strings.helpers.ActionDispatcher;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 设置列表点击监听器 - 处理设置列表项点击事件
 * 包含各类设置项的点击处理逻辑
 */
public class SettingsItemClickListener2 implements
        android.widget.AdapterView.OnItemClickListener {

    /**
     * The activity that owns the list. Its instance fields hold the pending dialog values, views,
     * adapters and row positions, and it is the context for every dialog except the date picker.
     */
    public final MainActivity activity;

    /**
     * The activity must already hold its row positions, adapters, views and preference-related
     * fields by the time a row is tapped, because the click handler reads them directly.
     */
    public SettingsItemClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the position selects the action; listView, row and id are ignored. Switch rules mean
     * constant cases 1, 3, 5 and 6 are tested before any row field in the default branch. If a
     * field such as alarmTitleRow plus an offset were 1, 3, 5 or 6, the constant case would run
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View row, int position,
                            long id) {
        // Mode 0 is Context.MODE_PRIVATE. A new editor is opened on every tap, even for rows that
        // never write, and the dialog callbacks below capture it. Its edits reach storage only
        // when one of those callbacks calls commit.
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                PackedStrings.decodeString(1666), 0).edit();
        // Cases 1, 3, 5 and 6 end in break or return. Case 6 declares its locals without braces,
        // so calendar, year, month and day stay in scope for the rest of the switch block.
        switch (position) {
            // Vibration alarm row. It stores a yes/no choice as a boolean, with index 0 meaning
            // true and index 1 meaning false.
            case 3: {
                // On a device without a vibrator the tap does nothing at all: no toast, no dialog
                // and no preference write.
                if (!MainActivity.vibrator.hasVibrator()) return;
                // The explanatory toast is shown first and stays visible while the dialog below
                // opens on top of the screen.
                Toast.makeText(MainActivity.appContext, activity.getString(R.string.illustrate_vibrate), Toast.LENGTH_LONG).show();
                // The item order fixes the mapping used below: yes is index 0 and no is index 1.
                final String[] items = {
                        activity.getString(R.string.yes), activity.getString(R.string.no)};
                // This is the same as seeding pendingVibrate with vibrateAlarm. pendingVibrate must
                // match the preselected item, because confirming without touching the list applies
                // pendingVibrate as it stands.
                activity.pendingVibrate = true;
                // Maps the stored flag to the checked item, for example vibrateAlarm false checks
                // index 1, the no item.
                int selectedIndex = AppConfig.vibrateAlarm ? 0 : 1;
                if (!AppConfig.vibrateAlarm) {
                    activity.pendingVibrate = false;
                }
                // Cancel is given no listener, so it only dismisses the dialog; AppConfig and the
                // stored preference keep their old values.
                new AlertDialog.Builder(
                        activity)
                        .setTitle(activity.getString(R.string.vibrate))
                        .setSingleChoiceItems(items, selectedIndex,
                                new DialogInterface.OnClickListener() {
                                    // A list click only updates pendingVibrate. It does not close
                                    // the dialog or save anything, so the user can change the
                                    // choice several times before confirming.
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // With two items, which can only be 0 or 1, so the two
                                        // cases cover every click.
                                        switch (which) {
                                            case 0:
                                                activity.pendingVibrate = true;
                                                break;
                                            case 1:
                                                activity.pendingVibrate = false;
                                                break;
                                        }
                                    }
                                }
                        )
                        .setPositiveButton(activity.getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // The pending value becomes the live setting first, so the
                                        // write below and the adapter refresh both see the new
                                        // value.
                                        AppConfig.vibrateAlarm = activity.pendingVibrate;
                                        editor.putBoolean(PackedStrings.decodeString(5), AppConfig.vibrateAlarm);
                                        // commit writes synchronously on the UI thread and its
                                        // boolean result is not checked.
                                        editor.commit();
                                        // Refreshing the settings adapter redraws the rows, so the
                                        // row text can show the new vibration state.
                                        activity.settingsAdapter.notifyDataSetChanged();
                                    }
                                }
                        )
                        .setNegativeButton(activity.getString(R.string.cancel),
                                null)
                        .show();
                // A choice abandoned through Cancel may stay in pendingVibrate, but it is never
                // applied, because the next tap on this row reseeds the field before the dialog
                // opens.
                break;
            }
            // Monitoring row. Index 0 (continue) stores monitorOn as true and index 1 (stop)
            // stores it as false.
            case 1: {
                // The toast explains the setting and appears together with the dialog, not as a
                // step the user must dismiss.
                Toast.makeText(MainActivity.appContext, activity.getString(R.string.illustrate_stop_monitoring), Toast.LENGTH_LONG).show();
                // Item order matters: continue is index 0 and stop is index 1, matching the
                // true/false mapping used in both listeners below.
                final String[] items = {
                        activity.getString(R.string.continue_monitor), activity.getString(R.string.stop_monitor)};
                // pendingChoice is also reused as the pending value for the developer admin-lock
                // dialog further down. It is reseeded from monitorOn here so a leftover choice from
                // that dialog is never applied to this setting.
                activity.pendingChoice = true;
                // For example, monitorOn false preselects the stop item at index 1, and the line
                // after sets pendingChoice to false to match.
                int selectedIndex = AppConfig.monitorOn ? 0 : 1;
                if (!AppConfig.monitorOn) {
                    activity.pendingChoice = false;
                }
                // The dialog title reuses the stop_monitor string, and Cancel again has no
                // listener, so dismissing changes nothing stored.
                new AlertDialog.Builder(
                        activity)
                        .setTitle(activity.getString(R.string.stop_monitor))
                        .setSingleChoiceItems(items, selectedIndex,
                                new DialogInterface.OnClickListener() {
                                    // Clicks only move pendingChoice between true and false; the
                                    // setting is applied only in the Confirm listener.
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:
                                                activity.pendingChoice = true;
                                                break;
                                            case 1:
                                                activity.pendingChoice = false;
                                                break;
                                        }
                                    }
                                }
                        )
                        .setPositiveButton(activity.getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // Confirm applies pendingChoice to monitorOn. It then
                                        // persists the value under its packed key and refreshes
                                        // the list.
                                        AppConfig.monitorOn = activity.pendingChoice;
                                        // Writes the boolean under a packed key decoded at call
                                        // time, then commits synchronously on the next line.
                                        editor.putBoolean(PackedStrings.decodeString(1525), AppConfig.monitorOn);
                                        editor.commit();
                                        activity.settingsAdapter.notifyDataSetChanged();
                                    }
                                }
                        )
                        .setNegativeButton(activity.getString(R.string.cancel),
                                null)
                        .show();
                // The dialog is modal but non-blocking, so the break runs at once; the listeners
                // fire later and still use the editor captured from this tap.
                break;
            }
            // Baby name row. It asks for a name in a fresh text field, then updates the name, its
            // stored copy and the export folder.
            case 5: {
                // The field starts empty on every tap; the current name is not prefilled.
                final EditText inputField = new EditText(activity);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        activity);
                dialogBuilder.setTitle(activity
                        .getString(R.string.please_enter_the_baby_name));
                // Uses the platform info icon from android.R, not an app resource.
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                // The EditText is the dialog's whole content, and Confirm reads it directly
                // because it is captured as a final local.
                dialogBuilder.setView(inputField);
                // All the work happens on Confirm; Cancel has no listener and leaves every stored
                // value as it was.
                dialogBuilder.setPositiveButton(activity
                        .getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The typed text is assigned to activity.babyName before the
                                // comparison below decides whether to accept it.
                                activity.babyName = inputField.getText().toString();
                                // Text equal to this packed string is rejected with a toast, and
                                // none of the name, folder or preference writes run. Any other
                                // text, including one that only differs by spaces, is accepted as
                                // typed.
                                if (!activity.babyName
                                        .equals(PackedStrings.decodeString(1556))) {
                                    final EditText newInput = new EditText(activity);
                                    // The same text becomes the data folder name and
                                    // AppConfig.babyName, and it is persisted under the packed key.
                                    activity.dataFolderName = activity.babyName;
                                    // The AppConfig copy is the one persisted, and the settings
                                    // adapter reads the new name after the refresh two lines down.
                                    AppConfig.babyName = activity.babyName;
                                    // The name is stored under its packed key and committed before
                                    // the folder is created, so a failure while creating the
                                    // folder does not undo the saved name.
                                    editor.putString(PackedStrings.decodeString(1557),
                                            AppConfig.babyName);
                                    editor.commit();
                                    activity.settingsAdapter.notifyDataSetChanged();
                                    // The folder path joins dataDir's parent directory, two packed
                                    // pieces around dataDir's name, and dataFolderName. It is
                                    // assembled by ActionDispatcher.buildPath with the extra
                                    // argument 1560. The result is kept in activity.exportFile for
                                    // later use by the activity.
                                    activity.exportFile = new File(ActionDispatcher.buildPath(new StringBuilder()
                                            .append(activity.dataDir.getParent())
                                            .append(PackedStrings.decodeString(1558))
                                            .append(activity.dataDir.getName())
                                            .append(PackedStrings.decodeString(1559)),
                                            activity.dataFolderName, 1560));
                                    // mkdirs also creates any missing parent directories. An
                                    // existing folder is left as it is, so re-entering the same
                                    // name reuses its data.
                                    if (!activity.exportFile.exists()) {
                                        activity.exportFile.mkdirs();
                                    }
                                } else {
                                    // The rejection toast uses the activity as context and leaves
                                    // the dialog closed. The user must tap the row again to retry.
                                    Toast.makeText(
                                            activity,
                                            activity.getString(R.string.baby_name_can_not_empty),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                // Cancel has no listener, so dismissing leaves the name, folder and preferences
                // untouched.
                dialogBuilder.setNegativeButton(activity.getString(R.string.cancel),
                        null);
                // show returns at once; the name is only read when the user presses Confirm.
                dialogBuilder.show();
                break;
            }
            // Birthday row. A date picker opens on the stored birthday, or on today when none is
            // stored or it cannot be parsed. Confirming stores the date as a string and updates
            // the age label.
            case 6:
                // Calendar.getInstance starts at the current date and time, which is the fallback
                // shown when no birthday applies.
                Calendar calendar = Calendar.getInstance();
                // babyBirthday is treated here as a date string in birthDateFormat. It is written
                // back in that shape by the confirm handler below.
                if (!AppConfig.babyBirthday.equals(PackedStrings.decodeString(1667))) {
                    // This default Date is replaced by the parsed value on success and is not used
                    // on failure, because calendar is only set inside the try.
                    Date birthDate = new Date();
                    // Any parse error is swallowed and the calendar keeps today's date, so a
                    // malformed stored birthday just opens the picker on today.
                    try {
                        birthDate = activity.birthDateFormat
                                .parse(AppConfig.babyBirthday);
                        calendar.setTime(birthDate);
                    } catch (Exception e) {
                    }
                }

                // Calendar.MONTH is zero-based and DatePickerDialog also takes a zero-based month,
                // so month is passed through unchanged; for example, March is 2 in both.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The date listener is null, so nothing happens when the date changes; the values
                // are read from the picker only when Confirm is pressed. The dialog uses the
                // static application context, not the activity.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(
                        MainActivity.appContext, null, year, month, day);
                // Button -1 is DialogInterface.BUTTON_POSITIVE. Setting it before show replaces
                // the picker's default positive button with this Confirm handler.
                datePickerDialog.setButton(-1,
                        activity.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The picker widget holds the user's current selection, which is
                                // read here because no OnDateSetListener was given.
                                DatePicker datePickerSpinner = datePickerDialog.getDatePicker();
                                int finalYear = datePickerSpinner.getYear();
                                int finalMonth = datePickerSpinner.getMonth();
                                int finalDay = datePickerSpinner.getDayOfMonth();
                                // Builds the stored string from the year, a packed separator,
                                // month plus one and day, each formatted with packed patterns. For
                                // example, picker month 0 (January) is written as month 1.
                                AppConfig.babyBirthday = finalYear
                                        + PackedStrings.decodeString(2117)
                                        + String.format(PackedStrings.decodeString(2118), finalMonth + 1)
                                        + PackedStrings.decodeString(2119)
                                        + String.format(PackedStrings.decodeString(2120), finalDay);
                                // The toast shows the exact string just stored.
                                Toast.makeText(MainActivity.appContext,
                                        AppConfig.babyBirthday,
                                        Toast.LENGTH_SHORT).show();
                                // The new date string is saved under its packed key and committed
                                // before the age is computed, so the stored value does not depend
                                // on the parse below.
                                editor.putString(PackedStrings.decodeString(2121),
                                        AppConfig.babyBirthday);
                                editor.commit();
                                activity.settingsAdapter.notifyDataSetChanged();
                                // now is read once, so both the fallback and the difference use
                                // the same instant. If the parse fails, birthday stays equal to
                                // now and the age comes out as 0.
                                Date now = new Date();
                                Date birthday = now;
                                // Parsing the string just built gives the Date used for the age. A
                                // parse failure is swallowed, leaving the fallback above.
                                try {
                                    birthday = activity.birthDateFormat
                                            .parse(AppConfig.babyBirthday);
                                } catch (Exception e) {
                                }
                                // Both values are epoch milliseconds, so their difference is the
                                // elapsed time in milliseconds.
                                long birthMillis = birthday.getTime();
                                long nowMillis = now.getTime();
                                // The chained integer divisions turn milliseconds into whole days,
                                // truncating toward zero. For example, 936,000,000 ms becomes
                                // 936,000 s, then 15,600 min, then 260 h, then 10 days, because
                                // 10.83 is cut to 10. A birthday later than today gives zero or a
                                // negative count.
                                long daysSinceBirth = (nowMillis - birthMillis)
                                        / 1000 / 60 / 60 / 24;
                                // Only counts above 1 use the days string. A count of 0, 1 or a
                                // negative value uses the day string.
                                if (daysSinceBirth > 1) {
                                    activity.ageText.setText(Long
                                            .toString(daysSinceBirth)
                                            + PackedStrings.decodeString(2122)
                                            + activity.getString(R.string.days));
                                } else {
                                    // The label is the count, a packed separator and the localized
                                    // singular unit string.
                                    activity.ageText.setText(Long
                                            .toString(daysSinceBirth)
                                            + PackedStrings.decodeString(2123)
                                            + activity.getString(R.string.day));
                                }
                                // ageText is only made visible here, after the first confirmed
                                // birthday in this flow; the label stays visible on later changes.
                                activity.ageText.setVisibility(View.VISIBLE);
                            }
                        });
                // Button -2 is DialogInterface.BUTTON_NEGATIVE, replacing the picker's default
                // negative button.
                datePickerDialog.setButton(-2,
                        activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancelling discards the picker's selection; babyBirthday and the
                                // age label are unchanged.
                                datePickerDialog.cancel();
                            }
                        });
                // Shown without waiting; the break runs right away and the handlers above run
                // later.
                datePickerDialog.show();
                break;
            // Rows here are matched by comparing position with fields on the activity, so their
            // order in the list can change without editing this switch.
            default:
                // The remaining rows are located through the activity's position fields rather
                // than constants, and they are checked in this order. The first match wins.
                // Offsets 5, 10 and 13 from alarmTitleRow have no branch, so taps on those rows do
                // nothing.
                if (position == activity.breManagerRow) {
                    // connectionMode must not be null here, because equals is called on it. When
                    // it equals this packed mode, the manager row does nothing.
                    if (activity.connectionMode
                            .equals(PackedStrings.decodeString(1668))) {
                        return;
                    }
                    // An explicit intent opens the BRE settings screen in front of the main
                    // activity.
                    Intent intent = new Intent();
                    intent.setClass(activity, BRE_Setting_Activity.class);
                    activity.startActivity(intent);
                } else if (position == activity.breWifiRow) {
                    // This check uses a different packed mode string from the manager row, so each
                    // row can be disabled in a different connection mode.
                    if (activity.connectionMode
                            .equals(PackedStrings.decodeString(1669))) {
                        return;
                    }
                    // A confirmation dialog comes first, because the WiFi setup on Confirm drops
                    // any current device link.
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.setting_wifi_will_disconnect))
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // connecting is cleared whether or not a link exists,
                                            // so a pending connection attempt is marked as over
                                            // before the new screen opens.
                                            MainActivity.connecting = false;
                                            // The device is disconnected only when breMode or
                                            // classicMode is set. Both flags are then cleared, so
                                            // other code reading them sees no active link.
                                            if (MainActivity.breMode || MainActivity.classicMode) {
                                                MainActivity.deviceController.disconnect();
                                                MainActivity.deviceController.disconnect();
                                                MainActivity.breMode = false;
                                                MainActivity.classicMode = false;
                                            }
                                            // The WiFi setup screen opens in either case,
                                            // connected or not.
                                            Intent intent = new Intent();
                                            intent.setClass(
                                                    activity,
                                                    BRE_WiFi_Setting_Activity.class);
                                            activity.startActivity(intent);
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        // This empty listener behaves like a null one: Cancel only
                                        // dismisses the dialog.
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                        }
                                    }
                            )
                            .show();
                } else if (position == activity.alarmTitleRow + 1) {
                    // Slow breath alarm row. Its open/close dialog maps index 0 to true and index
                    // 1 to false, and the toast explains the alarm first.
                    Toast.makeText(MainActivity.appContext, activity
                            .getString(R.string.illustrate_slow_breath),
                            Toast.LENGTH_LONG).show();
                    final String[] items = {
                            activity.getString(R.string.open),
                            activity.getString(R.string.close)};
                    // pendingToggle is shared by the slow breath, rapid breath, no-baby, wakeup
                    // and feeding reminder rows. Each row reseeds it from its own setting before
                    // showing, so a value left by another row is never applied here.
                    activity.pendingToggle = AppConfig.slowBreathAlarm;
                    int selectedIndex = activity.pendingToggle ? 0 : 1;
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.slow_breath_alarm))
                            .setSingleChoiceItems(items, selectedIndex,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingToggle = true;
                                                    break;
                                                case 1:
                                                    activity.pendingToggle = false;
                                                    break;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // Only Confirm moves pendingToggle into
                                            // slowBreathAlarm, persists it and redraws the list;
                                            // Cancel leaves the old value in place.
                                            AppConfig.slowBreathAlarm = activity.pendingToggle;
                                            editor.putBoolean(PackedStrings.decodeString(2059),
                                                    AppConfig.slowBreathAlarm);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 2) {
                    // Rapid breath alarm row, with the same open/close mapping as the slow breath
                    // row.
                    Toast.makeText(MainActivity.appContext, activity
                            .getString(R.string.illustrate_rapid_breath),
                            Toast.LENGTH_LONG).show();
                    final String[] items = {
                            activity.getString(R.string.open),
                            activity.getString(R.string.close)};
                    // Reseeding from rapidBreathAlarm means confirming without a click stores the
                    // current value unchanged.
                    activity.pendingToggle = AppConfig.rapidBreathAlarm;
                    int selectedIndex = activity.pendingToggle ? 0 : 1;
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.rapid_breath_alarm))
                            .setSingleChoiceItems(items, selectedIndex,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingToggle = true;
                                                    break;
                                                case 1:
                                                    activity.pendingToggle = false;
                                                    break;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // The confirmed value goes to its own packed key,
                                            // distinct from the rapid breath threshold key used
                                            // further down.
                                            AppConfig.rapidBreathAlarm = activity.pendingToggle;
                                            editor.putBoolean(PackedStrings.decodeString(1760),
                                                    AppConfig.rapidBreathAlarm);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 3) {
                    // No-baby alarm row, using the illustrate_leave explanation; index 0 (open)
                    // means true.
                    Toast.makeText(MainActivity.appContext,
                                    activity.getString(R.string.illustrate_leave),
                                    Toast.LENGTH_LONG).show();
                    final String[] items = {
                            activity.getString(R.string.open),
                            activity.getString(R.string.close)
                    };
                    // Seeded from noBabyAlarm, for example false checks the close item at index 1.
                    activity.pendingToggle = AppConfig.noBabyAlarm;
                    int selectedIndex = activity.pendingToggle ? 0 : 1;
                    new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.nobaby_alarm))
                                    .setSingleChoiceItems(items, selectedIndex,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case 0:
                                                            activity.pendingToggle = true;
                                                            break;
                                                        case 1:
                                                            activity.pendingToggle = false;
                                                            break;
                                                    }
                                                }
                                            })
                                    .setPositiveButton(activity.getString(R.string.confirm),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // The change takes effect in AppConfig and storage
                                                    // at the same moment, then the settings list
                                                    // redraws.
                                                    AppConfig.noBabyAlarm = activity.pendingToggle;
                                                    editor.putBoolean(PackedStrings.decodeString(2107), AppConfig.noBabyAlarm);
                                                    editor.commit();
                                                    activity.settingsAdapter.notifyDataSetChanged();
                                                }
                                            })
                                    .setNegativeButton(activity.getString(R.string.cancel), null)
                                    .show();
                } else if (position == activity.alarmTitleRow + 4) {
                    // Wakeup alarm row, following the same open/close pattern with pendingToggle.
                    Toast.makeText(MainActivity.appContext,
                            activity.getString(R.string.illustrate_wakeup),
                            Toast.LENGTH_LONG).show();
                    final String[] items = {
                            activity.getString(R.string.open),
                            activity.getString(R.string.close)};
                    // pendingToggle must be set before the dialog is built, because Confirm
                    // without a click applies the seeded value.
                    activity.pendingToggle = AppConfig.wakeupAlarm;
                    int selectedIndex = activity.pendingToggle ? 0 : 1;
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.wakeup_alarm))
                            .setSingleChoiceItems(items, selectedIndex,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingToggle = true;
                                                    break;
                                                case 1:
                                                    activity.pendingToggle = false;
                                                    break;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // wakeupAlarm is updated from pendingToggle and
                                            // persisted under its own packed key.
                                            AppConfig.wakeupAlarm = activity.pendingToggle;
                                            editor.putBoolean(PackedStrings.decodeString(2199),
                                                    AppConfig.wakeupAlarm);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 6) {
                    // Unlike the manager and WiFi rows, this row acts only when connectionMode
                    // equals its packed value. In any other mode the tap returns without a toast
                    // or dialog.
                    if (!activity.connectionMode
                            .equals(PackedStrings.decodeString(1670))) {
                        return;
                    }
                    Toast.makeText(MainActivity.appContext, activity
                            .getString(R.string.illustrate_volume),
                            Toast.LENGTH_LONG).show();
                    // Order sets the stored number: low is 0, medium is 1 and high is 2.
                    final String[] items = {
                            activity.getString(R.string.low),
                            activity.getString(R.string.medium),
                            activity.getString(R.string.high)};
                    // matVolume is used directly as the checked index, so it is expected to be 0, 1
                    // or 2: low, medium or high.
                    activity.pendingVolume = AppConfig.matVolume;
                    // Because pendingVolume is used as the checked index, its seeded value decides
                    // which item appears checked.
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity.getString(R.string.mat_volume))
                            .setSingleChoiceItems(items, activity.pendingVolume,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            // The last case has no break, but it is the final
                                            // case, so there is no fall-through.
                                            switch (which) {
                                                case 0:
                                                    activity.pendingVolume = 0;
                                                    break;
                                                case 1:
                                                    activity.pendingVolume = 1;
                                                    break;
                                                case 2:
                                                    activity.pendingVolume = 2;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // Each value 0, 1 or 2 is sent to the device as the
                                            // same gain value before saving. A value outside that
                                            // range skips the device call but is still persisted.
                                            AppConfig.matVolume = activity.pendingVolume;
                                            if (AppConfig.matVolume == 0) {
                                                MainActivity.deviceController
                                                        .setGain(0);
                                            } else if (AppConfig.matVolume == 1) {
                                                MainActivity.deviceController
                                                        .setGain(1);
                                            } else if (AppConfig.matVolume == 2) {
                                                MainActivity.deviceController
                                                        .setGain(2);
                                            }
                                            // Stored as an int under its packed key; the index
                                            // itself is saved, not a label.
                                            editor.putInt(PackedStrings.decodeString(2318),
                                                    AppConfig.matVolume);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 7) {
                    // Sensitivity row; unlike the volume row it has no connection-mode check, so
                    // the dialog always opens.
                    Toast.makeText(MainActivity.appContext, activity
                            .getString(R.string.illustrate_sensitivity),
                            Toast.LENGTH_LONG).show();
                    final String[] items = {
                            activity.getString(R.string.low),
                            activity.getString(R.string.medium),
                            activity.getString(R.string.high)};
                    // sensitivity is used directly as the checked index into low, medium and high,
                    // so it is expected to be 0, 1 or 2.
                    activity.pendingSensitivity = AppConfig.sensitivity;
                    // The items and index mapping match the volume dialog, but Confirm sends the
                    // value to setChannel rather than setGain.
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.sensitivity_setting))
                            .setSingleChoiceItems(items, activity.pendingSensitivity,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingSensitivity = 0;
                                                    break;
                                                case 1:
                                                    activity.pendingSensitivity = 1;
                                                    break;
                                                case 2:
                                                    activity.pendingSensitivity = 2;
                                                    break;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // For example, choosing high gives 2, so setChannel(2)
                                            // is called, then 2 is stored.
                                            AppConfig.sensitivity = activity.pendingSensitivity;
                                            if (AppConfig.sensitivity == 0) {
                                                MainActivity.deviceController
                                                        .setChannel(0);
                                            } else if (AppConfig.sensitivity == 1) {
                                                MainActivity.deviceController
                                                        .setChannel(1);
                                            } else if (AppConfig.sensitivity == 2) {
                                                MainActivity.deviceController
                                                        .setChannel(2);
                                            }
                                            // The sensitivity index is persisted under its own
                                            // packed key and committed synchronously.
                                            editor.putInt(PackedStrings.decodeString(2929),
                                                    AppConfig.sensitivity);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 8) {
                    // Temperature unit row. No explanatory toast is shown; the list has two items,
                    // Celsius and Fahrenheit.
                    final String[] items = {
                            activity.getString(R.string.celsius),
                            activity.getString(R.string.fahrenheit)};
                    // temperatureUnit is the checked index here: 0 is Celsius and 1 is Fahrenheit.
                    activity.pendingOption = AppConfig.temperatureUnit;
                    // pendingOption is also used by the reminder interval row, and each row
                    // reseeds it before its dialog opens.
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.temperature_unit))
                            .setSingleChoiceItems(items, activity.pendingOption,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingOption = 0;
                                                    break;
                                                case 1:
                                                    activity.pendingOption = 1;
                                                    break;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // Confirm updates the on-screen reading at once from
                                            // activity.averageValue instead of waiting for new
                                            // data. The number and its unit suffix come from
                                            // packed format strings.
                                            AppConfig.temperatureUnit = activity.pendingOption;
                                            if (AppConfig.temperatureUnit == 0) {
                                                activity.temperatureText
                                                        .setText(String
                                                                .format(PackedStrings
                                                                                .decodeString(2875),
                                                                        activity.averageValue)
                                                                + PackedStrings
                                                                .decodeString(2876));
                                            } else if (AppConfig.temperatureUnit == 1) {
                                                // Converts Celsius to Fahrenheit with float
                                                // arithmetic, for example 36.5 × 9 / 5 + 32 = 97.7.
                                                // averageValue itself stays in Celsius.
                                                activity.temperatureText
                                                        .setText(String
                                                                .format(PackedStrings
                                                                                .decodeString(2877),
                                                                        activity.averageValue
                                                                                * 9.0F
                                                                                / 5.0F
                                                                                + 32.0F)
                                                                + PackedStrings
                                                                .decodeString(2878));
                                            }
                                            // The unit index, 0 or 1, is stored as an int; any
                                            // unit other than 0 or 1 leaves the text as it was but
                                            // is still saved.
                                            editor.putInt(PackedStrings
                                                            .decodeString(2879),
                                                    AppConfig.temperatureUnit);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 9) {
                    // Rapid breath threshold row. The rate is stored as a breaths value of 40, 50
                    // or 60, but the dialog works with indices 0 to 2.
                    Toast.makeText(MainActivity.appContext,
                            activity.getString(R.string.illustrate_rapid_breath_threshold),
                            Toast.LENGTH_LONG).show();
                    // The three labels come from packed strings and must stay in the same order as
                    // the 40, 50 and 60 mapping below.
                    final String[] items = {
                            PackedStrings.decodeString(1671),
                            PackedStrings.decodeString(1672),
                            PackedStrings.decodeString(1673)};
                    // Any stored rate other than 40 or 50 preselects index 2. For example, a
                    // stored 45 checks the third item, and confirming without a click writes 60.
                    if (AppConfig.rapidBreathRate == 40) {
                        activity.seekPosition = 0;
                    } else if (AppConfig.rapidBreathRate == 50) {
                        activity.seekPosition = 1;
                    } else {
                        activity.seekPosition = 2;
                    }
                    // seekPosition serves as this dialog's pending value and is set above before
                    // the dialog is built.
                    new AlertDialog.Builder(
                            activity
                    )
                            .setTitle(activity
                                    .getString(R.string.rapid_breath_alarm))
                            .setSingleChoiceItems(items,
                                    activity.seekPosition,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.seekPosition = 0;
                                                    break;
                                                case 1:
                                                    activity.seekPosition = 1;
                                                    break;
                                                case 2:
                                                    activity.seekPosition = 2;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // Maps the index back to a rate: 0 becomes 40, 1
                                            // becomes 50, and any other value becomes 60.
                                            if (activity.seekPosition == 0) {
                                                AppConfig.rapidBreathRate = 40;
                                            } else if (activity.seekPosition == 1) {
                                                AppConfig.rapidBreathRate = 50;
                                            } else {
                                                AppConfig.rapidBreathRate = 60;
                                            }
                                            // The rate is persisted as the numeric rate, not the
                                            // index, under its packed key.
                                            editor.putInt(PackedStrings.decodeString(2608),
                                                    AppConfig.rapidBreathRate);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 11) {
                    // Feeding reminder row, a plain open/close toggle with no toast.
                    final String[] items = {
                            activity.getString(R.string.open),
                            activity.getString(R.string.close)};
                    // feedingRemind also gates the interval row at offset 12, so turning it off
                    // here makes that row inert.
                    activity.pendingToggle = AppConfig.feedingRemind;
                    // For example, feedingRemind true checks open at index 0.
                    int selectedIndex = activity.pendingToggle ? 0 : 1;
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity.getString(R.string.feeding_remind))
                            .setSingleChoiceItems(items, selectedIndex,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingToggle = true;
                                                    break;
                                                case 1:
                                                    activity.pendingToggle = false;
                                                    break;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // Storing false here makes the interval row at offset
                                            // 12 return without a dialog until it is turned on
                                            // again.
                                            AppConfig.feedingRemind = activity.pendingToggle;
                                            editor.putBoolean(PackedStrings.decodeString(2624),
                                                    AppConfig.feedingRemind);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 12) {
                    // With reminders off, the tap returns silently with no toast.
                    if (!AppConfig.feedingRemind) {
                        return;
                    }
                    // Six labels in increasing length; the stored value is the position in this
                    // list, not a number of minutes.
                    final String[] items = {
                            activity.getString(R.string.min_30),
                            activity.getString(R.string.hour_1),
                            activity.getString(R.string.hour_2),
                            activity.getString(R.string.hour_3),
                            activity.getString(R.string.hour_4),
                            activity.getString(R.string.hour_5)};
                    // remindInterval is an index from 0 to 5 into the six interval labels, from 30
                    // minutes to 5 hours.
                    activity.pendingOption = AppConfig.remindInterval;
                    // pendingOption is shared with the temperature unit row, so it is reseeded
                    // from remindInterval just above.
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.remind_interval))
                            .setSingleChoiceItems(items, activity.pendingOption,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    activity.pendingOption = 0;
                                                    break;
                                                case 1:
                                                    activity.pendingOption = 1;
                                                    break;
                                                case 2:
                                                    activity.pendingOption = 2;
                                                    break;
                                                case 3:
                                                    activity.pendingOption = 3;
                                                    break;
                                                case 4:
                                                    activity.pendingOption = 4;
                                                    break;
                                                case 5:
                                                    activity.pendingOption = 5;
                                            }
                                        }
                                    }
                            )
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // The index 0 to 5 is saved as chosen; turning it into
                                            // an actual time span is left to the code that reads
                                            // remindInterval.
                                            AppConfig.remindInterval = activity.pendingOption;
                                            editor.putInt(
                                                    PackedStrings.decodeString(1653),
                                                    AppConfig.remindInterval);
                                            editor.commit();
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    null)
                            .show();
                } else if (position == activity.alarmTitleRow + 14) {
                    // dayStart and dayEnd hold minutes since midnight. For example, 450 splits into
                    // hour 7 and minute 30. Both pickers are preset before the dialog is shown.
                    activity.dayStartPicker
                            .setCurrentHour(AppConfig.dayStart / 60);
                    // Minutes since midnight split with % 60, for example 1,350 gives minute 30
                    // (and hour 22 from 1,350 / 60).
                    activity.dayStartPicker
                            .setCurrentMinute(AppConfig.dayStart % 60);
                    activity.dayEndPicker
                            .setCurrentHour(AppConfig.dayEnd / 60);
                    activity.dayEndPicker
                            .setCurrentMinute(AppConfig.dayEnd % 60);
                    Toast.makeText(MainActivity.appContext,
                            activity.getString(R.string.illustrate_day_time),
                            Toast.LENGTH_LONG).show();
                    // This branch only presets the pickers and shows dayTimeDialog; it writes
                    // nothing to AppConfig or preferences itself.
                    activity.dayTimeDialog.show();
                } else if (position == activity.alarmTitleRow + 15) {
                    // The self-test screen opens only when deviceConnected is set. Otherwise a short
                    // toast asks for the mattress connection first.
                    if (!activity.deviceConnected) {
                        // The short toast is the only effect when no device is connected; the
                        // self-test screen stays closed.
                        Toast.makeText(
                                MainActivity.appContext,
                                activity.getString(R.string.please_connect_to_mattress_first),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The self-test activity is started with an explicit intent over the main
                    // activity.
                    Intent intent = new Intent(activity,
                            Activity_Product_Self_Test.class);
                    activity.startActivity(intent);
                } else if (position == activity.alarmTitleRow + 16) {
                    // Factory reset row: the reset happens only after Confirm in this dialog, and
                    // Cancel does nothing.
                    new AlertDialog.Builder(
                            activity)
                            .setTitle(activity
                                    .getString(R.string.factory_data_reset))
                            .setMessage(activity
                                    .getString(R.string.illustrate_factory_recovery))
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // clear marks every entry in this tap's preferences
                                            // file for removal, and commit applies that
                                            // synchronously.
                                            editor.clear();
                                            editor.commit();
                                            // MainActivity.prefs is cleared separately with apply,
                                            // which updates memory at once and writes to disk in
                                            // the background.
                                            MainActivity.prefs.edit().clear()
                                                    .apply();
                                            // Only the stored preferences are wiped. The AppConfig
                                            // fields already in memory keep their values, apart
                                            // from restartPending, which is set here.
                                            AppConfig.restartPending = true;
                                            // The list is redrawn from the in-memory AppConfig
                                            // values, so the rows can keep showing the old
                                            // settings.
                                            activity.settingsAdapter.notifyDataSetChanged();
                                        }
                                    }
                            )
                            .setNegativeButton(activity.getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                        }
                                    }
                            )
                            .show();
                } else if (position == activity.alarmTitleRow + 17) {
                    // 连续点击7次后弹出开发者密码输入框
                    activity.tapCount++;
                    // tapCount is a long on the activity, so taps on this row add up across clicks
                    // and are not tied to a time window. On the seventh tap it is reset to 0 and
                    // the code dialog opens, so a fourteenth tap opens it again.
                    if (activity.tapCount >= 7L) {
                        activity.tapCount = 0L;
                        // A fresh, empty field is made on each opening; no input type is set on
                        // it.
                        final EditText passwordInput = new EditText(
                                activity);
                        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(
                                activity);
                        passwordDialog.setTitle(activity
                                .getString(R.string.tips_dev_security_code));
                        passwordDialog
                                .setIcon(android.R.drawable.ic_dialog_info);
                        passwordDialog.setView(passwordInput);
                        passwordDialog.setPositiveButton(
                                activity.getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        // The entered text is compared against two packed codes in
                                        // order. The first opens the developer list, the second
                                        // opens a toggle, and anything else shows a wrong-password
                                        // toast.
                                        String password = passwordInput
                                                .getText().toString();
                                        if (password
                                                .equals(PackedStrings
                                                        .decodeString(2156))) {
                                            // The container is emptied first so that
                                            // developerListView ends up as its only child. If
                                            // developerListView is already in this container, it is
                                            // detached before being added again.
                                            activity.contentContainer
                                                    .removeAllViews();
                                            activity.contentContainer
                                                    .addView(activity.developerListView);
                                            // pageTag is set to a packed value so other code on
                                            // the activity can tell that the developer page is
                                            // showing.
                                            activity.pageTag = PackedStrings
                                                    .decodeString(2157);
                                            // The container is made visible last, after its only
                                            // child has been set.
                                            activity.contentContainer
                                                    .setVisibility(View.VISIBLE);
                                        } else if (password
                                                .equals(PackedStrings
                                                        .decodeString(2158))) {
                                            final String[] items = {
                                                    activity.getString(R.string.open),
                                                    activity.getString(R.string.close)};
                                            // pendingChoice is shared with the monitoring dialog,
                                            // so it is reseeded from hiddenFlag before this dialog
                                            // opens.
                                            activity.pendingChoice = true;
                                            // For example, hiddenFlag true checks the open item at
                                            // index 0, and pendingChoice stays true.
                                            int selectedIdx = AppConfig.hiddenFlag ? 0
                                                    : 1;
                                            if (!AppConfig.hiddenFlag) {
                                                activity.pendingChoice = false;
                                            }
                                            // The title is a packed string rather than a resource,
                                            // and Cancel has no listener, so dismissing keeps
                                            // hiddenFlag unchanged.
                                            new AlertDialog.Builder(
                                                    activity)
                                                    .setTitle(PackedStrings
                                                            .decodeString(2159))
                                                    .setSingleChoiceItems(
                                                            items,
                                                            selectedIdx,
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    switch (which) {
                                                                        case 0:
                                                                            activity.pendingChoice = true;
                                                                            break;
                                                                        case 1:
                                                                            activity.pendingChoice = false;
                                                                            break;
                                                                    }
                                                                }
                                                            }
                                                    )
                                                    .setPositiveButton(
                                                            activity.getString(R.string.confirm),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int whichButton) {
                                                                    // The flag is persisted with the same per-tap
                                                                    // editor, which is still usable after the outer
                                                                    // password dialog has closed.
                                                                    AppConfig.hiddenFlag = activity.pendingChoice;
                                                                    editor.putBoolean(
                                                                            PackedStrings
                                                                                    .decodeString(1537),
                                                                            AppConfig.hiddenFlag);
                                                                    editor
                                                                            .commit();
                                                                    // The developer adapter is refreshed here, not the
                                                                    // settings adapter, because this flag belongs to the
                                                                    // developer list.
                                                                    activity.developerAdapter
                                                                            .notifyDataSetChanged();
                                                                }
                                                            }
                                                    )
                                                    .setNegativeButton(
                                                            activity.getString(R.string.cancel),
                                                            null)
                                                    .show();
                                        } else {
                                            // Any other text, including an empty entry, only shows
                                            // this toast, and the tap counter has already been
                                            // reset.
                                            Toast.makeText(
                                                    activity,
                                                    activity.getString(R.string.tips_wifi_wrongpassword),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                        );
                        // Cancel has no listener, so it closes the dialog without effects;
                        // tapCount stays at 0.
                        passwordDialog.setNegativeButton(
                                activity.getString(R.string.cancel), null);
                        // The dialog opens without waiting, and the password is checked only when
                        // Confirm is pressed.
                        passwordDialog.show();
                    }
                }
        }
    }
}

/*
 * Builds the rows of a settings list from the static AppConfig values: getView picks a row by its
 * position alone, inflates either a section-title layout or a name-and-status layout, and fills it
 * from the current settings. Where each row sits depends on AppConfig.connectionMode, because the
 * peripheral device section appears only outside bluetooth mode. The volume row is the only row
 * that writes state: its seek bar listener stores the new volume in AppConfig and in
 * AppConfig.prefs. Every other row only displays values, so a change made elsewhere shows up only
 * when getView runs again for that row.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsAdapter2 extends BaseAdapter {

    /**
     * Supplies the resources for every label and status string, and creates the inflater.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * getView never reads these maps. Only the list's size matters, through getCount.
     */
    public ArrayList<HashMap<String, Object>> items;

    public SettingsAdapter2(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;

        // Created once and reused by every getView call.
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * One row more than the list holds. Positions past the last row that getView handles
     * (alarmTitleIndex + 17, which is 24 in bluetooth mode and 27 otherwise) fall through to the
     * final else in getView.
     */
    public int getCount() {
        return 1 + this.items.size();
    }

    public Object getItem(int position) {
        // Indexes the list directly by row position, with no offset for the extra row that
        // getCount adds.
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    /**
     * Works through a chain of position comparisons. Each matching branch inflates a new row with
     * a null parent, so the container view passed in is not reused. Rows after position 6 are
     * found by comparing against the index variables set below instead of fixed numbers.
     */
    public View getView(int position, View container, ViewGroup viewgroup) {
        View displayview2;
        int peripheralTitleIndex;
        int breManagerIndex;
        int breWifiIndex;
        int alarmTitleIndex;
        // The bluetooth variant has no peripheral device section, so every row after it moves up by three.
        if (AppConfig.connectionMode.equals("bluetooth")) {
            // A list position is never -1, so in bluetooth mode the three peripheral branches
            // below can never match.
            peripheralTitleIndex = -1;
            breManagerIndex = -1;
            breWifiIndex = -1;
            alarmTitleIndex = 7;
        } else {
            // Outside bluetooth mode, positions 7 to 9 hold the peripheral title, the manager row
            // and the wifi row, and the alarm section starts at 10. So the sensitivity row
            // (alarmTitleIndex + 7) is at 17 here and at 14 in bluetooth mode.
            peripheralTitleIndex = 7;
            breManagerIndex = 8;
            breWifiIndex = 9;
            alarmTitleIndex = 10;
        }

        // Position 0 is the application settings section title.
        if (position == 0) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            ((TextView) displayview2.findViewById(R.id.item_title_name)).setText(context.getResources().getString(R.string.application_setting));
        } else if (position == 1) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView2 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView3 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView2.setText(R.string.stop_monitoring);
            String monitorString = context.getResources().getString(R.string.continue_monitor);
            // The status shows continue_monitor while AppConfig.monitorOn is true and stop_monitor
            // while it is false.
            if (!AppConfig.monitorOn) {
                monitorString = context.getResources().getString(R.string.stop_monitor);
            }
            textView3.setText(monitorString);
        } else if (position == 2) {
            displayview2 = inflater.inflate(R.layout.setting_item_volume, null);
            SeekBar setBar = (SeekBar) displayview2.findViewById(R.id.item_volume_seekBar);
            // The initial progress is set before the listener is attached, so the listener's own
            // progress field starts from the same value.
            setBar.setProgress(AppConfig.alarmVolume);
            setBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // If the user touches and releases without moving the thumb, onStopTrackingTouch
                // saves this starting value, so the stored volume stays the same.
                public int progress = AppConfig.alarmVolume;

                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    // fromUser is ignored, so changes made in code after the listener is attached
                    // also update the value that will be saved.
                    progress = value;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The value is saved once per drag, on release, rather than on every progress
                    // step. commit() writes synchronously.
                    AppConfig.alarmVolume = progress;
                    // The value is written under "alarm_volume" right after AppConfig.alarmVolume
                    // is updated, so the in-memory setting and the stored one match once commit
                    // returns.
                    SharedPreferences.Editor editor = AppConfig.prefs.edit();
                    editor.putInt("alarm_volume", AppConfig.alarmVolume);
                    editor.commit();
                }
            });
        } else if (position == 3) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView_areaText3 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView3 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView_areaText3.setText(context.getResources().getString(R.string.vibrate));
            String statusString3 = context.getResources().getString(R.string.yes);
            // The status reads yes or no from AppConfig.vibrateAlarm.
            if (AppConfig.vibrateAlarm) {
                statusTextView3.setText(statusString3);
            } else {
                statusTextView3.setText(context.getResources().getString(R.string.no));
            }

            // On a device without a vibrator, both texts turn grey, and the status still shows the
            // stored choice.
            if (!MainActivity.vibrator.hasVibrator()) {
                textView_areaText3.setTextColor(Color.rgb(150, 150, 150));
                statusTextView3.setTextColor(Color.rgb(150, 150, 150));
            }
        } else if (position == 4) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            ((TextView) displayview2.findViewById(R.id.item_title_name)).setText(context.getResources().getString(R.string.baby_information));
        } else if (position == 5) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView_areaText = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView = (TextView) displayview2.findViewById(R.id.item_general_status);

            textView_areaText.setText(context.getResources().getString(R.string.baby_name));

            String statusString = "";

            // The literal text "null" counts as unset, so a babyName of "null" leaves the status
            // blank. Any other value is shown as stored.
            if (!AppConfig.babyName.equals("null"))
                statusString = AppConfig.babyName;

            statusTextView.setText(statusString);
        } else if (position == 6) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView_areaText6 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView6 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView_areaText6.setText(context.getResources().getString(R.string.baby_birthday));

            String statusString6 = "";
            // Same rule for the birthday: "null" shows as blank, and any other string is shown as
            // stored, with no date formatting.
            if (!AppConfig.babyBirthday.equals("null"))
                statusString6 = AppConfig.babyBirthday;
            statusTextView6.setText(statusString6);
        } else if (position == peripheralTitleIndex) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            ((TextView) displayview2.findViewById(R.id.item_title_name)).setText(context.getResources().getString(R.string.peripheral_device_setting));
        } else if (position == breManagerIndex) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView pushTextView2 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView7 = (TextView) displayview2.findViewById(R.id.item_general_status);
            pushTextView2.setText(context.getResources().getString(R.string.bre_manager));
            // INVISIBLE hides the status but keeps its space in the layout, so the name stays
            // where it is in other rows.
            statusTextView7.setVisibility(View.INVISIBLE);
            // The name is black unless connectionMode is "bluetooth", when it is grey.
            int textColor = Color.BLACK;
            if (AppConfig.connectionMode.equals("bluetooth")) {
                textColor = Color.rgb(150, 150, 150);
            }
            pushTextView2.setTextColor(textColor);
        } else if (position == breWifiIndex) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView pushTextView7 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView14 = (TextView) displayview2.findViewById(R.id.item_general_status);
            pushTextView7.setText(context.getResources().getString(R.string.bre_wifi_setting));
            // This row also has no status text. It uses the same black or grey rule for its name
            // as the manager row.
            statusTextView14.setVisibility(View.INVISIBLE);

            int textColor = Color.BLACK;
            if (AppConfig.connectionMode.equals("bluetooth")) {
                textColor = Color.rgb(150, 150, 150);
            }
            pushTextView7.setTextColor(textColor);
        } else if (position == alarmTitleIndex) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            ((TextView) displayview2.findViewById(R.id.item_title_name)).setText(context.getResources().getString(R.string.alarm_setting));
        } else if (position == alarmTitleIndex + 1) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView pushTextView3 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView8 = (TextView) displayview2.findViewById(R.id.item_general_status);
            pushTextView3.setText(context.getResources().getString(R.string.slow_breath_alarm));
            // The four alarm rows at alarmTitleIndex + 1 to + 4 share this pattern: the status
            // shows open when their AppConfig flag is true and close otherwise.
            String statusString7 = context.getResources().getString(R.string.close);
            if (AppConfig.slowBreathAlarm) {
                statusString7 = context.getResources().getString(R.string.open);
            }
            statusTextView8.setText(statusString7);
        } else if (position == alarmTitleIndex + 2) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView pushTextView3 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView8 = (TextView) displayview2.findViewById(R.id.item_general_status);
            pushTextView3.setText(context.getResources().getString(R.string.rapid_breath_alarm));
            String statusString7 = context.getResources().getString(R.string.close);
            if (AppConfig.rapidBreathAlarm) {
                statusString7 = context.getResources().getString(R.string.open);
            }
            statusTextView8.setText(statusString7);
        } else if (position == alarmTitleIndex + 3) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView pushTextView3 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView8 = (TextView) displayview2.findViewById(R.id.item_general_status);
            pushTextView3.setText(context.getResources().getString(R.string.nobaby_alarm));
            String statusString7 = context.getResources().getString(R.string.close);
            if (AppConfig.noBabyAlarm) {
                statusString7 = context.getResources().getString(R.string.open);
            }
            statusTextView8.setText(statusString7);
        } else if (position == alarmTitleIndex + 4) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView pushTextView3 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView statusTextView8 = (TextView) displayview2.findViewById(R.id.item_general_status);
            pushTextView3.setText(context.getResources().getString(R.string.wakeup_alarm));
            String statusString7 = context.getResources().getString(R.string.close);
            if (AppConfig.wakeupAlarm) {
                statusString7 = context.getResources().getString(R.string.open);
            }
            statusTextView8.setText(statusString7);
        } else if (position == alarmTitleIndex + 5) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            ((TextView) displayview2.findViewById(R.id.item_title_name)).setText(context.getResources().getString(R.string.mat_setting));
        } else if (position == alarmTitleIndex + 6) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView4211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView4311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView4211.setText(context.getResources().getString(R.string.mat_volume));

            // matVolume 0, 1 and 2 map to low, medium and high. Any other value sets no text, so
            // the status keeps whatever the inflated layout holds.
            if (AppConfig.matVolume == 0) {
                textView4311.setText(context.getResources().getString(R.string.low));
            } else if (AppConfig.matVolume == 1) {
                textView4311.setText(context.getResources().getString(R.string.medium));
            } else if (AppConfig.matVolume == 2) {
                textView4311.setText(context.getResources().getString(R.string.high));
            }

            // Outside bluetooth mode, the name turns grey and the status is hidden, keeping its
            // space.
            if (!AppConfig.connectionMode.equals("bluetooth")) {
                textView4211.setTextColor(Color.rgb(150, 150, 150));
                textView4311.setVisibility(View.INVISIBLE);
            }
        } else if (position == alarmTitleIndex + 7) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView4211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView4311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView4211.setText(context.getResources().getString(R.string.sensitivity_setting));

            // Sensitivity uses the same 0/1/2 to low/medium/high mapping. Other values leave the
            // status text as inflated.
            if (AppConfig.sensitivity == 0) {
                textView4311.setText(context.getResources().getString(R.string.low));
            } else if (AppConfig.sensitivity == 1) {
                textView4311.setText(context.getResources().getString(R.string.medium));
            } else if (AppConfig.sensitivity == 2) {
                textView4311.setText(context.getResources().getString(R.string.high));
            }
        } else if (position == alarmTitleIndex + 8) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView4211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView4311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView4211.setText(context.getResources().getString(R.string.temperature_unit));

            // temperatureUnit 0 shows celsius and 1 shows fahrenheit. Any other value sets no
            // status text.
            if (AppConfig.temperatureUnit == 0) {
                textView4311.setText(context.getResources().getString(R.string.celsius));
            } else if (AppConfig.temperatureUnit == 1) {
                textView4311.setText(context.getResources().getString(R.string.fahrenheit));
            }
        } else if (position == alarmTitleIndex + 9) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView4211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView4311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView4211.setText(context.getResources().getString(R.string.breath_rapid));
            // The rate is shown as a plain number with " bpm" added; for example, 60 becomes "60
            // bpm".
            textView4311.setText(Integer.toString(AppConfig.rapidBreathRate) + " bpm");
        } else if (position == alarmTitleIndex + 10) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            ((TextView) displayview2.findViewById(R.id.item_title_name)).setText(context.getResources().getString(R.string.feeding_remind_title));
        } else if (position == alarmTitleIndex + 11) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView5211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView5311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView5211.setText(context.getResources().getString(R.string.feeding_remind));

            String stautString8 = context.getResources().getString(R.string.close);
            if (AppConfig.feedingRemind) {
                stautString8 = context.getResources().getString(R.string.open);
            }
            textView5311.setText(stautString8);
        } else if (position == alarmTitleIndex + 12) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView7 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView8 = (TextView) displayview2.findViewById(R.id.item_general_status);
            // The interval row is greyed out while the feeding reminder is off.
            if (!AppConfig.feedingRemind) {
                textView7.setTextColor(Color.rgb(150, 150, 150));
                textView8.setTextColor(Color.rgb(150, 150, 150));
            } else {
                textView7.setTextColor(Color.rgb(0, 0, 0));
                textView8.setTextColor(Color.rgb(0, 0, 0));
            }
            textView7.setText(context.getResources().getString(R.string.remind_interval));

            Resources resources = context.getResources();
            // Values 0 to 4 map to 30 minutes and 1 to 4 hours. Any other value, including a
            // negative one, falls to the last branch and shows hour_5.
            if (AppConfig.remindInterval == 0) {
                textView8.setText(resources.getString(R.string.min_30));
            } else if (AppConfig.remindInterval == 1) {
                textView8.setText(resources.getString(R.string.hour_1));
            } else if (AppConfig.remindInterval == 2) {
                textView8.setText(resources.getString(R.string.hour_2));
            } else if (AppConfig.remindInterval == 3) {
                textView8.setText(resources.getString(R.string.hour_3));
            } else if (AppConfig.remindInterval == 4) {
                textView8.setText(resources.getString(R.string.hour_4));
            } else {
                textView8.setText(resources.getString(R.string.hour_5));
            }
        } else if (position == alarmTitleIndex + 13) {
            displayview2 = inflater.inflate(R.layout.setting_item_title, null);
            TextView textView501 = (TextView) displayview2.findViewById(R.id.item_title_name);
            textView501.setText(context.getResources().getString(R.string.general_setting));
        } else if (position == alarmTitleIndex + 14) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView5211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView5311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView5211.setText(context.getResources().getString(R.string.day_interval));
            // dayStart and dayEnd are split by 60 into hours and minutes and zero-padded to two
            // digits by %02d. For example, dayStart 450 gives 07:30 and dayEnd 1290 gives 21:30,
            // so the status reads "07:30~21:30".
            int startHour = AppConfig.dayStart / 60;
            int startMinute = AppConfig.dayStart % 60;

            int endHour = AppConfig.dayEnd / 60;
            int endMinute = AppConfig.dayEnd % 60;

            String dayStart = String.format("%02d", startHour) + ":" + String.format("%02d", startMinute);
            String dayEnd = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);

            String interval = dayStart + "~" + dayEnd;
            textView5311.setText(interval);
        } else if (position == alarmTitleIndex + 15) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView5211 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView5311 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView5211.setText(context.getResources().getString(R.string.product_self_test));
            // The self-test row has only a name. Its status is hidden and keeps its space.
            textView5311.setVisibility(View.INVISIBLE);
        } else if (position == alarmTitleIndex + 16) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView5212 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView5312 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView5212.setText(context.getResources().getString(R.string.factory_data_reset));

            // While restartPending is set, the reset row shows a red restart notice. Otherwise the
            // status slot is hidden but keeps its space.
            if (AppConfig.restartPending) {
                textView5312.setVisibility(View.VISIBLE);
                textView5312.setTextColor(Color.RED);
                textView5312.setText(context.getResources().getString(R.string.restart_to_apply));
            } else {
                textView5312.setVisibility(View.INVISIBLE);
            }
        } else if (position == alarmTitleIndex + 17) {
            displayview2 = inflater.inflate(R.layout.setting_item_general, null);
            TextView textView5212 = (TextView) displayview2.findViewById(R.id.item_general_name);
            TextView textView5312 = (TextView) displayview2.findViewById(R.id.item_general_status);
            textView5212.setText(context.getResources().getString(R.string.version));
            // The status shows the AppConfig.appVersion string as it is.
            textView5312.setText(AppConfig.appVersion);
        } else {
            // Positions beyond the last handled row return the view passed in, without changing
            // it.
            displayview2 = container;
        }
        return displayview2;
    }
}

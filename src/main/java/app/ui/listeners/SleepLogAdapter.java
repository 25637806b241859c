/*
 * Supplies sleep-log rows from a list of maps, each showing a time and a status label. The status
 * text maps to one of three resource strings: sleep, moving, or absence for anything else. Rows
 * are recycled, so each bind sets both text views again.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huijia.health11.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SleepLogAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<HashMap<String, Object>> items;

    public SleepLogAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled one is reused.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.sleeplog_list_day_item, null);
        }
        TextView timeText = (TextView) convertView.findViewById(R.id.textView_sleeplog_list_day_time);
        TextView statusText = (TextView) convertView.findViewById(R.id.textView_Status);

        // The time is joined to an empty string, so a missing value shows as the text null.
        timeText.setText("" + this.items.get(position).get("time"));

        // The status is compared by calling equals on it, so each item needs a non-null status
        // value.
        if (this.items.get(position).get("status").equals("sleep")) {
            statusText.setText(this.context.getResources().getString(R.string.mat_status_sleep));
        } else if (this.items.get(position).get("status").equals("moving")) {
            statusText.setText(this.context.getResources().getString(R.string.mat_status_moving));
        } else {
            statusText.setText(this.context.getResources().getString(R.string.mat_status_absence));
        }
        return convertView;
    }
}

/*
 * Supplies list rows for a list of maps, one row per map, showing each entry's start and stop
 * time. Every row hides its set-value, average-value and clear-type views, so the shared row
 * layout shows only the two times here.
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

public class ApneaRecordAdapter2 extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<HashMap<String, Object>> items;

    public ApneaRecordAdapter2(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The row count follows the backing list, so adding to or removing from items takes effect on
     * the next refresh of the list view.
     */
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
        // A recycled row is reused as is; only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.apnea_record_item, null);
        }
        TextView setValueText = (TextView) convertView.findViewById(R.id.textView_set_value);
        TextView avgValueText = (TextView) convertView.findViewById(R.id.textView_avg_value);
        // These are hidden again on each bind, so a recycled row never shows them.
        setValueText.setVisibility(View.GONE);
        avgValueText.setVisibility(View.GONE);

        ((TextView) convertView.findViewById(R.id.textView_start_time)).setText("" + this.items.get(position).get("start_time"));
        ((TextView) convertView.findViewById(R.id.textView_stop_time)).setText("" + this.items.get(position).get("stop_time"));
        ((TextView) convertView.findViewById(R.id.textView_clear_type)).setVisibility(View.GONE);
        // The times are joined to an empty string, so a missing key shows as the text null.
        return convertView;
    }
}

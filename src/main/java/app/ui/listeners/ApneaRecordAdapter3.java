/*
 * Shows a list of string-keyed maps as list rows, one row per map. getView reuses a recycled row
 * when one is offered and inflates apnea_record_item otherwise. It then copies the start_time,
 * stop_time, set_value and avg_value entries into four text fields and hides the clear_type field.
 * The list is stored by reference, so a caller that changes it must notify the adapter itself.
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

public class ApneaRecordAdapter3 extends BaseAdapter {

	public ArrayList<HashMap<String, Object>> items;
	public Context context;
	public LayoutInflater inflater;

	public ApneaRecordAdapter3(Context context, ArrayList<HashMap<String, Object>> item) {
		this.context = context;
		this.items = item;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root means the row layout's own root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.apnea_record_item, null);
		}

		TextView start_time = (TextView) convertView.findViewById(R.id.textView_start_time);
		// The "" + value concatenation turns a missing key into the text "null" instead of
		// throwing.
		start_time.setText("" + items.get(position).get("start_time"));
		TextView stop_time = (TextView) convertView.findViewById(R.id.textView_stop_time);
		stop_time.setText("" + items.get(position).get("stop_time"));
		TextView set_value = (TextView) convertView.findViewById(R.id.textView_set_value);
		set_value.setText("" + items.get(position).get("set_value"));
		TextView avg_value = (TextView) convertView.findViewById(R.id.textView_avg_value);
		avg_value.setText("" + items.get(position).get("avg_value"));
		TextView clear_type = (TextView) convertView.findViewById(R.id.textView_clear_type);
		// This runs on every bind, including recycled rows, so no row ever shows this field.
		clear_type.setVisibility(View.GONE);

		return convertView;
	}
}

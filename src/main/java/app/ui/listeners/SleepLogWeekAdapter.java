/*
 * Binds a list of string-keyed maps to week rows of the sleep log, one row per map. getView reuses
 * a recycled row when one is offered and inflates sleeplog_list_week_item otherwise. It then
 * writes the DateName, DayTime and NightTime values into three text fields. The list is held by
 * reference, so callers must notify the adapter after changing it.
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

public class SleepLogWeekAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public ArrayList<HashMap<String, Object>> items;
	public Context context;

	public SleepLogWeekAdapter(Context context,
			ArrayList<HashMap<String, Object>> item) {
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
		// The id is just the position, so the same map gets a different id if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null root, the row's root layout parameters from XML are not applied.
			convertView = inflater.inflate(R.layout.sleeplog_list_week_item,null);
		}

		TextView nameofday = (TextView) convertView.findViewById(R.id.textView_sleeplog_week_nameofday);
		TextView daytime = (TextView) convertView.findViewById(R.id.textView_sleeplog_week_daytime);
		TextView nighttime = (TextView) convertView.findViewById(R.id.textView_sleeplog_week_nighttime);

		// 设置日期名
		nameofday.setText("" + items.get(position).get("DateName"));
		// 设置白天名
		daytime.setText("" + items.get(position).get("DayTime"));
		// 设置夜晚
		nighttime.setText("" + items.get(position).get("NightTime"));
		// Missing keys appear as the text "null", because each value is concatenated onto "".
		return convertView;
	}
}

/*
 * Shows one row per network map with its SSID, coloured red when the map's clicked entry is the
 * string true and black otherwise. A passed-in row view is reused, and the colour is set on every
 * bind so a reused row shows the right state.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huijia.health11.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public ArrayList<HashMap<String, Object>> items;
	
	public WifiListAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.bre_wifi_list_item, null);
		
		TextView wf_ssid = (TextView) view.findViewById(R.id.textView_wifi_ssid);

		// A missing SSID shows as the text null.
		wf_ssid.setText("" + items.get(pos).get("SSID"));
		int color;
		// The clicked entry must be present, since equals is called on it. It is compared with the
		// string true, so a Boolean true value gives black.
		if (items.get(pos).get("clicked").equals("true"))
			color = Color.RED;
		else
			color = Color.BLACK;
		wf_ssid.setTextColor(color);
		return view;
	}
}

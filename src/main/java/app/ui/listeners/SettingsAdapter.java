/*
 * Renders four fixed settings rows from static AppConfig fields rather than from the item maps,
 * which only set the row count. Each row inflates the general settings layout, sets a fixed label
 * and shows the current value: the mat name in row 0 and an open or close string for the three
 * flags in rows 1 to 3.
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

public class SettingsAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, Object>> items;

    public SettingsAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The count comes from items, but getView fills only positions 0 to 3; for any higher
        // position it returns the passed-in view unchanged.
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
        // Each of the four branches sets status before showing it.
        String status = "";
        if (pos == 0) {
            // A new row is inflated on every call, so a passed-in view is never reused and content
            // cannot carry over between rows.
            view = inflater.inflate(R.layout.setting_item_general, null);
            TextView name = (TextView) view.findViewById(R.id.item_general_name);
            TextView statusText = (TextView) view.findViewById(R.id.item_general_status);
            // The labels are fixed literals, not string resources, so they do not change with the
            // device language.
            name.setText("床墊名稱");
            // Row 0 shows AppConfig.matName as its status.
            status = AppConfig.matName;
            statusText.setText(status);
        }
        else if (pos == 1) {
            view = inflater.inflate(R.layout.setting_item_general, null);
            TextView name = (TextView) view.findViewById(R.id.item_general_name);
            TextView statusText = (TextView) view.findViewById(R.id.item_general_status);
            name.setText("Demo模式");
            // Rows 1, 2 and 3 show the open or close string for demoMode, curveValues and
            // recordRawData in that order.
            if (!AppConfig.demoMode)
                status = context.getResources().getString(R.string.close);
            else
                status = context.getResources().getString(R.string.open);
            statusText.setText(status);
        }
        else if (pos == 2) {
            view = inflater.inflate(R.layout.setting_item_general, null);
            TextView name = (TextView) view.findViewById(R.id.item_general_name);
            TextView statusText = (TextView) view.findViewById(R.id.item_general_status);
            name.setText("曲線數值");
            // As in row 1, false shows the close string and true shows open.
            if (!AppConfig.curveValues)
                status = context.getResources().getString(R.string.close);
            else
                status = context.getResources().getString(R.string.open);
            statusText.setText(status);
        }
        else if (pos == 3) {
            view = inflater.inflate(R.layout.setting_item_general, null);
            TextView name = (TextView) view.findViewById(R.id.item_general_name);
            TextView statusText = (TextView) view.findViewById(R.id.item_general_status);
            name.setText("記錄Rawdata");
            if (!AppConfig.recordRawData)
                status = context.getResources().getString(R.string.close);
            else
                status = context.getResources().getString(R.string.open);
            statusText.setText(status);
        }
        return view;
    }
}

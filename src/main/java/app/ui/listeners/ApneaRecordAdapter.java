/*
 * Feeds a list view with one row per record map, reading the start_time, stop_time and clear_type
 * keys from each map and showing them as text. A row view passed in for reuse is kept, and every
 * field, including the background, is set again on each bind so a reused row never keeps another
 * record's look. The highlighted row is chosen by the static AppConfig.selectedRow index.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huijia.health11.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ApneaRecordAdapter extends BaseAdapter
{
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<HashMap<String,Object>> items;
    public ApneaRecordAdapter(Context context, ArrayList<HashMap<String,Object>> items)
    {
        this.context=context;
        this.items=items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override public int getCount() { return items.size(); }

    @Override public Object getItem(int pos) { return items.get(pos); }

    /**
     * The position doubles as the id, so an id follows the row's place in the list, not the
     * record.
     */
    @Override public long getItemId(int pos) { return pos; }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        if (view == null)
            view = inflater.inflate(R.layout.apnea_record_item, null);

        LinearLayout main_layout = (LinearLayout) view.findViewById(R.id.LinearLayout_main_layout);
        // Only the row whose index equals AppConfig.selectedRow is highlighted orange; every other
        // row is cleared to transparent.
        view.setBackgroundColor((pos == AppConfig.selectedRow) ? Color.rgb(248,176,29) : Color.TRANSPARENT);

        TextView start_time =  (TextView) view.findViewById(R.id.textView_start_time);
        // Concatenating with an empty string turns a missing key into the text null instead of
        // throwing.
        String start_time_string = "" + items.get(pos).get("start_time");
        start_time.setText(start_time_string);

        TextView stop_time =  (TextView) view.findViewById(R.id.textView_stop_time);
        TextView set_value =  (TextView) view.findViewById(R.id.textView_set_value);
        TextView avg_value =  (TextView) view.findViewById(R.id.textView_avg_value);

        // Both fields are hidden on every bind, so this adapter never shows them.
        set_value.setVisibility(View.GONE);
        avg_value.setVisibility(View.GONE);

        String stop_time_string = "" + items.get(pos).get("stop_time");
        // The value N shows as an empty field; any other value, including null from a missing key,
        // is shown as it is.
        if(!stop_time_string.equals("N"))
            stop_time.setText("" + items.get(pos).get("stop_time"));
        else
            stop_time.setText("");

        TextView clear_type =  (TextView) view.findViewById(R.id.textView_clear_type);
        String clear_type_string = "" + items.get(pos).get("clear_type");
        String clear_type_text = "";
        // AC and MC map to two string resources; any other code sets empty text, which also clears
        // text left from a reused row.
        if(clear_type_string.equals("AC"))
            clear_type_text = context.getResources().getString(R.string.my_link);
        else if(clear_type_string.equals("MC"))
            clear_type_text = context.getResources().getString(R.string.my_link1);
        clear_type.setText(clear_type_text);
        return view;
    }
}

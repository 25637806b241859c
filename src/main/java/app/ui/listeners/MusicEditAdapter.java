/*
 * Supplies rows of recording file names, each with a delete button that is visible only while
 * MainActivity's static edit flag is set. Each button gets a DeleteButtonClickListener bound to
 * this adapter and the row's position, which leads to the confirm dialog and the rebuild of the
 * list.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicEditAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<HashMap<String, Object>> items;

    public MusicEditAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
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
        // A recycled row is reused; only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.music_edit_item, null);
        }
        ((TextView) convertView.findViewById(R.id.music_name)).setText(this.items.get
                (position).get("filename") + "");

        Button button = (Button) convertView.findViewById(R.id.button_delete);
        // A new listener is set on every bind, because a recycled row may now stand for a
        // different position.
        button.setOnClickListener(new DeleteButtonClickListener(this, position));

        // 0 is View.VISIBLE and 8 is View.GONE, so outside edit mode the button takes up no space.
        button.setVisibility(MainActivity.editMode ? 0 : 8);
        return convertView;
    }
}

/*
 * On a tap in the Wi-Fi list, records the position and rebuilds itemList from
 * MainActivity.itemQueue, one map per entry holding its name and a marker that differs for the
 * tapped row. notifyDataSetChanged then has listAdapter redraw every row, so only the tapped row
 * is marked as selected.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.BRE_WiFi_Setting_Second_Activity;
import com.syrorel.ubabycloud.MainActivity;

import java.util.HashMap;

public class WifiItemClickListener implements AdapterView.OnItemClickListener {
   public final BRE_WiFi_Setting_Second_Activity activity;

   public WifiItemClickListener(BRE_WiFi_Setting_Second_Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      activity.selectedIndex = position;
      Log.i(PackedStrings.decodeString(1540), PackedStrings.decodeString(1541) + activity.selectedIndex);
      Log.i(PackedStrings.decodeString(1542), PackedStrings.decodeString(1543) + MainActivity.itemQueue.size());
      // Clearing first keeps the rebuilt list at exactly itemQueue.size() rows instead of adding
      // new rows after the old ones.
      activity.itemList.clear();
      // Rebuild the list rows, marking the clicked one as selected
      int i = 0;
      while (i < MainActivity.itemQueue.size()) {
         Log.i(PackedStrings.decodeString(1544), PackedStrings.decodeString(1545) + MainActivity.itemQueue.get(i).name);
         HashMap<String, Object> map = new HashMap<String, Object>();
         map.clear();
         map.put(PackedStrings.decodeString(1546), MainActivity.itemQueue.get(i).name);
         // Example: with three entries and position 1, row 1 gets the selected key and value pair
         // and rows 0 and 2 get the other pair.
         if (i == position) {
            map.put(PackedStrings.decodeString(1547), PackedStrings.decodeString(1548));
         } else {
            map.put(PackedStrings.decodeString(1549), PackedStrings.decodeString(1550));
         }
         activity.itemList.add(map);
         i++;
      }
      
      // Called once after the whole list is rebuilt, so the adapter redraws from the complete new
      // list.
      activity.listAdapter.notifyDataSetChanged();
   }
}

/*
 * On click, starts an activity from an Intent that carries only an action string, decoded at click
 * time.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.placeholders.PackedStrings;
import com.syrorel.ubabycloud.Start_Select_Mode_Activity;

public class OpenIntentClickListener implements View.OnClickListener {
   public final Start_Select_Mode_Activity activity;

   public OpenIntentClickListener(Start_Select_Mode_Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      Intent in;
      in = new Intent(PackedStrings.decodeString(2439));
      activity.startActivity(in);
   }
}

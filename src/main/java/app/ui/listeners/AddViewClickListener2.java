package app.ui.listeners;

import android.view.View;

import com.syrorel.ubabycloud.Start_Select_Mode_Activity;

public class AddViewClickListener2 implements View.OnClickListener {
   public final Start_Select_Mode_Activity activity;
   public final View view;

   public AddViewClickListener2(Start_Select_Mode_Activity activity, View v) {
      this.activity = activity;
      view = v;
   }

   @Override
   public void onClick(View v) {
      // Adds the stored View once: a second click finds it already shown.
      if (view.getParent() == null) {
         activity.container.addView(view);
      }
   }
}

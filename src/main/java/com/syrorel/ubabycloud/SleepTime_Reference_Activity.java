/*
 * Shows a fixed sleep-time reference screen whose only control, a back button, closes the activity
 * with finish.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huijia.health11.R;

public class SleepTime_Reference_Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleeptime_reference_layout);
        
        Button backButton = (Button)findViewById(R.id.button_sleep_time_reference_back);
        backButton.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish(); 
            }
        });
    }
}

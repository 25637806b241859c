/*
 * Runs a three-page hardware self test in a ViewPager whose page changes only come from code in
 * this class. The activity registers itself as MainActivity.dataListener and TimingConfig.owner,
 * so readings arrive through onStatusCode, onValueChanged and onStatusText. testState chooses
 * which check uses them: TEST1 needs two detections at least a second apart from a turning-point
 * detector over status codes. TEST2 waits for a reading held above 64000, then for the status text
 * to match a fixed value within 30 seconds. The buttons that finish the activity clear
 * MainActivity.dataListener first.
 */
package com.syrorel.ubabycloud;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.placeholders.PackedStrings;
import app.ui.listeners.NoOpTouchListener;
import app.ui.listeners.ProductSelfTestExitListener;
import app.ui.listeners.StatusCallback;
import app.ui.listeners.TimingConfig;
import app.ui.listeners.ValueListener;

import com.huijia.health11.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Activity_Product_Self_Test extends Activity implements StatusCallback,ValueListener{

	/**
	 * Serves the prebuilt pageViews directly: instantiateItem attaches the stored view and returns
	 * it as the key, so isViewFromObject matches by identity and destroyItem only detaches it,
	 * keeping each page and the activity fields it set.
	 */
	public class TestPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {        
			return object == view; 
		}
	}

	/**
	 * Common base so pageViews can hold all three pages; each subclass inflates its layout and
	 * stores its widgets in the activity's shared fields.
	 */
	public class TestPage extends RelativeLayout{
		public TestPage(Context context) {
			super(context);
		}
	}

	public class IntroPage extends TestPage{

		public IntroPage(Context context) {
			super(context);
			LayoutInflater inflater=LayoutInflater.from(context);
			View view=inflater.inflate(R.layout.setting_product_self_test_sub1,null);
			startButton=(Button)view.findViewById(R.id.button_start_test);
			startButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// TEST0 and TEST1 share the detector branch in onStatusCode, so the detector
					// has already been fed samples before counting starts here.
					viewPager.setCurrentItem(1);
					testState=TEST1;
				}
			});

			cancelButton=(Button)view.findViewById(R.id.button_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.dataListener=null;
					Activity_Product_Self_Test.this.finish();
				}
			});
			addView(view);
		}
	}

	public class FirstTestPage extends TestPage{
		public FirstTestPage(Context context) {
			super(context);
			LayoutInflater inflater=LayoutInflater.from(context);
			View view=inflater.inflate(R.layout.setting_product_self_test_sub2,null);
			detectingText=(TextView)view.findViewById(R.id.textView_detecting);
			detectingText.setVisibility(View.VISIBLE);
			// Both check rows stay invisible until onValueChanged records the first and the second
			// detection.
			check1Layout=(LinearLayout)view.findViewById(R.id.LinearLayout_Test1_check1);
			check1Layout.setVisibility(View.INVISIBLE);
			check2Layout=(LinearLayout)view.findViewById(R.id.LinearLayout_Test1_check2);
			check2Layout.setVisibility(View.INVISIBLE);
			nextButton=(Button)view.findViewById(R.id.button_sub2_continue);
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Fewer than two counted detections means the first check failed, so the
					// dialog's confirm ends the test.
					if(passedCount<2){
						AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Self_Test.this);
		                builder.setTitle(getString(R.string.remind_title));
		                builder.setMessage(getString(R.string.product_self_test_fail_and_contact_service));
		                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                        MainActivity.dataListener=null;
		                        Activity_Product_Self_Test.this.finish();
		                    }
		                });
		                builder.show();
					}else{
						testState=TEST2;
						viewPager.setCurrentItem(2);
					}
				}
			});
			addView(view);
		}
	}

	public class SecondTestPage extends TestPage{
		public SecondTestPage(Context context) {
			super(context);
			LayoutInflater inflater=LayoutInflater.from(context);
			View view=inflater.inflate(R.layout.setting_product_self_test_sub3,null);
			statusText=(TextView)view.findViewById(R.id.textView_sun3_detecting);
			statusText.setVisibility(View.VISIBLE);
			// resultLayout appears only on a pass, and againButton only after the 30 s timeout in
			// onStatusCode.
			resultLayout=(LinearLayout)view.findViewById(R.id.LinearLayout_Test2_check1);
			resultLayout.setVisibility(View.INVISIBLE);
			againButton=(Button)view.findViewById(R.id.button_sub3_again);
			againButton.setVisibility(View.INVISIBLE);
			againButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Resets every TEST2 variable so the next readings start again from waiting
					// for a held high value; testState must be restored because a result set it to
					// -1.
					testState=TEST2;
					mattressEmptyTime=null;
					mattressLoadTime=null;
					loadTimerStarted=false;
					waitingStarted=false;
					testPassed=false;
					resultLayout.setVisibility(View.INVISIBLE);
					statusText.setText(getString(R.string.detecting));
					statusText.setTextColor(Color.argb(255, 31, 100, 37));
					finishButton.setText(getString(R.string.cancel));
					againButton.setVisibility(View.INVISIBLE);
				}
			});
			finishButton=(Button)view.findViewById(R.id.button_sub3_continue);
			finishButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// testPassed is set only by the success branch of onStatusCode, so pressing
					// this before a pass shows the failure dialog.
					if(testPassed) {
						MainActivity.dataListener=null;
						Activity_Product_Self_Test.this.finish();
					}else {
						AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Self_Test.this);
		                builder.setTitle(getString(R.string.remind_title));
		                builder.setMessage(getString(R.string.product_self_test_fail_and_contact_service));
		                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

		                    public void onClick(DialogInterface dialog, int which) {
		                        MainActivity.dataListener=null;
		                        Activity_Product_Self_Test.this.finish();
		                    }
		                });                                                        
		                builder.show();
					}
				}
			});
			addView(view);
		}
	}

	public List<TestPage> pageViews;
	public ViewPager viewPager;
	public Button startButton;
	public Button cancelButton;
	public AlertDialog.Builder confirmDialogBuilder;
	public TextView detectingText;
	public LinearLayout check1Layout;
	public LinearLayout check2Layout;
	public Button nextButton;
	public TextView statusText;
	public LinearLayout resultLayout;
	public Button againButton;
	public Button finishButton;

	public TimingConfig timing = new TimingConfig();

	/**
	 * Holds the latest text from onStatusText; TEST2 passes when it equals a fixed decoded value.
	 */
	public String resultCode=PackedStrings.decodeString(1721);

	/**
	 * testState is TEST0 before start, TEST1 and TEST2 for the checks, and -1 after a result,
	 * which matches no case in onStatusCode, so later readings do nothing.
	 */
	private final int TEST0=0;
	private final int TEST1=1;
	private final int TEST2=2;
	public int testState = TEST0;
	
	public int passedCount=0;
	public Date firstSeenTime=null;
	/**
	 * Start of the current run of readings above 64000; any lower reading clears it.
	 */
	public Date mattressEmptyTime=null;
	/**
	 * The 30 s failure limit is measured from this time.
	 */
	public Date mattressLoadTime=null;
	public boolean loadTimerStarted=false;
	public boolean testPassed=false;
	public boolean waitingStarted=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_product_self_test_main);
		pageViews = new ArrayList<TestPage>();
		pageViews.add(new IntroPage(this));
		pageViews.add(new FirstTestPage(this));
		pageViews.add(new SecondTestPage(this));
		viewPager=(ViewPager)findViewById(R.id.ViewPager_1);
		viewPager.setAdapter(new TestPagerAdapter());
		viewPager.setOnTouchListener(new NoOpTouchListener(this));
		confirmDialogBuilder = new AlertDialog.Builder(this);
		confirmDialogBuilder.setTitle(getString(R.string.remind_title));
		confirmDialogBuilder.setMessage(getString(R.string.product_self_test_fail_and_contact_service));
		confirmDialogBuilder.setPositiveButton(getString(R.string.confirm), new ProductSelfTestExitListener(this));
		// Registration lets readings and detector callbacks reach this instance; onDestroy clears
		// the owner only if it is still this instance.
		MainActivity.dataListener = this;
		TimingConfig.owner=this;
	}

	@Override
	protected void onDestroy() {
		if (TimingConfig.owner == this) {
			TimingConfig.owner = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			switch(viewPager.getCurrentItem()) {
			default:
				MainActivity.dataListener = null;
				this.finish();
				break;
			case 1:
				confirmDialogBuilder.show();
				break;
			case 2:
				finishButton.callOnClick();
				break;
			}			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onValueChanged(int value) {
		
		Log.v(PackedStrings.decodeString(1731), PackedStrings.decodeString(1732) + value);
		if(testState==TEST1&&value>=200&&passedCount<2) {
			if(firstSeenTime==null) {
				firstSeenTime = new Date();
				check1Layout.setVisibility(View.VISIBLE);
			}else {
				Date current=new Date();
				if(current.getTime()-firstSeenTime.getTime()<1000) {
					return;
				}
				check2Layout.setVisibility(View.VISIBLE);
			}
			Log.v(PackedStrings.decodeString(1733), PackedStrings.decodeString(1734));
			++passedCount;
			if(passedCount>=2) {
				Log.v(PackedStrings.decodeString(1735), PackedStrings.decodeString(1736));
				detectingText.setText(getString(R.string.testing_successfully));
				nextButton.setText(getString(R.string.next));
				nextButton.setAlpha(1);
			}
		}
	}

	@Override
	public void onStatusCode(int value) {

		Log.v(PackedStrings.decodeString(1722), PackedStrings.decodeString(1723) + value);
		switch(testState) {
		case TEST0:
		case TEST1:{// turning-point detection over the last three samples
			// The first three samples fill buckets; afterwards the window slides, so buckets[1] is
			// the middle sample and index and countA are the slopes into and out of it.
			if(timing.countB<3) {
				timing.buckets[timing.countB++] = value;
			}else {
				timing.buckets[0] = timing.buckets[1];
				timing.buckets[1] = timing.buckets[2];
				timing.buckets[2] = value;
				timing.index = timing.buckets[1]-timing.buckets[0];
				timing.countA = timing.buckets[2]-timing.buckets[1];
				// Level 1 looks for a peak: a rise then a fall whose total swing exceeds
				// timing.count. Example: 10, 50, 20 with count 20 gives index 40, countA -30,
				// swing 70, so 50 becomes the peak.
				if((timing.level == 1)
						&&(timing.index>=0)&&(timing.countA<0)&&((timing.index-timing.countA)>timing.count)) {
					timing.totalTime = timing.buckets[1];
					timing.timeoutMs = timing.totalTime;
					timing.startTime = timing.timeoutMs;
					timing.globalCount = 1;
					timing.level = 2;
					break;
				}else if((timing.level == 2)
						&&(timing.index<=0)&&(timing.countA>0)&&((timing.countA-timing.index)>timing.count)) {
					timing.maxValue = timing.buckets[1];
					if((timing.timeoutMs-timing.maxValue)>timing.limit) {
						timing.intervalMs = timing.maxValue;
						if(timing.timeoutMs != timing.startTime) {
							timing.globalCount = 1;
						}else {
							timing.globalCount = 0;
						}
						timing.startTime = timing.timeoutMs;
						timing.mode = 0;
						timing.level = 3;
						timing.state = timing.startTime-timing.lastTime;
						if((timing.globalCount == 1)&&(timing.owner != null)) {
							timing.owner.onValueChanged(timing.state);
						}
					}else {
						// A shallow trough is discarded; mode decides whether the search restarts
						// at level 1 or goes on at level 3, and an accepted trough sets mode to 0.
						if(timing.mode == 1) {
							timing.level = 1;
						}else {
							timing.level = 3;
						}
					}
					break;
				}else if(timing.level != 3)break;
				// From here only level 3 runs, and it goes on only if the middle sample is a peak
				// with a swing above count.
				if((timing.index<0)||(timing.countA>=0)||((timing.index-timing.countA)<=timing.count))break;
				timing.minValue = timing.buckets[1];
				// A peak no more than limit above the last trough keeps the old peak, so the next
				// trough sees an unchanged peak and is not reported.
				if((timing.minValue-timing.intervalMs)>timing.limit) {
					timing.timeoutMs = timing.minValue;
					timing.lastTime = timing.intervalMs;
				}
				timing.level = 2;
			}
		}
			break;
		case TEST2:{
			// Example: a reading above 64000 at t=0 stores mattressEmptyTime, and another at 3200
			// ms starts the load timer; each later high reading restarts mattressLoadTime.
			if(value>64000) {
				if(mattressEmptyTime==null) {
					mattressEmptyTime=new Date();
				}else {
					long timeStart=mattressEmptyTime.getTime();
					Date current=new Date();
					if(current.getTime()-timeStart>3000) {
						Log.v(PackedStrings.decodeString(1724), PackedStrings.decodeString(1725));
						statusText.setText(getString(R.string.please_leave_the_mattress));
						loadTimerStarted=true;
						mattressLoadTime=new Date();
						
					}
				}
			}else {
				mattressEmptyTime=null;
				// After a 2000 ms delay, a background thread posts the step number times ten, from
				// 0 to 90, to the status text every 2000 ms, and stops once testPassed is set.
				if(loadTimerStarted&&waitingStarted==false) {
					// set now, so further low readings in the next 2000 ms start no second count
					waitingStarted=true;
					Handler handle=new Handler();
					handle.postDelayed(new Runnable() {
						@Override
						public void run() {
							waitingStarted=true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									for(int i=0;i<10;++i) {
										if(testPassed)break;
										// The anonymous Runnable needs an effectively final copy
										// of the loop counter.
										int tmp=i;
										// Views may only be changed on the main thread, so each
										// update is posted to the main looper.
										new Handler(getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												if (testPassed == false) {
													statusText.setText(getString(R.string.processing) + PackedStrings.decodeString(2686) + tmp * 10 + PackedStrings.decodeString(2687));
												}
											}
										});
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();
						}
					}, 2000);
				}
			}
			// Once the load timer runs, every reading checks the result. A pass needs resultCode
			// to match; otherwise more than 30000 ms since mattressLoadTime fails the test and
			// shows the retry button.
			if(loadTimerStarted) {
				if(resultCode.equals(PackedStrings.decodeString(1726))) {
					Log.v(PackedStrings.decodeString(1727), PackedStrings.decodeString(1728));
					testPassed=true;
					testState=-1;		
					resultLayout.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.testing_successfully));
					finishButton.setText(getString(R.string.testing_completed));
				}else {
					long timeStart=mattressLoadTime.getTime();
					Date current=new Date();
					if(current.getTime()-timeStart>30000) {//failed
						testState=-1;
						statusText.setText(getString(R.string.testing_failure));
						statusText.setTextColor(Color.RED);
						finishButton.setText(getString(R.string.testing_completed));
						againButton.setVisibility(View.VISIBLE);
					}
				}
			}
			
			break;
		}
		}
	}

	@Override
	public void onStatusText(String string) {

		Log.v(PackedStrings.decodeString(1729), PackedStrings.decodeString(1730) + string);
		// The stored text is read only by the next onStatusCode call, so a match takes effect with
		// the next status code.
		resultCode=string;
	}
}

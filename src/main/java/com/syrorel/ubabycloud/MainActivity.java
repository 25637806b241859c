/*
 * The app's main screen and the hub between the device link and the UI. onCreate loads settings,
 * builds the panels and their listeners, creates the MonitorDevice and wires BabyDataParser to it,
 * so frames that reach onData come back as the BabyDataListener callbacks below. It then posts
 * connectTask, which retries the link every five seconds. Live status feeds the status line, the
 * alarm check and the status_simplify table, and the sleep-log views read that table back minute
 * by minute. Many fields are static so listeners and other activities can reach them without an
 * instance, so onCreate must run before any of them is read.
 */
package com.syrorel.ubabycloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.babymonitor.sdk.MonitorDevice;
import com.babymonitor.sdk.command.CommandSender;
import com.babymonitor.sdk.model.BabyActivity;
import com.babymonitor.sdk.model.BabyState;
import com.babymonitor.sdk.model.BabyStatus;
import com.babymonitor.sdk.model.DebugInfo;
import com.babymonitor.sdk.model.DeviceDetails;
import com.babymonitor.sdk.model.DeviceLabel;
import com.babymonitor.sdk.model.DeviceSettings;
import com.babymonitor.sdk.model.RateTimeline;
import com.babymonitor.sdk.model.SleepEvent;
import com.babymonitor.sdk.model.SleepMetrics;
import com.babymonitor.sdk.model.SleepRecord;
import com.huijia.health11.R;

import e.a.ChartView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.baby.parser.BabyDataListener;
import app.baby.parser.BabyDataParser;
import app.device.connection.Connection;
import app.device.connection.ConnectionListener;
import app.device.connection.ConnectionState;
import app.device.connection.MaterialType;
import app.device.connection.RouteType;
import app.device.session.DeviceSession;
import app.device.wifi.PairingThread;
import app.placeholders.PackedStrings;
import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ActionLongClickListener;
import app.ui.listeners.ActivityLongClickListener;
import app.ui.listeners.ActivityLongPressHandler;
import app.ui.listeners.AlarmState;
import app.ui.listeners.AlarmSwitchClickListener;
import app.ui.listeners.AlternateHexCommandClickListener;
import app.ui.listeners.ApneaStatsClickListener;
import app.ui.listeners.AppConfig;
import app.ui.listeners.AppDatabaseHelper;
import app.ui.listeners.BPressTouchListener;
import app.ui.listeners.BabyModeTouchListener2;
import app.ui.listeners.BabyModeTouchListener3;
import app.ui.listeners.BabyModeTouchListener;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.BackKeyClick;
import app.ui.listeners.BackKeyClickListener2;
import app.ui.listeners.BackKeyClickListener3;
import app.ui.listeners.BackKeyClickListener;
import app.ui.listeners.BluetoothDeviceClickListener;
import app.ui.listeners.ButtonPressTouchListener2;
import app.ui.listeners.ButtonPressTouchListener;
import app.ui.listeners.ButtonTouchListener;
import app.ui.listeners.ButtonTouchTwoListener;
import app.ui.listeners.CalendarConfirmClickListener;
import app.ui.listeners.CalendarDateChangeListener;
import app.ui.listeners.CalendarResetClickListener;
import app.ui.listeners.ChartBuilder;
import app.ui.listeners.ChartData;
import app.ui.listeners.ClarityDialogClickListener;
import app.ui.listeners.CloseActivityClickListener;
import app.ui.listeners.CommandClickListener;
import app.ui.listeners.CommandSendClickListener2;
import app.ui.listeners.CommandSendClickListener;
import app.ui.listeners.ConditionalLongClickListener;
import app.ui.listeners.DatabaseHelper;
import app.ui.listeners.DatePickerClickListener;
import app.ui.listeners.DetailLongClickListener;
import app.ui.listeners.DeviceItemClickListener;
import app.ui.listeners.DeviceSwitchClickListener;
import app.ui.listeners.EditToggleClickListener;
import app.ui.listeners.EnableWifiDialogListener;
import app.ui.listeners.GPressTouchListener;
import app.ui.listeners.HelpLongClickListener;
import app.ui.listeners.HexCommandClickListener;
import app.ui.listeners.HintLongClickListener;
import app.ui.listeners.HomeTabAltClickListener;
import app.ui.listeners.HomeTabClickListener;
import app.ui.listeners.HomeViewClickListener;
import app.ui.listeners.ImageViewTouchListener;
import app.ui.listeners.InfoLongClickListener;
import app.ui.listeners.LeftSwitchClickListener;
import app.ui.listeners.LessButtonTouchListener2;
import app.ui.listeners.LessButtonTouchListener3;
import app.ui.listeners.LessButtonTouchListener;
import app.ui.listeners.LongClickListener;
import app.ui.listeners.LongPressClick;
import app.ui.listeners.LongPressClickListener2;
import app.ui.listeners.LongPressClickListener;
import app.ui.listeners.LongPressCopyListener;
import app.ui.listeners.LongPressHelpListener;
import app.ui.listeners.LongPressListener2;
import app.ui.listeners.LongPressListener;
import app.ui.listeners.MainSwitchClickListener;
import app.ui.listeners.MainViewClickListener;
import app.ui.listeners.MatClassicStartThread;
import app.ui.listeners.MenuActionClickListener;
import app.ui.listeners.MenuClickListener;
import app.ui.listeners.MenuLongClickListener;
import app.ui.listeners.ModeClickListener;
import app.ui.listeners.ModeTouchListener;
import app.ui.listeners.MonthViewClickListener;
import app.ui.listeners.MusicEditAdapter;
import app.ui.listeners.MuteTouchListener;
import app.ui.listeners.NavigateClickListener;
import app.ui.listeners.NetworkCheckTask;
import app.ui.listeners.NextDateClick;
import app.ui.listeners.NotConnectedClickListener;
import app.ui.listeners.OpenPathClickListener2;
import app.ui.listeners.OpenPathClickListener;
import app.ui.listeners.OpenRecordClickListener;
import app.ui.listeners.PageOpenClickListener;
import app.ui.listeners.PlayTimeSelectListener;
import app.ui.listeners.PlaybackToggleClickListener;
import app.ui.listeners.PlusButtonTouchListener2;
import app.ui.listeners.PlusButtonTouchListener3;
import app.ui.listeners.PlusButtonTouchListener;
import app.ui.listeners.PlusPressTouchListener;
import app.ui.listeners.PowerButtonTouchListener2;
import app.ui.listeners.PowerButtonTouchListener3;
import app.ui.listeners.PowerButtonTouchListener;
import app.ui.listeners.PowerPressTouchListener;
import app.ui.listeners.PowerTouchListener;
import app.ui.listeners.PreferenceToggleClickListener;
import app.ui.listeners.PressTouchListener;
import app.ui.listeners.PrevDateClick;
import app.ui.listeners.PrimarySwitchClickListener;
import app.ui.listeners.ProgressSeekBarListener;
import app.ui.listeners.RButtonTouchListener;
import app.ui.listeners.Record;
import app.ui.listeners.RecordAudioClickListener;
import app.ui.listeners.RefreshViewsTask;
import app.ui.listeners.ReminderActionClickListener;
import app.ui.listeners.ResetPanelClickListener;
import app.ui.listeners.ResetViewClick;
import app.ui.listeners.ResetViewClickListener;
import app.ui.listeners.ResultViewClickListener;
import app.ui.listeners.RightMuteTouchListener;
import app.ui.listeners.RightSwitchClickListener;
import app.ui.listeners.ScreenActionClickListener;
import app.ui.listeners.SecondActionClickListener;
import app.ui.listeners.SecondLessButtonTouchListener;
import app.ui.listeners.SecondPlusTouchListener;
import app.ui.listeners.SecondPowerTouchListener;
import app.ui.listeners.SecondPrefSwitchClickListener;
import app.ui.listeners.SecondToggleClickListener;
import app.ui.listeners.SecondViewClickListener;
import app.ui.listeners.SecondarySwitchClickListener;
import app.ui.listeners.SendCommandAClickListener;
import app.ui.listeners.SendCommandAltClickListener;
import app.ui.listeners.SendCommandBClickListener;
import app.ui.listeners.SendCommandClick;
import app.ui.listeners.SendCommandClickListener2;
import app.ui.listeners.SendCommandClickListener3;
import app.ui.listeners.SendCommandClickListener;
import app.ui.listeners.SendCommandTwoClick;
import app.ui.listeners.SendSwitchClickListener;
import app.ui.listeners.SettingsAdapter2;
import app.ui.listeners.SettingsAdapter;
import app.ui.listeners.SettingsItemClickListener2;
import app.ui.listeners.SettingsItemClickListener;
import app.ui.listeners.ShowDetailClick;
import app.ui.listeners.ShowDialogClickListener;
import app.ui.listeners.ShowHelpClick;
import app.ui.listeners.ShowMainPanelClickListener;
import app.ui.listeners.ShowPanelClick;
import app.ui.listeners.ShowPanelClickListener2;
import app.ui.listeners.ShowPanelClickListener;
import app.ui.listeners.ShowPanelTwoClick;
import app.ui.listeners.ShowRecordViewClickListener;
import app.ui.listeners.ShowSecondaryViewClickListener;
import app.ui.listeners.ShowTabsViewClickListener;
import app.ui.listeners.SleepLogAdapter;
import app.ui.listeners.SleepLogWeekAdapter;
import app.ui.listeners.SleepReferenceClickListener;
import app.ui.listeners.SocketSwitch3ClickListener;
import app.ui.listeners.SocketSwitch4ClickListener;
import app.ui.listeners.SocketSwitch5ClickListener;
import app.ui.listeners.StatusCallback;
import app.ui.listeners.StatusLongClickListener;
import app.ui.listeners.SubmitClickListener;
import app.ui.listeners.SwitchClickListener;
import app.ui.listeners.SwitchToggleClickListener22;
import app.ui.listeners.SwitchToggleClickListener2;
import app.ui.listeners.SwitchToggleClickListener3;
import app.ui.listeners.SwitchToggleClickListener4;
import app.ui.listeners.SwitchToggleClickListener;
import app.ui.listeners.TabSelectClick;
import app.ui.listeners.ThirdActionClickListener;
import app.ui.listeners.ThirdPrefSwitchClickListener;
import app.ui.listeners.TimerLongClickListener;
import app.ui.listeners.TipLongClickListener;
import app.ui.listeners.ToggleAdapterClickListener;
import app.ui.listeners.ToggleSwitchClick;
import app.ui.listeners.ToggleSwitchClickListener2;
import app.ui.listeners.ToggleSwitchClickListener;
import app.ui.listeners.ToggleSwitchFiveClick;
import app.ui.listeners.ToggleSwitchFourClick;
import app.ui.listeners.ToggleSwitchThreeClick;
import app.ui.listeners.ToggleSwitchTwoClick;
import app.ui.listeners.WaveTouchListener;
import app.ui.listeners.WeekViewClickListener;
import app.ui.listeners.WifiPairingClickListener;
import app.ui.listeners.YPressTouchListener;

/**
 * Main screen: five tab buttons under a content area that shows one panel at a time. The home
 * screen opens the other panels; a panel's home and back buttons, and the back key, return to the
 * home screen, and back on the home screen leaves the app. It listens to the device's link: while
 * connecting is set and no link is up, it connects the stored device again every few seconds. The
 * device's frames go through the parser to the status line and the alarms, and, while the
 * product self-test runs, to its dataListener.
 */
public class MainActivity extends Activity implements ConnectionListener, BabyDataListener {
	/**
	 * Default preferences, set in onCreate; applyStoredKey reads the remote keys' frames from
	 * here.
	 */
	public static SharedPreferences prefs;
	public static String keyPrefix;
	/**
	 * Set to this activity at the very start of onCreate.
	 */
	public static Context appContext;
	public static Vibrator vibrator;
	/**
	 * Created in onCreate; static so updateConnection, the WiFi setup activity and listeners can
	 * send without an instance.
	 */
	public static MonitorDevice deviceController;
	/**
	 * Gates connectTask: while false, no reconnect is tried even when the link is down.
	 */
	public static volatile boolean connecting;
	/**
	 * breMode and classicMode are set by onConnected for the kind of link that came up and both
	 * cleared by onDisconnected; they are volatile because link callbacks run off the UI thread.
	 */
	public static volatile boolean breMode;
	public static volatile boolean classicMode;
	/**
	 * When set, the next onResume clears it and starts the camera session again.
	 */
	public static volatile boolean bluetoothReady;
	/**
	 * The self-test's callback, or null when none is running; readers copy it to a local before
	 * the null check, since it can change between the check and the call.
	 */
	public static volatile StatusCallback dataListener;

	/**
	 * Created with the activity, so it posts to the main thread; connectTask and playTick run on
	 * it.
	 */
	public Handler handler = new Handler();
	/**
	 * The only parser; onCreate also publishes it as BabyDataParser.instance.
	 */
	public BabyDataParser parser = new BabyDataParser();
	public AlarmState alarmState = new AlarmState();
	/**
	 * elapsedRealtime of the last alarm that sounded; 0 means none yet, which lets the first alarm
	 * through.
	 */
	public long alarmTime;
	public TextView stateText;
	public TextView breathRateText;
	public TextView temperatureText;
	/**
	 * The last temperature, kept in Celsius whatever unit is shown.
	 */
	public float averageValue;

	public ViewGroup contentContainer;
	public View homePanel;
	public View settingsPanel;
	public View sleepLogPanel;
	public View devicePanel;

	public View homeTab;
	public View settingsTab;
	public View deviceTab;
	public View breathTab;
	public View panelTab;

	public String pageTag;
	public boolean connectedFlag;
	public boolean isEnabledByUser;

	// Pairing the WiFi unit from the home screen (wifiPairingView): the network's name and password
	// go to the unit through dataSender, then PairingThread broadcasts them for pairing_time ms on
	// pairing_port.
	public static List<WifiEntry> itemQueue = new ArrayList<WifiEntry>();
	public View wifiPairingView;
	public EditText wifiNameInput;
	public EditText deviceNameInput;
	public String wifiName;
	public String wifiPassword;
	public String errorKey;
	/**
	 * pairingPort and pairingTime are read as strings from resources in onCreate.
	 */
	public String pairingPort;
	public String pairingTime;
	/**
	 * enabledFlag, isLocked, flagH and isTimerRunning fill PairingThread's four flags, which the
	 * thread does not read.
	 */
	public boolean enabledFlag;
	public boolean isLocked;
	public boolean flagH;
	public boolean isTimerRunning;
	public PairingThread pairingThread;
	/**
	 * The same CommandSender as deviceController.commandSender.
	 */
	public CommandSender dataSender;
	public WifiManager wifiManager;

	/** A network the second step of the unit's WiFi setup lists. */
	public static class WifiEntry {
		public String name;

		public WifiEntry(String name) {
			this.name = name;
		}
	}

	// Air-care panel: switches kept in prefs, buttons with press feedback, and smart sockets
	// reached over HTTP at serverAddress (R.string.socket_server).
	public View aircareDeviceView;
	/**
	 * Read from resources in setupAircare.
	 */
	public String serverAddress;
	public TextView socketReply;
	public boolean isVibrationOn;
	public boolean isSoundOn;
	public ImageView closeButton;
	public ImageView modeButton3;
	public ImageView audioMode1Button;
	public ImageView audioMode2Button;
	public ImageView audioMode3Button;
	public ImageView firstPrefSwitch;
	public ImageView secondPrefSwitch;
	public ImageView thirdPrefSwitch;
	public ImageView mode1Button;
	public ImageView mode2Button;
	public ImageView socketMode2Button;
	public ImageView switchButton;
	public ImageView mode3Button;
	public ImageView socketMode1Button;
	public ImageView socketMode3Button;
	public ImageView modeButton1;
	public ImageView toggleSwitchView;
	public ImageView musicMode3Button;
	public ImageView firstPairedSwitch;
	public ImageView secondPairedSwitch;
	public ImageView musicMode1Button;
	public ImageView musicMode2Button;
	public ImageView socketSwitch1;
	public ImageView socketSwitch2;
	public ImageView socketSwitch3;
	public ImageView socketSwitch4;
	public ImageView socketSwitch5;
	public ImageView sendSwitch;
	public ImageView bImage;
	public ImageView cImage;
	public ImageView babyModeButtonO5;
	public ImageView fadeButton;
	public ImageView jumpButton;
	public ImageView gImage;
	public ImageView lessImage;
	public ImageView babyModeButton;
	public ImageView directionButton;
	public ImageView babyModeButtonE;
	public ImageView audioLessButton;
	public ImageView lessButtonL5;
	public ImageView thirdLessButton;
	public ImageView secondLessButton;
	public ImageView babyModeButtonF;
	public ImageView muteButton;
	public ImageView audioMuteButton;
	public ImageView plusButton;
	public ImageView plusButtonG;
	public ImageView switchImage;
	public ImageView plusButtonM5;
	public ImageView audioPlusButton;
	public ImageView powerButton;
	public ImageView powerButton2;
	public ImageView powerButton3;
	public ImageView lightButtonD;
	public ImageView modeButtonA;
	public ImageView audioPowerButton;
	public ImageView pImage;
	public ImageView rImage;
	public ImageView wImage;
	public ImageView yImage;
	/**
	 * Absolute paths, sorted, filled by setupMusicPanel; musicHandler indexes this list by message
	 * what.
	 */
	public ArrayList<String> musicFilePaths = new ArrayList<String>();

	// Settings page (settingsPanel) and the developer list (developerListView). The row positions of
	// the BRE manager, BRE WiFi and alarm title rows are laid out as SettingsAdapter2 lays them out.
	public BaseAdapter settingsAdapter;
	public BaseAdapter developerAdapter;
	/**
	 * breManagerRow and breWifiRow are -1 in bluetooth mode, where those rows are absent;
	 * setupSettings sets all three.
	 */
	public int breManagerRow;
	public int breWifiRow;
	public int alarmTitleRow;
	public View developerListView;
	public TimePicker dayStartPicker;
	public TimePicker dayEndPicker;
	public Dialog dayTimeDialog;
	public long tapCount;
	public TextView ageText;
	public String babyName;
	public String channelName;
	public String dataFolderName;
	public File dataDir;
	public File exportFile;
	/**
	 * Reads and writes the baby's birthday in the yyyy-MM-dd pattern.
	 */
	public SimpleDateFormat birthDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public String connectionMode;
	public boolean deviceConnected;
	// The dialogs' pending choices.
	public boolean pendingChoice;
	public boolean pendingVibrate;
	public boolean pendingToggle;
	public int pendingVolume;
	public int pendingSensitivity;
	public int pendingOption;
	public int seekPosition;

	// Sleep log (on sleepLogPanel): the baby's activity changes are kept in AppDatabaseHelper's
	// status_simplify and shown for the day, week or month of calendar.
	public static final String[] ACTIVITIES = {"sleep", "moving", "absence"};
	/**
	 * Writable, opened in setupSleepLog; storeActivity inserts through it and loadDay queries
	 * through it.
	 */
	public SQLiteDatabase sleepDb;
	/**
	 * The last live activity stored, so live statuses write only on change. It starts null and is
	 * not saved, so the first live status after a start is always stored.
	 */
	public String lastActivity;
	/**
	 * Holds the selected day; selectDate sets it, and the week and month views work on clones of
	 * it.
	 */
	public Calendar calendar = Calendar.getInstance();
	public Calendar pickedDate = Calendar.getInstance();
	public Date selectedDate;
	public Long initialDate;
	/**
	 * The format of simplify_date; storeActivity writes the same yyyy-MM-dd pattern, and the two
	 * must agree for loadDay to find rows.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
	public String dateString;
	public Dialog calendarDialog;
	public CalendarView sleepCalendarView;
	public Button logDailyButton;
	public Button logWeekButton;
	public Button logMonthButton;
	public TextView clockView;
	public TextView sleepAllDayTitle;
	public TextView leftTitleText;
	public TextView rightValueText;
	public TextView detailText;
	public ViewGroup chartContainer;
	public ViewGroup barContainer;
	public ViewGroup chartContainerD;
	public ViewGroup chartContainerE;
	public final ChartBuilder chartBuilder = new ChartBuilder();
	public ViewGroup secondaryContainer;
	public View sleepListLayout;
	public View infoView;
	public ListView listView;
	public BaseAdapter dayAdapter;
	public BaseAdapter weekAdapter;
	public BaseAdapter monthAdapter;
	public ArrayList<HashMap<String, Object>> dayItems = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> weekItems = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> monthItems = new ArrayList<HashMap<String, Object>>();
	/**
	 * selectDate clicks the week button when isWeekLog is set, else the month button when
	 * isMonthLog is set, else the day button.
	 */
	public boolean isDailyLog = true;
	public boolean isWeekLog;
	public boolean isMonthLog;
	public boolean isSleepChartShown;
	public String dailyAllDayText;
	public String dailyDayText;
	public String dailyNightText;
	public String weekAllDaySummary;
	public String nightSleepSummary;
	public String napSummary;
	public String avgTotalText;
	public String avgInsideText;
	public String avgOutsideText;
	// The selected day's minutes (see loadDay); per week day {all day, day, night} sleep; per
	// month day {sleep, on the mat, off the mat, bedtime}, in minutes.
	public byte[] dayMinutes;
	/**
	 * Seven rows, Sunday first, each a totals triple {all day, in interval, outside};
	 * computeWeeklySleep fills them.
	 */
	public int[][] weekSleep = new int[7][];
	/**
	 * Rebuilt by loadMonthStats and null until then; refreshWeekChart and refreshBedtimeChart need
	 * it loaded first.
	 */
	public int[][] monthSleep;

	// Music panel (on devicePanel): sleep-sound recordings and music files, played through the
	// mat's speaker once its A2DP link is up.
	public static volatile boolean isRecording;
	public static boolean editMode;
	public static MusicEditAdapter recordAudioAdapter;
	public static ListView recordAudioListView;
	/**
	 * RecordTask loops while this is true; clearing it ends the task within about 100 ms.
	 */
	public volatile boolean isMeterRunning;
	/**
	 * Read fresh by RecordTask on each pass; volatile because that task runs on a background
	 * thread.
	 */
	public volatile RecorderState recorderState;
	public ProgressBar volumeBar;
	public ArrayList<String> recordAudioPaths = new ArrayList<String>();
	public TextView musicFileNameText;
	public MediaPlayer mediaPlayer;
	public SeekBar musicProgressBar;
	public ImageButton playPauseButton;
	public Dialog waitDialog;
	/**
	 * getDefaultAdapter returns null on a device without Bluetooth.
	 */
	public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	public boolean isLinkPending;
	public boolean isPaused;
	public boolean isPlaybackStarted;
	// When playback last started (elapsedRealtime): the play time runs from here.
	public Long playStartTime;

	/** Plays recordAudioPaths[what]. */
	public Handler sleepSoundHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the list position, so a message must index an existing entry.
			play(recordAudioPaths.get(msg.what));
		}
	};

	/** Plays musicFilePaths[what]. */
	public Handler musicHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.what must be a valid position in musicFilePaths.
			play(musicFilePaths.get(msg.what));
		}
	};

	/** 1: shows the wait while the speaker connects; 2: hides it. */
	public Handler dialogHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any value other than 1 dismisses the wait, not only 2.
			if (msg.what == 1) {
				waitDialog.show();
			} else {
				waitDialog.dismiss();
			}
		}
	};

	/** Starts or resumes the prepared file. */
	public Handler resumeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// play must have prepared the player first; start on an unprepared player fails.
			mediaPlayer.start();
			isPlaybackStarted = true;
			// Resets the timer on every start, so each resume begins a new full play period.
			playStartTime = SystemClock.elapsedRealtime();
			playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			// Removing the callback first keeps a single playTick chain, however often playback
			// resumes.
			handler.removeCallbacks(playTick);
			handler.postDelayed(playTick, 1000);
		}
	};

	/** While playing: moves the progress bar, and pauses once the chosen play time has run. */
	public final Runnable playTick = new Runnable() {
		@Override
		public void run() {
			// A paused or missing player stops the chain; resumeHandler starts it again.
			if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
				return;
			}
			// Scales the position to the bar's maximum. Math.max keeps an unknown or zero duration
			// from dividing by zero. A position of 30000 in a 120000 ms file on a bar of 100 gives
			// 25.
			musicProgressBar.setProgress(mediaPlayer.getCurrentPosition() * musicProgressBar.getMax()
					/ Math.max(1, mediaPlayer.getDuration()));
			// The spinner's stored index picks a minute count, and a count of 0 means no limit.
			int minutes = getResources().getIntArray(R.array.music_play_minutes)[AppConfig.playTimeIndex];
			// The long literal keeps the product in long. A count of 30 stops once 1,800,000 ms
			// have passed since playStartTime.
			if (minutes > 0 && SystemClock.elapsedRealtime() - playStartTime >= minutes * 60000L) {
				// Pauses through the button's own listener so the icon and state change as they
				// would after a tap, and returns without reposting.
				playPauseButton.performClick();
				return;
			}
			handler.postDelayed(this, 1000);
		}
	};

	/** The recorder of the recording in progress and its smoothed level. */
	public class RecorderState {
		/**
		 * Set by whoever starts recording; RecordTask reads its level.
		 */
		public MediaRecorder recorder;
		public String filePath;
		/**
		 * The smoothed peak level, between 0 and 32767.
		 */
		public double smoothedLevel;

		public RecorderState(String filePath) {
			this.filePath = filePath;
		}
	}

	/** Polls the recorder's level into the record dialog's volume bar while recording. */
	public class RecordTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			while (isMeterRunning) {
				// Read once per pass so a whole pass uses one recorder.
				RecorderState state = recorderState;
				try {
					// Smoothing takes 70% of the old level and 30% of the new peak: old 1000 and
					// peak 2000 give 1300, shown as 1300*100/32767 = 3 on a 0..100 bar. A null
					// state or recorder is caught below as well.
					state.smoothedLevel = 0.7 * state.smoothedLevel + 0.3 * state.recorder.getMaxAmplitude();
					publishProgress((int) (state.smoothedLevel * 100 / 32767));
				} catch (RuntimeException e) {
					// stopped and released while read
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt ends the task.
					return null;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... level) {
			// AsyncTask runs this on the UI thread, so the bar can be set directly.
			volumeBar.setProgress(level[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The statics are set first so the listeners built below can use them.
		appContext = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Runs before the setup methods below, which read AppConfig; setupMusic selects
		// playTimeIndex, for one.
		loadSettings();
		setContentView(R.layout.main);

		// Shows one panel at a time; onKeyDown compares child 0 with homePanel to tell where back
		// should go.
		contentContainer = (ViewGroup) findViewById(R.id.contentContainer);
		homeTab = findViewById(R.id.tab_home);
		settingsTab = findViewById(R.id.tab_page);
		deviceTab = findViewById(R.id.tab_device);
		breathTab = findViewById(R.id.tab_breath);
		panelTab = findViewById(R.id.tab_panel);
		// Each tab opens a panel; setupViews switches the tabs off while a panel other than home
		// is showing.
		homeTab.setOnClickListener(new HomeTabClickListener(this));
		settingsTab.setOnClickListener(new HomeViewClickListener(this));
		deviceTab.setOnClickListener(new MainViewClickListener(this));
		breathTab.setOnClickListener(new ShowPanelClickListener(this));
		panelTab.setOnClickListener(new ShowPanelClickListener2(this));
		findViewById(R.id.title_home).setOnClickListener(new ResetViewClick(this));
		findViewById(R.id.title_back).setOnClickListener(new BackKeyClickListener2(this));

		// panel hides each button whose listener is null; the home panel has no home button, and
		// its done button reads exit and closes the activity.
		homePanel = panel(R.string.home, new ShowMainPanelClickListener(this), null,
				new CloseActivityClickListener(this), new BackKeyClickListener3(this));
		((TextView) homePanel.findViewById(R.id.panel_done)).setText(R.string.exit);
		settingsPanel = panel(R.string.settings, new ShowSecondaryViewClickListener(this),
				new HomeTabAltClickListener(this), new ResultViewClickListener(this), new BackClickListener(this));
		// The sleep-log panel has no open button.
		sleepLogPanel = panel(R.string.sleep_log, null,
				new ResetPanelClickListener(this), new ShowTabsViewClickListener(this), new BackKeyClick(this));
		devicePanel = panel(R.string.device, new SecondViewClickListener(this),
				new ResetViewClickListener(this), new ShowRecordViewClickListener(this), new BackKeyClickListener(this));

		// Only the home panel is added now; the tab and open listeners swap the other panels in.
		contentContainer.addView(homePanel);
		// The preset and remote-key layouts are inflated into the sleep-log panel, and their
		// buttons are looked up under it, so those layouts must contain every id used below.
		getLayoutInflater().inflate(R.layout.preset_buttons, (ViewGroup) sleepLogPanel, true);
		sleepLogPanel.findViewById(R.id.alternate_hex_command).setOnClickListener(new AlternateHexCommandClickListener(this));
		sleepLogPanel.findViewById(R.id.command).setOnClickListener(new CommandClickListener(this));
		sleepLogPanel.findViewById(R.id.hex_command).setOnClickListener(new HexCommandClickListener(this));
		sleepLogPanel.findViewById(R.id.command_send).setOnClickListener(new CommandSendClickListener(this));
		sleepLogPanel.findViewById(R.id.command_send2).setOnClickListener(new CommandSendClickListener2(this));
		sleepLogPanel.findViewById(R.id.send_command_a).setOnClickListener(new SendCommandAClickListener(this));
		sleepLogPanel.findViewById(R.id.send_command_b).setOnClickListener(new SendCommandBClickListener(this));
		sleepLogPanel.findViewById(R.id.send_command_click).setOnClickListener(new SendCommandClick(this));
		sleepLogPanel.findViewById(R.id.send_command).setOnClickListener(new SendCommandClickListener(this));
		sleepLogPanel.findViewById(R.id.send_command_two).setOnClickListener(new SendCommandTwoClick(this));
		sleepLogPanel.findViewById(R.id.send_command_alt).setOnClickListener(new SendCommandAltClickListener(this));
		sleepLogPanel.findViewById(R.id.send_command2).setOnClickListener(new SendCommandClickListener2(this));
		sleepLogPanel.findViewById(R.id.send_command3).setOnClickListener(new SendCommandClickListener3(this));
		// Long-press keys go through an ActionDispatcher to applyStoredKey, which sends the frame
		// stored for the key, if any.
		getLayoutInflater().inflate(R.layout.remote_keys, (ViewGroup) sleepLogPanel, true);
		sleepLogPanel.findViewById(R.id.key_action_click_listener).setOnClickListener(new ActionClickListener(this));
		sleepLogPanel.findViewById(R.id.key_action_click_listener2).setOnClickListener(new ActionClickListener2(this));
		sleepLogPanel.findViewById(R.id.key_menu_action_click_listener).setOnClickListener(new MenuActionClickListener(this));
		sleepLogPanel.findViewById(R.id.key_menu_click_listener).setOnClickListener(new MenuClickListener(this));
		sleepLogPanel.findViewById(R.id.key_mode_click_listener).setOnClickListener(new ModeClickListener(this));
		sleepLogPanel.findViewById(R.id.key_navigate_click_listener).setOnClickListener(new NavigateClickListener(this));
		sleepLogPanel.findViewById(R.id.key_open_path_click_listener).setOnClickListener(new OpenPathClickListener(this));
		sleepLogPanel.findViewById(R.id.key_open_path_click_listener2).setOnClickListener(new OpenPathClickListener2(this));
		sleepLogPanel.findViewById(R.id.key_open_record_click_listener).setOnClickListener(new OpenRecordClickListener(this));
		sleepLogPanel.findViewById(R.id.key_page_open_click_listener).setOnClickListener(new PageOpenClickListener(this));
		sleepLogPanel.findViewById(R.id.key_reminder_action_click_listener).setOnClickListener(new ReminderActionClickListener(this));
		sleepLogPanel.findViewById(R.id.key_screen_action_click_listener).setOnClickListener(new ScreenActionClickListener(this));
		sleepLogPanel.findViewById(R.id.key_second_action_click_listener).setOnClickListener(new SecondActionClickListener(this));
		sleepLogPanel.findViewById(R.id.key_show_detail_click).setOnClickListener(new ShowDetailClick(this));
		sleepLogPanel.findViewById(R.id.key_show_help_click).setOnClickListener(new ShowHelpClick(this));
		sleepLogPanel.findViewById(R.id.key_submit_click_listener).setOnClickListener(new SubmitClickListener(this));
		sleepLogPanel.findViewById(R.id.key_third_action_click_listener).setOnClickListener(new ThirdActionClickListener(this));
		sleepLogPanel.findViewById(R.id.key_not_connected_click_listener).setOnClickListener(new NotConnectedClickListener(this));
		sleepLogPanel.findViewById(R.id.key_show_dialog_click_listener).setOnClickListener(new ShowDialogClickListener(this));
		sleepLogPanel.findViewById(R.id.key_action_long_click_listener).setOnLongClickListener(new ActionLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_activity_long_click_listener).setOnLongClickListener(new ActivityLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_activity_long_press_handler).setOnLongClickListener(new ActivityLongPressHandler(this));
		sleepLogPanel.findViewById(R.id.key_conditional_long_click_listener).setOnLongClickListener(new ConditionalLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_detail_long_click_listener).setOnLongClickListener(new DetailLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_help_long_click_listener).setOnLongClickListener(new HelpLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_hint_long_click_listener).setOnLongClickListener(new HintLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_info_long_click_listener).setOnLongClickListener(new InfoLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_long_click_listener).setOnLongClickListener(new LongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_long_press_click).setOnLongClickListener(new LongPressClick(this));
		sleepLogPanel.findViewById(R.id.key_long_press_click_listener).setOnLongClickListener(new LongPressClickListener(this));
		sleepLogPanel.findViewById(R.id.key_long_press_click_listener2).setOnLongClickListener(new LongPressClickListener2(this));
		sleepLogPanel.findViewById(R.id.key_long_press_copy_listener).setOnLongClickListener(new LongPressCopyListener(this));
		sleepLogPanel.findViewById(R.id.key_long_press_help_listener).setOnLongClickListener(new LongPressHelpListener(this));
		sleepLogPanel.findViewById(R.id.key_long_press_listener).setOnLongClickListener(new LongPressListener(this));
		sleepLogPanel.findViewById(R.id.key_long_press_listener2).setOnLongClickListener(new LongPressListener2(this));
		sleepLogPanel.findViewById(R.id.key_menu_long_click_listener).setOnLongClickListener(new MenuLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_status_long_click_listener).setOnLongClickListener(new StatusLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_timer_long_click_listener).setOnLongClickListener(new TimerLongClickListener(this));
		sleepLogPanel.findViewById(R.id.key_tip_long_click_listener).setOnLongClickListener(new TipLongClickListener(this));

		findViewById(R.id.title_mat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Mat_Bluetooth_Setting_Activity.class));
			}
		});
		findViewById(R.id.title_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, IpCameraSettingActivity.class));
			}
		});
		// The four setups need the panels built above. setupAircare also inflates into homePanel
		// and sleepLogPanel and registers replyReceiver, which onDestroy unregisters.
		setupSettings();
		setupSleepLog();
		setupMusic();
		setupAircare();
		stateText = (TextView) findViewById(R.id.baby_state);
		breathRateText = (TextView) findViewById(R.id.breath_rate);
		temperatureText = (TextView) findViewById(R.id.temperature);
		// Created after the views, with this activity as its ConnectionListener; no link exists
		// until updateConnection runs.
		deviceController = new MonitorDevice(this, this);
		// Kept as its own field for the pairing code; it is the same sender.
		dataSender = deviceController.commandSender;
		pairingPort = getString(R.string.pairing_port);
		pairingTime = getString(R.string.pairing_time);
		// Inflated with attachToRoot false and then added, so the view returned is the pairing
		// layout itself rather than the panel.
		wifiPairingView = getLayoutInflater().inflate(R.layout.wifi_pairing, (ViewGroup) homePanel, false);
		((ViewGroup) homePanel).addView(wifiPairingView);
		wifiPairingView.findViewById(R.id.wifi_pair).setOnClickListener(new WifiPairingClickListener(this));
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Asks to turn WiFi on; cancelling leaves it off and goes on.
		if (!wifiManager.isWifiEnabled()) {
			new AlertDialog.Builder(this).setTitle(R.string.enable_wifi)
					.setPositiveButton(R.string.confirm, new EnableWifiDialogListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
		// The parser is published and pointed at the device and at this listener before
		// connectTask can bring a link up and deliver frames.
		BabyDataParser.instance = parser;
		parser.context = deviceController;
		parser.listener = this;
		// The mat's name and its stored address, null when none is stored, are set before the
		// first connect.
		DeviceSession.deviceName = AppConfig.matName;
		DeviceSession.deviceAddress = stored(getSharedPreferences(PackedStrings.decodeString(2057), MODE_PRIVATE),
				PackedStrings.decodeString(2058), String.class, null);
		// connecting is set before the post, so the first run of connectTask tries the link at
		// once.
		connecting = true;
		handler.post(connectTask);
	}

	/**
	 * Loads what the settings lists store (their packed keys, the alarm volume and the day's
	 * times) into AppConfig; a field keeps its value where nothing of its type is stored.
	 */
	public void loadSettings() {
		// Two files, one for settings and one for developer options; mode 0 is MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences(PackedStrings.decodeString(1666), 0);
		SharedPreferences developer = getSharedPreferences(PackedStrings.decodeString(1575), 0);
		// The day-time dialog later writes day_start and day_end through this same file, so they
		// are read back below on the next start.
		AppConfig.prefs = settings;
		AppConfig.monitorOn = stored(settings, PackedStrings.decodeString(1525), Boolean.class, AppConfig.monitorOn);
		// Only a stored Integer counts; a value saved under another type keeps the current
		// default.
		AppConfig.alarmVolume = stored(settings, "alarm_volume", Integer.class, AppConfig.alarmVolume);
		AppConfig.vibrateAlarm = stored(settings, PackedStrings.decodeString(5), Boolean.class, AppConfig.vibrateAlarm);
		AppConfig.babyName = stored(settings, PackedStrings.decodeString(1557), String.class, AppConfig.babyName);
		AppConfig.babyBirthday = stored(settings, PackedStrings.decodeString(2121), String.class, AppConfig.babyBirthday);
		AppConfig.slowBreathAlarm = stored(settings, PackedStrings.decodeString(2059), Boolean.class, AppConfig.slowBreathAlarm);
		AppConfig.rapidBreathAlarm = stored(settings, PackedStrings.decodeString(1760), Boolean.class, AppConfig.rapidBreathAlarm);
		AppConfig.noBabyAlarm = stored(settings, PackedStrings.decodeString(2107), Boolean.class, AppConfig.noBabyAlarm);
		AppConfig.wakeupAlarm = stored(settings, PackedStrings.decodeString(2199), Boolean.class, AppConfig.wakeupAlarm);
		AppConfig.matVolume = stored(settings, PackedStrings.decodeString(2318), Integer.class, AppConfig.matVolume);
		AppConfig.sensitivity = stored(settings, PackedStrings.decodeString(2929), Integer.class, AppConfig.sensitivity);
		AppConfig.temperatureUnit = stored(settings, PackedStrings.decodeString(2879), Integer.class, AppConfig.temperatureUnit);
		AppConfig.rapidBreathRate = stored(settings, PackedStrings.decodeString(2608), Integer.class, AppConfig.rapidBreathRate);
		AppConfig.feedingRemind = stored(settings, PackedStrings.decodeString(2624), Boolean.class, AppConfig.feedingRemind);
		AppConfig.remindInterval = stored(settings, PackedStrings.decodeString(1653), Integer.class, AppConfig.remindInterval);
		// dayStart and dayEnd are minutes from midnight, so 7:30 is 450.
		AppConfig.dayStart = stored(settings, "day_start", Integer.class, AppConfig.dayStart);
		AppConfig.dayEnd = stored(settings, "day_end", Integer.class, AppConfig.dayEnd);
		AppConfig.hiddenFlag = stored(settings, PackedStrings.decodeString(1537), Boolean.class, AppConfig.hiddenFlag);
		AppConfig.matName = stored(developer, PackedStrings.decodeString(2198), String.class, AppConfig.matName);
		AppConfig.demoMode = stored(developer, PackedStrings.decodeString(1662), Boolean.class, AppConfig.demoMode);
		AppConfig.curveValues = stored(developer, PackedStrings.decodeString(22), Boolean.class, AppConfig.curveValues);
		AppConfig.recordRawData = stored(developer, PackedStrings.decodeString(18), Boolean.class, AppConfig.recordRawData);
		// The play-time index comes from a third preferences file.
		AppConfig.playTimeIndex = stored(getSharedPreferences(PackedStrings.decodeString(2435), 0),
				PackedStrings.decodeString(2436), Integer.class, AppConfig.playTimeIndex);
	}

	/** What file holds under key when it is of type, else fallback. */
	public static <T> T stored(SharedPreferences file, String key, Class<T> type, T fallback) {
		// A missing key gives null, and isInstance(null) is false, so a missing key falls back
		// just as a value of the wrong type does.
		Object value = file.getAll().get(key);
		return type.isInstance(value) ? type.cast(value) : fallback;
	}

	/**
	 * The settings list on settingsPanel, the developer list its developer code shows, and the dialog
	 * of the day's start and end times.
	 */
	public void setupSettings() {
		// A copy taken at setup; later changes to AppConfig.connectionMode do not reach this
		// field.
		connectionMode = AppConfig.connectionMode;
		// The root of external storage; setupMusicPanel puts the recordings folder under it.
		dataDir = Environment.getExternalStorageDirectory();
		ageText = (TextView) findViewById(R.id.age);
		// equals is called on AppConfig.connectionMode, so it must not be null here.
		boolean bluetooth = AppConfig.connectionMode.equals("bluetooth");
		// In bluetooth mode the two BRE rows are absent (-1) and the alarm title moves from row 10
		// to row 7, so there are 7+17 = 24 rows, against 27 otherwise.
		breManagerRow = bluetooth ? -1 : 8;
		breWifiRow = bluetooth ? -1 : 9;
		alarmTitleRow = bluetooth ? 7 : 10;
		settingsAdapter = new SettingsAdapter2(this, rows(alarmTitleRow + 17));
		ListView settingsList = (ListView) settingsPanel.findViewById(R.id.panel_list);
		settingsList.setAdapter(settingsAdapter);
		settingsList.setOnItemClickListener(new SettingsItemClickListener2(this));
		settingsList.setVisibility(View.VISIBLE);
		// Four empty rows; SettingsAdapter lays out its own content by position.
		developerAdapter = new SettingsAdapter(this, rows(4));
		ListView developerList = new ListView(this);
		developerList.setAdapter(developerAdapter);
		developerList.setOnItemClickListener(new SettingsItemClickListener(this));
		// Built here but not added to any layout.
		developerListView = developerList;

		View dayTimeView = getLayoutInflater().inflate(R.layout.dialog_day_time, null);
		dayStartPicker = (TimePicker) dayTimeView.findViewById(R.id.day_start);
		dayEndPicker = (TimePicker) dayTimeView.findViewById(R.id.day_end);
		// Both pickers use 24-hour display, so their hours run 0..23 as the minute arithmetic
		// below expects.
		dayStartPicker.setIs24HourView(true);
		dayEndPicker.setIs24HourView(true);
		dayTimeDialog = new AlertDialog.Builder(this).setTitle(R.string.day_interval).setView(dayTimeView)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored as minutes from midnight, so 21:15 gives 1275; totals reads them
						// to split day from night.
						AppConfig.dayStart = dayStartPicker.getCurrentHour() * 60 + dayStartPicker.getCurrentMinute();
						AppConfig.dayEnd = dayEndPicker.getCurrentHour() * 60 + dayEndPicker.getCurrentMinute();
						// Written under the plain keys that loadSettings reads back.
						AppConfig.prefs.edit().putInt("day_start", AppConfig.dayStart)
								.putInt("day_end", AppConfig.dayEnd).commit();
						// Redraws the rows that show the interval.
						settingsAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.cancel, null).create();
	}

	/** count empty rows: the settings adapters lay their rows out by position. */
	private static ArrayList<HashMap<String, Object>> rows(int count) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < count; i++) {
			rows.add(new HashMap<String, Object>());
		}
		return rows;
	}

	/**
	 * While connecting is set and no link is up, or the link is not of the kind updateConnection
	 * picks, connects the stored device; runs every 5 s.
	 */
	public final Runnable connectTask = new Runnable() {
		@Override
		public void run() {
			// Read once so every check below sees the same link.
			Connection link = deviceController.transport;
			// Three reasons to reconnect: no link yet, the link reports NOT_CONNECTED, or its kind
			// no longer matches. A mat link while a unit UID is now set counts as a mismatch.
			if (connecting && (link == null || link.state == ConnectionState.NOT_CONNECTED
					|| unitSet() != (link.materialType == MaterialType.MAT_BRE))) {
				updateConnection();
			}
			// Reposts on every run, whether or not it reconnected; only onDestroy removes it.
			handler.postDelayed(this, 5000);
		}
	};

	/**
	 * Connects the WiFi unit when its UID is set (DeviceSession.unitUid), else the mat at
	 * DeviceSession.deviceAddress, or the one discovery finds.
	 */
	public static void updateConnection() {
		if (!unitSet()) {
			// With no unit UID, the mat is started on a thread of its own.
			new MatClassicStartThread().start();
			return;
		}
		// setMaterialType connects the new link, so it runs off the calling thread and does not
		// hold up connectTask on the UI thread.
		new Thread() {
			@Override
			public void run() {
				deviceController.setMaterialType(MaterialType.MAT_BRE);
			}
		}.start();
	}

	/**
	 * Sends the frame stored in prefs under a remote key to the device through the current link;
	 * a key with nothing stored sends nothing.
	 */
	public void applyStoredKey(String key) {
		// The empty default means a missing key and an empty value both send nothing.
		String frame = prefs.getString(key, "");
		if (frame.length() > 0) {
			deviceController.commandSender.send(frame);
		}
	}

	/** Sends a preset's hex frame to the device through the current link; mode is always 0. */
	public static void sendCommand(MainActivity activity, String hex, int mode) {
		// Goes through the static controller; activity and mode are not read.
		deviceController.commandSender.send(hex);
	}

	public static boolean unitSet() {
		// Null and empty both count as no unit.
		return DeviceSession.unitUid != null && DeviceSession.unitUid.length() > 0;
	}

	/** A camera just added (bluetoothReady), or the stored one at start, gets its session. */
	@Override
	protected void onResume() {
		super.onResume();
		// A null cameraSession means no session yet, so the first resume after start connects the
		// stored camera.
		if (bluetoothReady || AppConfig.cameraSession == null) {
			// Cleared first so one request starts one session.
			bluetoothReady = false;
			startCamera();
		}
	}

	/**
	 * The stored camera's session: connected by its UID with the view account of its database row;
	 * AppConfig.currentCamera describes the camera and is selected once the session is up.
	 */
	public void startCamera() {
		String uid = getSharedPreferences("SP", MODE_PRIVATE).getString("camera_UID", "null");
		// The stored default "null" means no camera has been chosen, so there is nothing to
		// connect.
		if (uid.equals("null")) {
			return;
		}
		DatabaseHelper database = new DatabaseHelper(this);
		// Takes the newest row for the UID (id DESC, limit 1); columns 2 and 3, the view account
		// and password, are read by index below.
		Cursor row = database.openHelper.getReadableDatabase().query("device",
				new String[]{"id", "dev_nickname", "view_acc", "view_pwd"}, "dev_uid = ?", new String[]{uid},
				null, null, "id DESC", "1");
		if (row.moveToFirst()) {
			// The old session is disconnected before the new one replaces it, so only one runs at
			// a time.
			if (AppConfig.cameraSession != null) {
				AppConfig.cameraSession.disconnect();
			}
			app.ui.listeners.DeviceSession session = new app.ui.listeners.DeviceSession(null, uid,
					row.getString(2), row.getString(3));
			// Only the id, nickname and UID are filled in; the other fields are left null or 0.
			AppConfig.currentCamera = new Record(row.getLong(0), null, null, null, row.getString(1), uid, null, 0, 0, null);
			AppConfig.cameraSession = session;
			session.connect(uid);
			AppConfig.currentCamera.selected = true;
		}
		// The cursor and helper are closed whether or not a row was found.
		row.close();
		database.openHelper.close();
	}

	@Override
	protected void onDestroy() {
		// Stops the reconnect loop; the queued runnable would otherwise keep running against this
		// activity.
		handler.removeCallbacks(connectTask);
		// Pairs with registerReceiver in setupAircare.
		unregisterReceiver(replyReceiver);
		super.onDestroy();
	}

	@Override
	public void onConnected() {
		// Reads the current transport, which setMaterialType installs before it connects.
		if (deviceController.transport.materialType == MaterialType.MAT_BRE) {
			breMode = true;
		} else {
			classicMode = true;
		}
		deviceConnected = true;
		// connectResult is 1 once connected and -1 after a loss or an error.
		AppConfig.connectResult = 1;
	}

	@Override
	public void onDisconnected() {
		breMode = false;
		classicMode = false;
		deviceConnected = false;
		AppConfig.connectResult = -1;
	}

	@Override
	public void onConnectionLost() {
		// A lost link is handled exactly as a disconnect.
		onDisconnected();
	}

	/** Runs on the link's thread; what the frames change on screen is posted to the UI thread. */
	@Override
	public void onData(String data) {
		// Everything the frames change on screen is posted from the listener callbacks.
		parser.parseData(data);
	}

	@Override
	public void onSent(String data) {
		Log.d("SENT", data);
	}

	@Override
	public void onRouteType(RouteType routeType) {
		Log.d("ROUTE", "" + routeType);
	}

	@Override
	public void onError(String message) {
		Log.d("LINK", "" + message);
		// Any link error marks the connection as failed.
		AppConfig.connectResult = -1;
	}

	@Override
	public void onReset() {
		Log.d("LINK", "no device found");
	}

	/** Shows the baby's state and breath rate, hands the state to the self-test and alarms. */
	@Override
	public void onStatus(BabyState state) {
		// isError overrides babyStatus, so an error frame always shows the error label.
		BabyStatus status = state.isError ? BabyStatus.BABY_STATUS_ERROR : state.babyStatus;
		// baby_status is indexed by ordinal, so it must hold one label per BabyStatus value in
		// declaration order.
		final String label = getResources().getStringArray(R.array.baby_status)[status.ordinal()];
		// The rate is hidden at 0 or below; a rate of 32 shows "32 bpm".
		final String rate = state.breathRate > 0 ? state.breathRate + " bpm" : "";
		// Copied once because dataListener is volatile and can be cleared between the check and
		// the call.
		StatusCallback listener = dataListener;
		if (listener != null) {
			// Called on the link's thread, unlike onIndex, which posts to the UI thread.
			listener.onStatusText(label);
		}
		// Runs on the link's thread; storeActivity posts its own redraw.
		storeActivity(status);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stateText.setText(label);
				breathRateText.setText(rate);
			}
		});
		// Checked for every status frame; checkAlarm does its own filtering and spacing.
		checkAlarm(status);
	}

	/**
	 * Apnea always alarms; slow and rapid breath, no baby and wake-up only where their setting is
	 * on, and nothing while monitoring is off. The alarm sounds at the alarm volume, vibrates where
	 * vibrate is on, and comes again only after alarmDelayMs.
	 */
	public void checkAlarm(BabyStatus status) {
		boolean enabled;
		switch (status) {
			case BABY_STATUS_APNEA: enabled = true; break;
			case BABY_STATUS_BR_SLOW: enabled = AppConfig.slowBreathAlarm; break;
			case BABY_STATUS_BR_RAPID: enabled = AppConfig.rapidBreathAlarm; break;
			case BABY_STATUS_NOBABY: enabled = AppConfig.noBabyAlarm; break;
			case BABY_STATUS_WAKEUP: enabled = AppConfig.wakeupAlarm; break;
			default: enabled = false;
		}
		if (!enabled || !AppConfig.monitorOn) {
			return;
		}
		// Counts every qualifying event, including those the delay holds back.
		alarmState.eventCount++;
		long now = SystemClock.elapsedRealtime();
		// With a delay of 60 s, an event 20 s after the last alarm is counted but silent.
		if (alarmTime > 0 && now - alarmTime < alarmState.alarmDelayMs) {
			return;
		}
		alarmTime = now;
		if (AppConfig.vibrateAlarm) {
			// Both the vibration and the tone last alarmLimitMs.
			vibrator.vibrate(alarmState.alarmLimitMs);
		}
		// A new ToneGenerator for each alarm; its volume runs from 0 to 100.
		new ToneGenerator(AudioManager.STREAM_ALARM, AppConfig.alarmVolume)
				.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, alarmState.alarmLimitMs);
	}

	/**
	 * Stores the baby's activity (sleep, moving, off the mat) in status_simplify when it changes,
	 * and redraws the sleep log.
	 */
	public void storeActivity(BabyStatus status) {
		// Wake-up counts as moving, and no baby counts as absence; any other status stores nothing
		// and leaves lastActivity as it is.
		String activity = status == BabyStatus.BABY_STATUS_SLEEPING ? "sleep"
				: status == BabyStatus.BABY_STATUS_MOVING || status == BabyStatus.BABY_STATUS_WAKEUP ? "moving"
				: status == BabyStatus.BABY_STATUS_NOBABY || status == BabyStatus.BABY_STATUS_ABSENCE ? "absence"
				: null;
		if (activity == null || activity.equals(lastActivity)) {
			return;
		}
		lastActivity = activity;
		Date now = new Date();
		// Date and time come from one Date, so they agree even across midnight; HH:mm matches the
		// characters loadDay parses.
		storeActivity(new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm").format(now), activity);
		runOnUiThread(new RefreshViewsTask(this));
	}

	public void storeActivity(String date, String time, String activity) {
		// Every change becomes a new row and none is updated; simplify_upload is always written as
		// "0" here.
		ContentValues row = new ContentValues();
		row.put("simplify_date", date);
		row.put("simplify_time", time);
		row.put("simplify_status", activity);
		row.put("simplify_upload", "0");
		// Rows that share a time are told apart by id, and loadDay lets the later insert win.
		sleepDb.insert("status_simplify", null, row);
	}

	/** A sample of the mat's signal, for the self-test, handed on on the UI thread. */
	@Override
	public void onIndex(final int value) {
		// Copied once because the volatile field can change before the post runs.
		final StatusCallback listener = dataListener;
		if (listener != null) {
			// The self-test redraws its pages from here: on the UI thread, in order.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onStatusCode(value);
				}
			});
		}
	}

	/** Keeps the reading in Celsius and shows it in the unit the settings choose. */
	@Override
	public void onTemperature(final float temperature) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Written on the UI thread, where it is also shown.
				averageValue = temperature;
				// Unit 0 shows Celsius and any other value shows Fahrenheit, so 36.5 °C shows 97.7
				// °F.
				if (AppConfig.temperatureUnit == 0) {
					temperatureText.setText(String.format(PackedStrings.decodeString(2875), averageValue)
							+ PackedStrings.decodeString(2876));
				} else {
					temperatureText.setText(String.format(PackedStrings.decodeString(2877),
							averageValue * 9.0F / 5.0F + 32.0F) + PackedStrings.decodeString(2878));
				}
			}
		});
	}

	@Override
	public void onVersionCode(String version) {
		// Kept in AppConfig for other screens to read.
		AppConfig.appVersion = version;
	}

	@Override
	public void onSleepRecord(SleepRecord record) {
		// events must not be null; its size is logged first.
		Log.d("SLEEPLOG", record.year + "-" + record.month + "-" + record.day + " " + record.events.size());
		// Each change of the downloaded day is stored as a live one is.
		String date = String.format("%04d-%02d-%02d", record.year, record.month, record.day);
		// Starts null for each record, so its first event is always stored, even when the live log
		// already holds that activity.
		String previous = null;
		for (SleepEvent event : record.events) {
			String activity = event.activity == BabyActivity.BABY_SLEEPING ? "sleep"
					: event.activity == BabyActivity.BABY_MOVING ? "moving"
					: event.activity == BabyActivity.BABY_ABSENCE ? "absence"
					: null;
			// BABY_NONE_STATE maps to null and is skipped without resetting previous, so sleep,
			// none, sleep stores a single row.
			if (activity != null && !activity.equals(previous)) {
				previous = activity;
				// Rows are added, never replaced, so downloading the same day twice stores its
				// changes twice.
				storeActivity(date, String.format("%02d:%02d", event.hour, event.minute), activity);
			}
		}
		// One redraw for the whole record, after all its rows are stored.
		runOnUiThread(new RefreshViewsTask(this));
	}

	// The other reports are logged: nothing on screen shows them.
	@Override
	public void onSettings(DeviceSettings settings) {
		Log.d("REPORT", "settings " + settings.firstAlarmValue + " " + settings.secondAlarmValue);
	}

	@Override
	public void onDeviceTime(int year, int month, int day, int hour, int minute, int second) {
		Log.d("REPORT", "time " + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
	}

	@Override
	public void onBatteryInfo(String soh, String firmware, int extra, int result) {
		Log.d("REPORT", "battery " + soh + " " + firmware + " " + extra + " " + result);
	}

	@Override
	public void onDeviceLabel(DeviceLabel label) {
		Log.d("REPORT", "label " + label.hex);
	}

	@Override
	public void onDebugInfo(DebugInfo info) {
		Log.d("REPORT", "debug " + info.hex);
	}

	@Override
	public void onDeviceDetails(DeviceDetails details) {
		Log.d("REPORT", "details " + details.secondaryId);
	}

	@Override
	public void onSleepMetrics(SleepMetrics metrics) {
	}

	@Override
	public void onRateTimeline(RateTimeline timeline) {
		Log.d("REPORT", "rate points " + timeline.points.size());
	}

	/**
	 * Each numbered frame is logged as its code and up to two numbers, with zero where a frame has
	 * fewer.
	 */
	@Override public void onCommand06() { report("06", 0, 0); }
	@Override public void onCommand07(int value, int word) { report("07", value, word); }
	/**
	 * The flag is logged as 1 or 0.
	 */
	@Override public void onCommand09(boolean enabled) { report("09", enabled ? 1 : 0, 0); }
	@Override public void onCommand0B(int value) { report("0B", value, 0); }
	@Override public void onCommand0D(int value) { report("0D", value, 0); }
	@Override public void onCommand21() { report("21", 0, 0); }
	@Override public void onCommand31(int value) { report("31", value, 0); }
	@Override public void onCommand32(int value) { report("32", value, 0); }
	@Override public void onCommand33(int value) { report("33", value, 0); }
	@Override public void onCommand0C(int value) { report("0C", value, 0); }
	@Override public void onCommandB050(int value) { report("B050", value, 0); }
	@Override public void onCommandB051(int first, int second) { report("B051", first, second); }
	/**
	 * The id and text go into the code part of the log line.
	 */
	@Override public void onCommandB052(String id, String text, int version) { report("B052 " + id + " " + text, version, 0); }
	@Override public void onCommandB110(int value) { report("B110", value, 0); }
	@Override public void onCommandB112(int value) { report("B112", value, 0); }
	@Override public void onCommandB141(int value) { report("B141", value, 0); }
	@Override public void onCommandB142(int value) { report("B142", value, 0); }
	@Override public void onCommandB161(int first, int second) { report("B161", first, second); }
	@Override public void onCommandB162(int first, int second) { report("B162", first, second); }
	@Override public void onCommandB163(int first, int second) { report("B163", first, second); }
	@Override public void onCommandB250(int first, int second) { report("B250", first, second); }
	@Override public void onCommandB252(int first, int second) { report("B252", first, second); }
	@Override public void onCommandB253(int first, int second) { report("B253", first, second); }

	public void report(String code, int first, int second) {
		// Log only; nothing is stored or shown.
		Log.d("REPORT", code + " " + first + " " + second);
	}

	/** The sleep-log panel on sleepLogPanel, its calendar dialog, and today's log. */
	public void setupSleepLog() {
		// Opened first, because selectDate at the end queries it.
		sleepDb = new AppDatabaseHelper(this).getWritableDatabase();
		getLayoutInflater().inflate(R.layout.sleep_log, (ViewGroup) sleepLogPanel, true);
		logDailyButton = (Button) sleepLogPanel.findViewById(R.id.log_day);
		logWeekButton = (Button) sleepLogPanel.findViewById(R.id.log_week);
		logMonthButton = (Button) sleepLogPanel.findViewById(R.id.log_month);
		clockView = (TextView) sleepLogPanel.findViewById(R.id.log_clock);
		sleepAllDayTitle = (TextView) sleepLogPanel.findViewById(R.id.log_title);
		leftTitleText = (TextView) sleepLogPanel.findViewById(R.id.log_left);
		rightValueText = (TextView) sleepLogPanel.findViewById(R.id.log_right);
		detailText = (TextView) sleepLogPanel.findViewById(R.id.log_detail);
		chartContainer = (ViewGroup) sleepLogPanel.findViewById(R.id.log_chart_a);
		barContainer = (ViewGroup) sleepLogPanel.findViewById(R.id.log_chart_b);
		chartContainerD = (ViewGroup) sleepLogPanel.findViewById(R.id.log_chart_d);
		chartContainerE = (ViewGroup) sleepLogPanel.findViewById(R.id.log_chart_e);
		secondaryContainer = (ViewGroup) sleepLogPanel.findViewById(R.id.log_secondary);
		// Inflated without being attached, so they are not in the panel yet.
		sleepListLayout = getLayoutInflater().inflate(R.layout.sleeplog_list, secondaryContainer, false);
		infoView = getLayoutInflater().inflate(R.layout.sleeplog_info, secondaryContainer, false);
		listView = (ListView) sleepListLayout.findViewById(R.id.log_list);
		// The month view reuses the week adapter; both read the rows built by row().
		dayAdapter = new SleepLogAdapter(this, dayItems);
		weekAdapter = new SleepLogWeekAdapter(this, weekItems);
		monthAdapter = new SleepLogWeekAdapter(this, monthItems);
		logDailyButton.setOnClickListener(new TabSelectClick(this));
		logWeekButton.setOnClickListener(new WeekViewClickListener(this));
		logMonthButton.setOnClickListener(new MonthViewClickListener(this));
		sleepLogPanel.findViewById(R.id.log_prev).setOnClickListener(new PrevDateClick(this));
		sleepLogPanel.findViewById(R.id.log_next).setOnClickListener(new NextDateClick(this));
		sleepLogPanel.findViewById(R.id.log_date).setOnClickListener(new DatePickerClickListener(this));
		sleepLogPanel.findViewById(R.id.log_toggle).setOnClickListener(new ToggleAdapterClickListener(this));
		sleepLogPanel.findViewById(R.id.log_clarity).setOnClickListener(new ClarityDialogClickListener(this));
		sleepLogPanel.findViewById(R.id.log_reference).setOnClickListener(new SleepReferenceClickListener(this));
		sleepLogPanel.findViewById(R.id.log_apnea).setOnClickListener(new ApneaStatsClickListener(this));

		calendarDialog = new Dialog(this);
		calendarDialog.setContentView(R.layout.dialog_calendar);
		sleepCalendarView = (CalendarView) calendarDialog.findViewById(R.id.sleep_calendar);
		// The date picked is handed to CalendarDateChangeListener; confirm and reset act on it.
		sleepCalendarView.setOnDateChangeListener(new CalendarDateChangeListener(this));
		calendarDialog.findViewById(R.id.calendar_confirm).setOnClickListener(new CalendarConfirmClickListener(this));
		calendarDialog.findViewById(R.id.calendar_reset).setOnClickListener(new CalendarResetClickListener(this));
		// Shows today; this needs the buttons and adapters above to exist.
		selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** Shows the log of the given day (month from 0) in the current view: day, week or month. */
	public void selectDate(int year, int month, int day) {
		// Month counts from 0, so (year, 0, 31) is January 31; Calendar is lenient by default, so
		// a day past the month's end rolls into the next month.
		calendar.set(year, month, day);
		selectedDate = calendar.getTime();
		// Runs RefreshViewsTask directly on this thread, then clicks the current view's button so
		// that view redraws as well.
		new RefreshViewsTask(this).run();
		(isWeekLog ? logWeekButton : isMonthLog ? logMonthButton : logDailyButton).performClick();
	}

	/** Loads the selected day's changes into the day list and its minutes into dayMinutes. */
	public static void prepareRefresh(MainActivity activity) {
		// The date text and the day rows always come from the same selectedDate.
		activity.dateString = activity.dateFormat.format(activity.selectedDate);
		// Cleared first because loadDay appends to the list it is given.
		activity.dayItems.clear();
		activity.dayMinutes = activity.loadDay(activity.selectedDate, activity.dayItems);
	}

	/**
	 * The day's minutes, each holding the activity stored last before it (1 sleep, 2 moving, 3 off
	 * the mat, 0 nothing yet), up to now for today; rows, when given, get the day's changes.
	 */
	public byte[] loadDay(Date day, ArrayList<HashMap<String, Object>> rows) {
		// 1440 minutes of the day; each byte holds an activity code.
		byte[] minutes = new byte[24 * 60];
		String date = dateFormat.format(day);
		Calendar now = Calendar.getInstance();
		// For today, end is the current minute, so later minutes stay 0; at 10:30 end is 630.
		int end = date.equals(dateFormat.format(now.getTime()))
				? now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) : minutes.length;
		Cursor cursor = sleepDb.query("status_simplify", new String[]{"simplify_time", "simplify_status"},
				"simplify_date = ?", new String[]{date}, null, null, "simplify_time, id");
		while (cursor.moveToNext()) {
			String time = cursor.getString(0);
			// The time must be HH:mm; 21:05 gives 1265.
			int from = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
			// The word's index in ACTIVITIES plus one gives sleep 1, moving 2 and absence 3; an
			// unknown word gives 0.
			byte activity = (byte) (Arrays.asList(ACTIVITIES).indexOf(cursor.getString(1)) + 1);
			// Math.min keeps a future row's range empty instead of inverted, which Arrays.fill
			// would reject: a row at 11:00 with end 630 fills nothing.
			Arrays.fill(minutes, Math.min(from, end), end, activity);
			// The week and month views pass null and need only the minutes.
			if (rows != null) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("time", time);
				row.put("status", cursor.getString(1));
				rows.add(row);
			}
		}
		cursor.close();
		return minutes;
	}

	/** Minutes of the day with that activity: all day, in the day interval, outside it. */
	public int[] totals(byte[] minutes, int activity) {
		// Holds {all day, in the interval, outside it}.
		int[] totals = new int[3];
		for (int minute = 0; minute < minutes.length; minute++) {
			if (minutes[minute] == activity) {
				totals[0]++;
				// An interval that wraps midnight, with start after end, counts from start to
				// midnight and from midnight to end: 1260 to 420 takes minutes 1300 and 100. Equal
				// start and end leave no minute in the interval.
				boolean daytime = AppConfig.dayStart <= AppConfig.dayEnd
						? minute >= AppConfig.dayStart && minute < AppConfig.dayEnd
						: minute >= AppConfig.dayStart || minute < AppConfig.dayEnd;
				totals[daytime ? 1 : 2]++;
			}
		}
		return totals;
	}

	public String duration(int minutes) {
		// 135 minutes passes 2 and 15 to R.string.duration.
		return getString(R.string.duration, minutes / 60, minutes % 60);
	}

	/** The selected day's all-day, day and night sleep. */
	public void updateSleepSummary() {
		// Code 1 is sleep; dayMinutes must already be loaded, as prepareRefresh does.
		int[] sleep = totals(dayMinutes, 1);
		dailyAllDayText = getString(R.string.sleep_all_day, duration(sleep[0]));
		dailyDayText = getString(R.string.sleep_day, duration(sleep[1]));
		dailyNightText = getString(R.string.sleep_night, duration(sleep[2]));
	}

	/** The week (Sunday to Saturday) of the selected day: a row a day and the daily averages. */
	public void computeWeeklySleep() {
		weekItems.clear();
		// A clone, so calendar keeps the selected day.
		Calendar day = (Calendar) calendar.clone();
		// DAY_OF_WEEK is 1 for Sunday, so 1 minus it steps back to Sunday; a Wednesday (4) goes
		// back 3 days.
		day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
		int[] sum = new int[3];
		for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
			// One query per day, seven per refresh.
			weekSleep[i] = totals(loadDay(day.getTime(), null), 1);
			weekItems.add(row(new SimpleDateFormat("EEE MM/dd").format(day.getTime()), weekSleep[i]));
			for (int j = 0; j < 3; j++) {
				sum[j] += weekSleep[i][j];
			}
		}
		// Averages are integer divisions over all seven days, including empty and future ones.
		weekAllDaySummary = getString(R.string.sleep_all_day, duration(sum[0] / 7));
		napSummary = getString(R.string.sleep_day, duration(sum[1] / 7));
		nightSleepSummary = getString(R.string.sleep_night, duration(sum[2] / 7));
	}

	/** The month of the selected day: a row a day and the daily averages. */
	public void loadMonthStats() {
		monthItems.clear();
		Calendar day = (Calendar) calendar.clone();
		// 28 to 31, depending on the month.
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		monthSleep = new int[days][];
		int[] sum = new int[3];
		for (int i = 0; i < days; i++) {
			// Only the clone's day changes, so calendar stays on the selected day.
			day.set(Calendar.DAY_OF_MONTH, i + 1);
			byte[] minutes = loadDay(day.getTime(), null);
			int[] sleep = totals(minutes, 1);
			int bedtime = 0;
			// Takes the last minute where sleep begins after a minute without sleep. A day asleep
			// from minute 0 that never starts sleep again has bedtime 0, which the bedtime chart
			// treats as no sleep.
			for (int minute = 1; minute < minutes.length; minute++) {
				if (minutes[minute] == 1 && minutes[minute - 1] != 1) {
					bedtime = minute;
				}
			}
			// The row is sleep, sleep plus moving (on the mat), off the mat, and bedtime.
			monthSleep[i] = new int[]{sleep[0], sleep[0] + totals(minutes, 2)[0], totals(minutes, 3)[0], bedtime};
			// The list row shows the day and night split of sleep, not the monthSleep row.
			monthItems.add(row(monthDayFormat.format(day.getTime()), sleep));
			for (int j = 0; j < 3; j++) {
				// Here sum[1] and sum[2] add on-mat and off-mat minutes, unlike the week, where
				// they add day and night sleep.
				sum[j] += monthSleep[i][j];
			}
		}
		// Integer averages over every day of the month, including future ones.
		avgTotalText = getString(R.string.sleep_all_day, duration(sum[0] / days));
		avgInsideText = getString(R.string.on_mat, duration(sum[1] / days));
		avgOutsideText = getString(R.string.off_mat, duration(sum[2] / days));
	}

	private HashMap<String, Object> row(String name, int[] sleep) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		// These keys are the ones the log adapters read.
		row.put("DateName", name);
		row.put("DayTime", duration(sleep[1]));
		row.put("NightTime", duration(sleep[2]));
		return row;
	}

	/** The selected day's activity minutes per hour. */
	public int[] perHour(int activity) {
		int[] hours = new int[24];
		// Sleep from 1:50 to 3:00 gives ten minutes in hour 1 and sixty in hour 2.
		for (int minute = 0; minute < dayMinutes.length; minute++) {
			if (dayMinutes[minute] == activity) {
				hours[minute / 60]++;
			}
		}
		return hours;
	}

	public void refreshChartB() {
		// The day charts need dayMinutes to be loaded first.
		chart(chartContainer, R.string.mat_status_sleep, perHour(1), R.color.sleep);
	}

	public void refreshChartC() {
		chart(barContainer, R.string.mat_status_moving, perHour(2), R.color.moving);
	}

	public void refreshChartD() {
		chart(chartContainerD, R.string.mat_status_absence, perHour(3), R.color.absence);
	}

	/** The selected day's sleep in the day interval and outside it. */
	public void refreshChartE() {
		int[] sleep = totals(dayMinutes, 1);
		// Two points: sleep in the day interval and sleep outside it.
		chart(chartContainerE, R.string.total_sleep_time, new int[]{sleep[1], sleep[2]}, R.color.sleep);
	}

	/** Sleep in the day interval, each day of the week. */
	public void refreshWeekChartPrimary() {
		// Needs computeWeeklySleep to have run.
		chart(chartContainer, R.string.day_sleep, column(weekSleep, 1), R.color.sleep);
	}

	/** Sleep outside the day interval, each day of the week. */
	public void refreshWeekChartSecondary() {
		chart(barContainer, R.string.night_sleep, column(weekSleep, 2), R.color.sleep);
	}

	/** Sleep each day of the month. */
	public void refreshWeekChart() {
		// Needs loadMonthStats to have run.
		chart(chartContainer, R.string.total_sleep_time, column(monthSleep, 0), R.color.sleep);
	}

	/** The minute the last sleep of each day of the month began, a point for each day with sleep. */
	public void refreshBedtimeChart() {
		ChartData data = new ChartData();
		data.labels = new String[]{getString(R.string.bedtime)};
		data.indices = new int[]{getResources().getColor(R.color.moving)};
		data.styles = new e.a.e.f[]{e.a.e.f.CIRCLE};
		data.chartSeries = chartBuilder.createChart(new int[0]);
		chartBuilder.applyPointStyles(data.chartSeries, data.indices, data.styles);
		// Counted first so the arrays are sized exactly.
		int count = 0;
		for (int[] day : monthSleep) {
			if (day[3] > 0) {
				count++;
			}
		}
		double[] xs = new double[count];
		double[] ys = new double[count];
		for (int i = 0, point = 0; i < monthSleep.length; i++) {
			if (monthSleep[i][3] > 0) {
				// x is the day of the month from 1, and y is the bedtime minute.
				xs[point] = i + 1;
				ys[point++] = monthSleep[i][3];
			}
		}
		// The y axis spans the whole day, 0 to 1440 minutes.
		chartBuilder.applyChartLayout(data.chartSeries, data.labels[0], "", "", 1, monthSleep.length, 0, 1440,
				monthSleep.length, 4);
		showChart(barContainer, chartBuilder.buildPairedSeries(data.labels,
				Collections.singletonList(xs), Collections.singletonList(ys)), data.chartSeries);
	}

	private static int[] column(int[][] rows, int index) {
		int[] values = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			values[i] = rows[i][index];
		}
		return values;
	}

	/** A line through the values, numbered from 1, from 0 up to the largest. */
	private void chart(ViewGroup container, int titleId, int[] values, int color) {
		ChartData data = new ChartData();
		data.labels = new String[]{getString(titleId)};
		double[] points = new double[values.length];
		// max starts at 1, so a series of all zeros still gets a nonzero axis range.
		int max = 1;
		for (int i = 0; i < values.length; i++) {
			points[i] = values[i];
			max = Math.max(max, values[i]);
		}
		data.values = Collections.singletonList(points);
		data.chartSeries = chartBuilder.createChart(new int[]{getResources().getColor(color)});
		// The x axis runs from 1 to the number of values.
		chartBuilder.applyChartLayout(data.chartSeries, data.labels[0], "", "", 1, values.length, 0, max,
				values.length, 4);
		showChart(container, chartBuilder.buildSeries(data.labels, data.values), data.chartSeries);
	}

	private void showChart(ViewGroup container, e.a.f.d_2 dataset, e.a.g.d_2 renderer) {
		// Replaces any chart drawn before.
		container.removeAllViews();
		container.addView(new ChartView(this, dataset, renderer),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates a panel with its title; a button whose listener is null stays hidden. */
	private View panel(int titleId, View.OnClickListener open, View.OnClickListener home,
					   View.OnClickListener done, View.OnClickListener back) {
		// Inflated without attaching; the panel is added to contentContainer when it is shown.
		View panel = getLayoutInflater().inflate(R.layout.main_panel, contentContainer, false);
		((TextView) panel.findViewById(R.id.panel_title)).setText(titleId);
		int[] ids = {R.id.panel_open, R.id.panel_home, R.id.panel_done, R.id.panel_back};
		View.OnClickListener[] listeners = {open, home, done, back};
		for (int i = 0; i < ids.length; i++) {
			View button = panel.findViewById(ids[i]);
			button.setOnClickListener(listeners[i]);
			// Buttons without a listener are GONE, so they take no space.
			button.setVisibility(listeners[i] == null ? View.GONE : View.VISIBLE);
		}
		return panel;
	}

	/**
	 * A panel other than the home screen is showing: the tabs stay off until a home button or the
	 * back key brings the home screen back.
	 */
	public void setupViews() {
		// The tabs are switched on again by the home tab listener, which onKeyDown also uses.
		homeTab.setClickable(false);
		settingsTab.setClickable(false);
		deviceTab.setClickable(false);
		breathTab.setClickable(false);
		panelTab.setClickable(false);
	}

	/** Redraws settingsPanel, the settings page, for the key just selected. */
	public void refreshView() {
		setupViews();
		// setupViews runs first, so the tabs are off while settings show.
		settingsAdapter.notifyDataSetChanged();
	}

	/**
	 * The air-care panel, opened from the home screen and the sleep-log panel, with its switches,
	 * buttons and sockets; a socket's reply is shown on it.
	 */
	public void setupAircare() {
		serverAddress = getString(R.string.socket_server);
		// Only home and back buttons; back uses the same listener as the title bar's back.
		aircareDeviceView = panel(R.string.aircare, null, new HomeTabClickListener(this), null,
				new BackKeyClickListener2(this));
		getLayoutInflater().inflate(R.layout.aircare_panel, (ViewGroup) aircareDeviceView, true);
		socketReply = (TextView) aircareDeviceView.findViewById(R.id.socket_reply);
		closeButton = (ImageView) aircareDeviceView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new AlarmSwitchClickListener(this));
		modeButton3 = (ImageView) aircareDeviceView.findViewById(R.id.mode_button3);
		modeButton3.setOnClickListener(new DeviceSwitchClickListener(this));
		audioMode1Button = (ImageView) aircareDeviceView.findViewById(R.id.audio_mode1_button);
		audioMode1Button.setOnClickListener(new MainSwitchClickListener(this));
		audioMode2Button = (ImageView) aircareDeviceView.findViewById(R.id.audio_mode2_button);
		audioMode2Button.setOnClickListener(new LeftSwitchClickListener(this));
		audioMode3Button = (ImageView) aircareDeviceView.findViewById(R.id.audio_mode3_button);
		audioMode3Button.setOnClickListener(new RightSwitchClickListener(this));
		firstPrefSwitch = (ImageView) aircareDeviceView.findViewById(R.id.first_pref_switch);
		firstPrefSwitch.setOnClickListener(new PreferenceToggleClickListener(this));
		secondPrefSwitch = (ImageView) aircareDeviceView.findViewById(R.id.second_pref_switch);
		secondPrefSwitch.setOnClickListener(new SecondPrefSwitchClickListener(this));
		thirdPrefSwitch = (ImageView) aircareDeviceView.findViewById(R.id.third_pref_switch);
		thirdPrefSwitch.setOnClickListener(new ThirdPrefSwitchClickListener(this));
		mode1Button = (ImageView) aircareDeviceView.findViewById(R.id.mode1_button);
		mode1Button.setOnClickListener(new ToggleSwitchClickListener(this));
		mode2Button = (ImageView) aircareDeviceView.findViewById(R.id.mode2_button);
		mode2Button.setOnClickListener(new SecondToggleClickListener(this));
		socketMode2Button = (ImageView) aircareDeviceView.findViewById(R.id.socket_mode2_button);
		socketMode2Button.setOnClickListener(new SwitchClickListener(this));
		switchButton = (ImageView) aircareDeviceView.findViewById(R.id.switch_button);
		switchButton.setOnClickListener(new SwitchToggleClickListener(this));
		mode3Button = (ImageView) aircareDeviceView.findViewById(R.id.mode3_button);
		mode3Button.setOnClickListener(new SwitchToggleClickListener2(this));
		socketMode1Button = (ImageView) aircareDeviceView.findViewById(R.id.socket_mode1_button);
		socketMode1Button.setOnClickListener(new SwitchToggleClickListener22(this));
		socketMode3Button = (ImageView) aircareDeviceView.findViewById(R.id.socket_mode3_button);
		socketMode3Button.setOnClickListener(new SwitchToggleClickListener3(this));
		modeButton1 = (ImageView) aircareDeviceView.findViewById(R.id.mode_button1);
		modeButton1.setOnClickListener(new SwitchToggleClickListener4(this));
		toggleSwitchView = (ImageView) aircareDeviceView.findViewById(R.id.toggle_switch_view);
		toggleSwitchView.setOnClickListener(new ToggleSwitchClick(this));
		musicMode3Button = (ImageView) aircareDeviceView.findViewById(R.id.music_mode3_button);
		musicMode3Button.setOnClickListener(new ToggleSwitchClickListener2(this));
		firstPairedSwitch = (ImageView) aircareDeviceView.findViewById(R.id.first_paired_switch);
		firstPairedSwitch.setOnClickListener(new ToggleSwitchTwoClick(this));
		secondPairedSwitch = (ImageView) aircareDeviceView.findViewById(R.id.second_paired_switch);
		secondPairedSwitch.setOnClickListener(new ToggleSwitchThreeClick(this));
		musicMode1Button = (ImageView) aircareDeviceView.findViewById(R.id.music_mode1_button);
		musicMode1Button.setOnClickListener(new ToggleSwitchFourClick(this));
		musicMode2Button = (ImageView) aircareDeviceView.findViewById(R.id.music_mode2_button);
		musicMode2Button.setOnClickListener(new ToggleSwitchFiveClick(this));
		socketSwitch1 = (ImageView) aircareDeviceView.findViewById(R.id.socket_switch1);
		socketSwitch1.setOnClickListener(new PrimarySwitchClickListener(this));
		socketSwitch2 = (ImageView) aircareDeviceView.findViewById(R.id.socket_switch2);
		socketSwitch2.setOnClickListener(new SecondarySwitchClickListener(this));
		socketSwitch3 = (ImageView) aircareDeviceView.findViewById(R.id.socket_switch3);
		socketSwitch3.setOnClickListener(new SocketSwitch3ClickListener(this));
		socketSwitch4 = (ImageView) aircareDeviceView.findViewById(R.id.socket_switch4);
		socketSwitch4.setOnClickListener(new SocketSwitch4ClickListener(this));
		socketSwitch5 = (ImageView) aircareDeviceView.findViewById(R.id.socket_switch5);
		socketSwitch5.setOnClickListener(new SocketSwitch5ClickListener(this));
		sendSwitch = (ImageView) aircareDeviceView.findViewById(R.id.send_switch);
		sendSwitch.setOnClickListener(new SendSwitchClickListener(this));
		bImage = (ImageView) aircareDeviceView.findViewById(R.id.b_image);
		bImage.setOnTouchListener(new BPressTouchListener(this));
		cImage = (ImageView) aircareDeviceView.findViewById(R.id.c_image);
		cImage.setOnTouchListener(new ButtonPressTouchListener(this));
		babyModeButtonO5 = (ImageView) aircareDeviceView.findViewById(R.id.baby_mode_button_o5);
		babyModeButtonO5.setOnTouchListener(new ButtonPressTouchListener2(this));
		fadeButton = (ImageView) aircareDeviceView.findViewById(R.id.fade_button);
		fadeButton.setOnTouchListener(new ButtonTouchListener(this));
		jumpButton = (ImageView) aircareDeviceView.findViewById(R.id.jump_button);
		jumpButton.setOnTouchListener(new ButtonTouchTwoListener(this));
		gImage = (ImageView) aircareDeviceView.findViewById(R.id.g_image);
		gImage.setOnTouchListener(new GPressTouchListener(this));
		lessImage = (ImageView) aircareDeviceView.findViewById(R.id.less_image);
		lessImage.setOnTouchListener(new ImageViewTouchListener(this));
		babyModeButton = (ImageView) aircareDeviceView.findViewById(R.id.baby_mode_button);
		babyModeButton.setOnTouchListener(new BabyModeTouchListener(this));
		directionButton = (ImageView) aircareDeviceView.findViewById(R.id.direction_button);
		directionButton.setOnTouchListener(new BabyModeTouchListener2(this));
		babyModeButtonE = (ImageView) aircareDeviceView.findViewById(R.id.baby_mode_button_e);
		babyModeButtonE.setOnTouchListener(new BabyModeTouchListener3(this));
		audioLessButton = (ImageView) aircareDeviceView.findViewById(R.id.audio_less_button);
		audioLessButton.setOnTouchListener(new LessButtonTouchListener(this));
		lessButtonL5 = (ImageView) aircareDeviceView.findViewById(R.id.less_button_l5);
		lessButtonL5.setOnTouchListener(new LessButtonTouchListener2(this));
		thirdLessButton = (ImageView) aircareDeviceView.findViewById(R.id.third_less_button);
		thirdLessButton.setOnTouchListener(new LessButtonTouchListener3(this));
		secondLessButton = (ImageView) aircareDeviceView.findViewById(R.id.second_less_button);
		secondLessButton.setOnTouchListener(new SecondLessButtonTouchListener(this));
		babyModeButtonF = (ImageView) aircareDeviceView.findViewById(R.id.baby_mode_button_f);
		babyModeButtonF.setOnTouchListener(new ModeTouchListener(this));
		muteButton = (ImageView) aircareDeviceView.findViewById(R.id.mute_button);
		muteButton.setOnTouchListener(new MuteTouchListener(this));
		audioMuteButton = (ImageView) aircareDeviceView.findViewById(R.id.audio_mute_button);
		audioMuteButton.setOnTouchListener(new RightMuteTouchListener(this));
		plusButton = (ImageView) aircareDeviceView.findViewById(R.id.plus_button);
		plusButton.setOnTouchListener(new PlusButtonTouchListener(this));
		plusButtonG = (ImageView) aircareDeviceView.findViewById(R.id.plus_button_g);
		plusButtonG.setOnTouchListener(new PlusButtonTouchListener2(this));
		switchImage = (ImageView) aircareDeviceView.findViewById(R.id.switch_image);
		switchImage.setOnTouchListener(new PlusButtonTouchListener3(this));
		plusButtonM5 = (ImageView) aircareDeviceView.findViewById(R.id.plus_button_m5);
		plusButtonM5.setOnTouchListener(new PlusPressTouchListener(this));
		audioPlusButton = (ImageView) aircareDeviceView.findViewById(R.id.audio_plus_button);
		audioPlusButton.setOnTouchListener(new SecondPlusTouchListener(this));
		powerButton = (ImageView) aircareDeviceView.findViewById(R.id.power_button);
		powerButton.setOnTouchListener(new PowerButtonTouchListener(this));
		powerButton2 = (ImageView) aircareDeviceView.findViewById(R.id.power_button2);
		powerButton2.setOnTouchListener(new PowerButtonTouchListener2(this));
		powerButton3 = (ImageView) aircareDeviceView.findViewById(R.id.power_button3);
		powerButton3.setOnTouchListener(new PowerButtonTouchListener3(this));
		lightButtonD = (ImageView) aircareDeviceView.findViewById(R.id.light_button_d);
		lightButtonD.setOnTouchListener(new PowerPressTouchListener(this));
		modeButtonA = (ImageView) aircareDeviceView.findViewById(R.id.mode_button_a);
		modeButtonA.setOnTouchListener(new PowerTouchListener(this));
		audioPowerButton = (ImageView) aircareDeviceView.findViewById(R.id.audio_power_button);
		audioPowerButton.setOnTouchListener(new SecondPowerTouchListener(this));
		pImage = (ImageView) aircareDeviceView.findViewById(R.id.p_image);
		pImage.setOnTouchListener(new PressTouchListener(this));
		rImage = (ImageView) aircareDeviceView.findViewById(R.id.r_image);
		rImage.setOnTouchListener(new RButtonTouchListener(this));
		wImage = (ImageView) aircareDeviceView.findViewById(R.id.w_image);
		wImage.setOnTouchListener(new WaveTouchListener(this));
		yImage = (ImageView) aircareDeviceView.findViewById(R.id.y_image);
		yImage.setOnTouchListener(new YPressTouchListener(this));
		// Entry buttons to the panel on both the home and sleep-log panels.
		getLayoutInflater().inflate(R.layout.aircare_open, (ViewGroup) homePanel, true)
				.findViewById(R.id.aircare_open).setOnClickListener(new ShowPanelClick(this));
		getLayoutInflater().inflate(R.layout.aircare_open, (ViewGroup) sleepLogPanel, true)
				.findViewById(R.id.aircare_open).setOnClickListener(new ShowPanelTwoClick(this));
		// Filtered on this class's name, which sendPayload hands to NetworkCheckTask;
		// RECEIVER_NOT_EXPORTED keeps out other apps' broadcasts.
		registerReceiver(replyReceiver, new IntentFilter(MainActivity.class.getName()), RECEIVER_NOT_EXPORTED);
	}

	/** The air-care panel is showing: the tabs stay off until a home button or back. */
	public void showAircareScreen() {
		setupViews();
	}

	/** Sends a smart socket its new state; NetworkCheckTask broadcasts the reply to replyReceiver. */
	public void sendPayload(String url, int tag) {
		// tag is only logged.
		Log.d("SOCKET", tag + " " + url);
		// The action passed here is the one replyReceiver filters on.
		new NetworkCheckTask(this, MainActivity.class.getName()).execute(url);
	}

	public final BroadcastReceiver replyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A reply with no result shows no_reply.
			String reply = intent.getStringExtra("result");
			socketReply.setText(reply != null ? reply : getString(R.string.no_reply));
		}
	};

	/** The music panel's controls on devicePanel; setupMusicPanel fills its lists. */
	public void setupMusic() {
		getLayoutInflater().inflate(R.layout.music_panel, (ViewGroup) devicePanel, true);
		recordAudioListView = (ListView) devicePanel.findViewById(R.id.record_list);
		// The recording list takes BluetoothDeviceClickListener, so a tapped recording goes
		// through the speaker link.
		recordAudioListView.setOnItemClickListener(new BluetoothDeviceClickListener(this));
		((ListView) devicePanel.findViewById(R.id.panel_list)).setOnItemClickListener(new DeviceItemClickListener(this));
		devicePanel.findViewById(R.id.record_audio).setOnClickListener(new RecordAudioClickListener(this));
		Button editButton = (Button) devicePanel.findViewById(R.id.record_edit);
		editButton.setOnClickListener(new EditToggleClickListener(this, editButton));
		musicFileNameText = (TextView) devicePanel.findViewById(R.id.music_file_name);
		playPauseButton = (ImageButton) devicePanel.findViewById(R.id.play_pause);
		playPauseButton.setOnClickListener(new PlaybackToggleClickListener(this));
		musicProgressBar = (SeekBar) devicePanel.findViewById(R.id.music_progress);
		musicProgressBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
		Spinner playTime = (Spinner) devicePanel.findViewById(R.id.play_time);
		// Restores the stored play-time choice before the listener is set.
		playTime.setSelection(AppConfig.playTimeIndex);
		playTime.setOnItemSelectedListener(new PlayTimeSelectListener(this));
		// The wait that dialogHandler shows while the speaker connects.
		waitDialog = new Dialog(this);
		waitDialog.setContentView(R.layout.dialog_progress_message);
		((TextView) waitDialog.findViewById(R.id.textView_progress_message)).setText(R.string.please_wait);
	}

	/**
	 * Lists the music files (the phone's music folder) and the recordings (the folder
	 * ConfirmDeleteClickListener deletes from) in the device panel.
	 */
	public static void setupMusicPanel(MainActivity activity) {
		activity.musicFilePaths.clear();
		// listFiles gives null when the folder is missing or unreadable, which is treated as
		// empty.
		File[] music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
		for (File file : music == null ? new File[0] : music) {
			activity.musicFilePaths.add(file.getAbsolutePath());
		}
		// Sorted in place; the adapter shows this same list, so a tapped position indexes
		// musicFilePaths.
		java.util.Collections.sort(activity.musicFilePaths);
		ListView musicList = (ListView) activity.devicePanel.findViewById(R.id.panel_list);
		musicList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				activity.musicFilePaths));
		musicList.setVisibility(View.VISIBLE);

		File folder = new File(activity.dataDir, "Nursery_Monitor/Record Audio");
		// Created when missing, so list() has a folder to read.
		folder.mkdirs();
		// A new list, so the adapter's positions and sleepSoundHandler's indexes refer to the same
		// files.
		activity.recordAudioPaths = new ArrayList<String>();
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// File.list gives no fixed order; rows appear in whatever order it returns.
		for (String name : folder.list()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("filename", name);
			items.add(item);
			activity.recordAudioPaths.add(new File(folder, name).getAbsolutePath());
		}
		recordAudioAdapter = new MusicEditAdapter(activity, items);
		recordAudioListView.setAdapter(recordAudioAdapter);
	}

	/** Plays a recording or music file from its start; play/pause works from then on. */
	public void play(String path) {
		try {
			// Created once and reused for every file.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// reset returns the player to idle, so a new source can be set whatever state it was
			// in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			// Prepares synchronously, on the calling thread.
			mediaPlayer.prepare();
		} catch (IOException e) {
			// On failure nothing plays and the handler is not called.
			Log.d("MUSIC", path + " " + e);
			return;
		}
		isLinkPending = true;
		// Playback starts through resumeHandler on the main looper.
		resumeHandler.sendEmptyMessage(0);
	}

	/**
	 * Back leaves a panel for the home screen, or the app from the home screen. The listeners pass
	 * a null event, so it is not read.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The home panel is child 0 only while it is showing.
			if (contentContainer.getChildAt(0) == homePanel) {
				finish();
			} else {
				// Back from any other panel acts as the home tab.
				new HomeTabClickListener(this).onClick(homeTab);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

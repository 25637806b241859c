/*
 * Runs the app interactively as a JUnit test. main runs that one test through JUnitCore and exits
 * with 0 or 1. run launches the package's launcher intent, then loops over stdin lines. Each
 * command acts on the top activity; the main looper is idled, simulated Bluetooth broadcasts are
 * sent, and the looper is idled again. follow and print then update the activity stack and the
 * output. The stack holds ActivityControllers with the shown activity on top. MatSocket replaces
 * BluetoothSocket through @Config and shares matInRange and matLink with the command handlers;
 * they are volatile because the socket is used from other threads.
 */
package com.syrorel.ubabycloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tutk.IOTC.IOTCAPIs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.function.Predicate;

import app.video.DeviceRecord;
import e.a.ChartView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Starts the manifest's launcher activity under Robolectric as Android would, prints the screen,
 * then reads commands from stdin, one a line (the README lists them). The screen, the dialog showing
 * over it, a new toast and an alarm are printed after each; commands look in the dialog first.
 * Started activities are followed; one that throws while it starts is reported and the app stays
 * where it was. The phone's user and the devices near it are played through Robolectric's shadows
 * (MatSocket here is Android's Bluetooth socket) and the P2P stand-in, never through the app's classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppLauncher.MatSocket.class)
public class AppLauncher {

    /** The mat in range, by address, or null; the link the app has open to it. */
    static volatile String matInRange;
    static volatile MatSocket matLink;

    /**
     * The head of the deque is the activity on screen; push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * These counters and flags remember what was already printed, so print reports only new
     * toasts, new tones, and a vibration that has just begun.
     */
    private int toastsShown;
    private int tonesPlayed;
    private boolean vibrating;
    /**
     * The adapter state at the previous check, so the STATE_ON broadcast is sent once per
     * switch-on, not after every command.
     */
    private boolean bluetoothOn;
    /**
     * The unit added by the latest unit command. unitsend and unitout before any unit throw
     * NullPointerException, which run prints as an error.
     */
    private IOTCAPIs.Unit unit;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // System.exit ends the JVM even if the app left other threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The phone's user has let the app use Bluetooth.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        follow();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The loop also ends when the app closes (empty stack) or stdin reaches end of file.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            // At most three parts, so the last keeps its spaces: "type name hello world" sets the
            // text "hello world".
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("quit")) {
                return;
            }
            try {
                // A failing command is printed and the loop goes on; follow and print still run,
                // so the screen after a half-done command is shown.
                command(words);
                shadowOf(Looper.getMainLooper()).idle();
                // Idling before bluetooth lets the command's main-thread work switch the adapter
                // on or start discovery; idling after it delivers the broadcasts bluetooth sent.
                bluetooth();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            follow();
            print();
        }
    }

    private void command(String[] words) throws Exception {
        // The stack is not empty here, because run's loop checks that before reading each line.
        Activity activity = stack.peek().get();
        View view;
        switch (words[0]) {
            case "tap":
                view = view(activity, words[1]);
                // Checked like a real finger: a disabled or non-clickable view is reported, not
                // clicked.
                if (view.isEnabled() && view.isClickable()) {
                    view.performClick();
                } else {
                    System.out.println(words[1] + " is disabled or not clickable");
                }
                break;
            case "long":
                view = view(activity, words[1]);
                if (view.isEnabled() && view.isLongClickable()) {
                    view.performLongClick();
                } else {
                    System.out.println(words[1] + " is disabled or not long-clickable");
                }
                break;
            case "touch":
                view = view(activity, words[1]);
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // A down and an up at the view's centre with one shared timestamp; each
                    // obtained event is recycled after dispatch.
                    MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f,
                            view.getHeight() / 2f, 0);
                    view.dispatchTouchEvent(event);
                    event.recycle();
                }
                break;
            case "type":
                ((TextView) view(activity, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "set":
                set(view(activity, words[1]), words.length > 2 ? words[2] : "");
                break;
            case "item":
                AdapterView<?> list = (AdapterView<?>) view(activity, words[1]);
                int position = Integer.parseInt(words[2]);
                // getChildAt needs the index among laid-out rows, so position 12 with first
                // visible position 10 passes child 2.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                        list.getItemIdAtPosition(position));
                break;
            case "scroll":
                AbsListView scrolled = (AbsListView) view(activity, words[1]);
                scrolled.setSelection(Integer.parseInt(words[2]));
                // Remeasuring and laying out at the current size applies the selection now, since
                // no frame pass runs between commands.
                scrolled.measure(View.MeasureSpec.makeMeasureSpec(scrolled.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(scrolled.getHeight(), View.MeasureSpec.EXACTLY));
                scrolled.layout(scrolled.getLeft(), scrolled.getTop(), scrolled.getRight(), scrolled.getBottom());
                break;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "show":
                // show does nothing itself; the screen is printed after every command anyway.
                break;
            case "mat":
                mat(words.length > 1 ? words[1] : "00:11:22:33:44:55");
                break;
            case "matsend":
                // Queued as one chunk; MatSocket's reader hands it out, split over several reads
                // if the app's buffer is smaller.
                link().fromMat.add(bytes(words[1]));
                break;
            case "matout":
                System.out.println("mat got: " + hex(link().toMat.toByteArray()));
                // Reset so the next matout shows only the bytes written since this one.
                link().toMat.reset();
                break;
            case "matdrop":
                // Clearing matInRange makes later connect attempts fail. The empty chunk wakes the
                // blocked reader, which then throws, and once open is false writes fail too.
                matInRange = null;
                MatSocket dropped = link();
                dropped.open = false;
                dropped.fromMat.add(new byte[0]);
                break;
            case "speaker":
                // Reports an A2DP device connected, and gives every media source a 180000 ms
                // (three-minute) duration with no preparation delay.
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP,
                        BluetoothProfile.STATE_CONNECTED);
                ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
                break;
            case "unit":
                // The unit is registered twice: in units under its uid, and as a LAN device record
                // at 127.0.0.1.
                unit = new IOTCAPIs.Unit(words[1], "127.0.0.1");
                IOTCAPIs.units.put(unit.uid, unit);
                IOTCAPIs.lanDevices.add(new DeviceRecord(unit.uid, unit.ip));
                break;
            case "unitsend":
                unit.frames.add(bytes(words[1]));
                break;
            case "unitout":
                for (byte[] frame : unit.written.toArray(new byte[0][])) {
                    System.out.println("unit got: " + hex(frame));
                }
                // Cleared after printing, so the next unitout shows only newer frames.
                unit.written.clear();
                break;
            case "idle":
                // idle advances the main looper's clock by whole seconds and runs delayed posts
                // due by then; wait instead sleeps real milliseconds so other threads can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                break;
            case "wait":
                Thread.sleep(Long.parseLong(words[1]));
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    /** Gives a view a user's value: a drag's progress, a picked date or time, a tapped day, a text. */
    private static void set(View view, String value) throws Exception {
        // Tested in this order: SeekBar first, then any TextView (including EditText and buttons),
        // then TimePicker; every other view is treated as a date picker or a calendar.
        if (view instanceof SeekBar) {
            SeekBar bar = (SeekBar) view;
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            if (listener != null) {
                listener.onStartTrackingTouch(bar);
            }
            // setProgressInternal is called by reflection with fromUser true, so onProgressChanged
            // reports a user change as a drag would; start and stop tracking wrap it as they do
            // around a real drag.
            Method drag = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class,
                    boolean.class);
            drag.setAccessible(true);
            drag.invoke(bar, Integer.parseInt(value), true, false);
            if (listener != null) {
                listener.onStopTrackingTouch(bar);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value);
        } else if (view instanceof TimePicker) {
            // The value is H:M, so "7:30" gives hour 7 and minute 30.
            String[] time = value.split(":");
            ((TimePicker) view).setHour(Integer.parseInt(time[0]));
            ((TimePicker) view).setMinute(Integer.parseInt(time[1]));
        } else {
            // The value is Y-M-D. The month is made zero-based as Calendar and DatePicker expect,
            // so a month of 3 becomes 2.
            String[] date = value.split("-");
            int year = Integer.parseInt(date[0]);
            int month = Integer.parseInt(date[1]) - 1;
            int day = Integer.parseInt(date[2]);
            if (view instanceof DatePicker) {
                ((DatePicker) view).updateDate(year, month, day);
            } else {
                CalendarView calendarView = (CalendarView) view;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                calendarView.setDate(calendar.getTimeInMillis());
                // The date-change listener is read from the private delegate by reflection and
                // called directly, so the app hears the day as if it had been tapped.
                Object delegate = SleepLogTest.field(CalendarView.class, "mDelegate").get(calendarView);
                CalendarView.OnDateChangeListener listener = (CalendarView.OnDateChangeListener)
                        SleepLogTest.field(delegate.getClass(), "mOnDateChangeListener").get(delegate);
                if (listener != null) {
                    listener.onSelectedDayChange(calendarView, year, month, day);
                }
            }
        }
    }

    /** A paired mat in range, with the headset UUID, stored as the mat screen stores the chosen mat. */
    private static void mat(String address) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setUuids(
                new ParcelUuid[] {new ParcelUuid(UUID.fromString("00001112-0000-1000-8000-00805F9B34FB"))});
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Only this device is reported as bonded; each mat command replaces the whole bonded set.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The mat screen's file and key are packed strings, empty here.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", address).commit();
        // Set last, after the device and stored address are ready, so a socket connecting from
        // another thread finds them in place.
        matInRange = address;
    }

    /**
     * Android's Bluetooth: the adapter the app switched on says so, and discovery the app started
     * finds the mat in range, then finishes.
     */
    private void bluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is sent only on a change from off to on, with bluetoothOn holding the
        // previous check.
        if (adapter.isEnabled() && !bluetoothOn) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }
        bluetoothOn = adapter.isEnabled();
        if (matInRange != null && adapter.isDiscovering()) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(matInRange)));
            // Cancelling before the finished broadcast means receivers see discovery as stopped,
            // and the next call does not report the mat again.
            adapter.cancelDiscovery();
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    }

    private static MatSocket link() {
        // A closed link counts as none, so mat commands after a drop or close fail with this
        // message.
        if (matLink == null || !matLink.open) {
            throw new IllegalStateException("no link to the mat is open");
        }
        return matLink;
    }

    private static byte[] bytes(String hex) {
        // Two hex digits per byte: "6300FF" gives 0x63, 0x00, 0xFF. An odd trailing digit is
        // ignored, and a non-hex pair throws NumberFormatException, which run prints.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Uppercase with two digits each; a byte of -1 prints as FF, not as a signed value.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Android's Bluetooth socket as the host plays it: it connects while a mat is in range; the app
     * reads what the mat sends (an empty chunk is the link dropping) and what it writes is kept.
     */
    @Implements(BluetoothSocket.class)
    public static class MatSocket {
        /**
         * Chunks wait here in arrival order. Reads take from the head and push back any unread
         * rest, or the empty drop marker.
         */
        final LinkedBlockingDeque<byte[]> fromMat = new LinkedBlockingDeque<>();
        final ByteArrayOutputStream toMat = new ByteArrayOutputStream();
        volatile boolean open;
        /**
         * closed never goes back to false, so a closed socket object can never connect again; open
         * goes false on close or on matdrop.
         */
        volatile boolean closed;

        private final InputStream input = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // Masks the byte into 0..255, as InputStream.read must return.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                byte[] chunk;
                try {
                    // Blocks until the mat sends something or the link drops.
                    chunk = fromMat.takeFirst();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                if (chunk.length == 0) {
                    // The marker is put back, so every later read throws too, as a dropped socket
                    // keeps failing.
                    fromMat.addFirst(chunk);
                    throw new IOException("the link dropped");
                }
                int count = Math.min(length, chunk.length);
                System.arraycopy(chunk, 0, buffer, offset, count);
                // A 10-byte chunk read into a 4-byte buffer returns 4 and leaves the other 6 bytes
                // at the head for the next read.
                if (count < chunk.length) {
                    fromMat.addFirst(java.util.Arrays.copyOfRange(chunk, count, chunk.length));
                }
                return count;
            }
        };

        private final OutputStream output = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                // Writes fail once the link is closed or dropped; while it is open, every byte is
                // kept in toMat for matout.
                if (!open) {
                    throw new IOException("socket closed");
                }
                toMat.write(b);
            }
        };

        @Implementation
        protected void connect() throws IOException {
            if (closed || matInRange == null) {
                throw new IOException("no mat in range");
            }
            open = true;
            // The latest socket to connect becomes the one the mat commands use.
            matLink = this;
        }

        @Implementation
        protected boolean isConnected() {
            return open;
        }

        @Implementation
        protected void close() {
            open = false;
            closed = true;
            // Wakes a reader blocked in takeFirst, which then throws.
            fromMat.add(new byte[0]);
        }

        @Implementation
        protected InputStream getInputStream() {
            return input;
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return output;
        }
    }

    /** The dialog showing over the activity's screen, if any. */
    private static Dialog dialog(Activity activity) {
        // Shown dialogs are walked newest first, so the most recent one over this activity wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            Context context = dialog.getContext();
            // Unwraps themed and other wrapper contexts down to the activity the dialog was built
            // with.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown view with the id NAME, or else the first shown one of the class NAME; dialog first. */
    private static View view(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // The lookup tries the app's package, then android's. A name that is an id in neither is
        // matched against class simple names, superclasses included, so "Button" also finds a
        // subclass.
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        final int wanted = id;
        Predicate<View> match = id != 0 ? v -> v.getId() == wanted : v -> {
            for (Class<?> type = v.getClass(); type != null; type = type.getSuperclass()) {
                if (type.getSimpleName().equals(name)) {
                    return true;
                }
            }
            return false;
        };
        Dialog dialog = dialog(activity);
        // Ids are searched topmost first, class names in reading order; the dialog is searched
        // before the activity's window.
        View view = dialog == null ? null : findShown(dialog.getWindow().getDecorView(), match, id != 0);
        if (view == null) {
            view = findShown(activity.getWindow().getDecorView(), match, id != 0);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        return view;
    }

    /** The topmost match (children drawn last first), or the first one in reading order. */
    private static View findShown(View view, Predicate<View> match, boolean topmost) {
        // A view that is not shown hides its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // For topmost, children are tried from last to first, because later children are
                // drawn over earlier ones.
                View found = findShown(group.getChildAt(topmost ? group.getChildCount() - 1 - i : i), match,
                        topmost);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, as a launch would.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } catch (LinkageError e) {
            System.out.println("cannot start " + intent.getComponent().getClassName() + ": " + e.getCause());
        } catch (RuntimeException e) {
            System.out.println("cannot start " + intent.getComponent().getClassName() + ": " + e);
        }
    }

    /** Opens what the top activity started, and drops the activities that finished. */
    private void follow() {
        // Loops because the new activity may itself start another one or finish at once, as a
        // guide does when it skips straight to MainActivity.
        while (!stack.isEmpty()) {
            Activity activity = stack.peek().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (activity.isFinishing()) {
                    // A finishing starter is destroyed; otherwise it is paused and stopped and
                    // stays under the new activity.
                    stack.pop().pause().stop().destroy();
                } else {
                    stack.peek().pause().stop();
                }
                start(next);
            } else if (next != null) {
                // An intent without a component is only reported, and the loop moves on to the
                // next started intent.
                System.out.println("started outside the app: " + next);
            } else if (activity.isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // The activity below comes back through restart and resume, as it would when
                    // the one above it finishes.
                    stack.peek().restart().resume();
                }
            } else {
                return;
            }
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== app closed");
            return;
        }
        Activity activity = stack.peek().get();
        // Idle first, so posted UI updates show in the printed tree.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        // The tree is printed from the content view down, so the window decor is skipped.
        print(activity, activity.findViewById(android.R.id.content), "");
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            View content = dialog.getWindow().findViewById(android.R.id.content);
            // A dialog window without a content view is printed from its decor view.
            print(activity, content != null ? content : dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + '"');
        }
        boolean tone = ShadowToneGenerator.getPlayedTones().size() > tonesPlayed;
        boolean buzzing = shadowOf(activity.getSystemService(Vibrator.class)).isVibrating();
        // A new tone always prints; a vibration prints only when it starts, not for as long as it
        // continues.
        if (tone || buzzing && !vibrating) {
            System.out.println("== alarm: " + (tone ? "tone" : "silent") + (buzzing ? ", vibrating" : ""));
        }
        tonesPlayed = ShadowToneGenerator.getPlayedTones().size();
        vibrating = buzzing;
    }

    private static void print(Activity activity, View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent);
        // The content view's own id is left out, and an id with no resource name prints as # and
        // the number.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            try {
                line.append(activity.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        line.append(view.getClass().getSimpleName());
        state(view, line);
        // Calendar views and charts print one summary and return; their children are not walked.
        if (view instanceof CalendarView) {
            System.out.println(line.append(' ').append(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(((CalendarView) view).getDate())));
            return;
        }
        if (view instanceof ChartView) {
            ChartView chart = (ChartView) view;
            System.out.println(line.append(" \"").append(chart.renderer.b).append('"'));
            for (e.a.f.e_2 series : chart.dataset.series) {
                StringBuilder points = new StringBuilder(indent + "  " + series.title + ":");
                for (double[] point : series.points) {
                    // Each point prints as (x, y) through number, so 3.0 shows as 3.
                    points.append(" (").append(number(point[0])).append(", ").append(number(point[1])).append(')');
                }
                System.out.println(points);
            }
            return;
        }
        System.out.println(line);
        // Adapter views print one row per item, built by getView with no recycled view, so items
        // off screen appear too; their laid-out children are not walked.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder(indent + "  " + i + ":");
                try {
                    texts(adapter.getView(i, null, (ViewGroup) view), row);
                } catch (RuntimeException e) {
                    // An item that fails to build shows the exception in its row instead of ending
                    // the print.
                    row.append(' ').append(e);
                }
                System.out.println(row);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(activity, group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** A view's checked state, progress or text. */
    private static void state(View view, StringBuilder line) {
        // The checks are not exclusive: a CompoundButton is also a TextView, so a checkbox prints
        // both its box and its label.
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof SeekBar) {
            line.append(' ').append(((SeekBar) view).getProgress());
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
    }

    private static void texts(View view, StringBuilder row) {
        // The visible texts of one adapter row are appended in order onto a single line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        state(view, row);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    private static String number(double value) {
        // Whole values print without a fraction, so 3.0 becomes 3, while 2.5 stays 2.5.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

package com.syrorel.ubabycloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the manifest's launcher activity under Robolectric as Android would, prints the screen,
 * then reads commands from stdin, one a line: tap ID, long ID, type ID TEXT, item LISTID N, back,
 * show, quit. The screen is printed after each; started activities are followed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        follow();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("quit")) {
                return;
            }
            try {
                command(words);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            follow();
            print();
        }
    }

    private void command(String[] words) {
        Activity activity = stack.peek().get();
        switch (words[0]) {
            case "tap":
                view(activity, words[1]).performClick();
                break;
            case "long":
                view(activity, words[1]).performLongClick();
                break;
            case "type":
                ((TextView) view(activity, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "item":
                AdapterView<?> list = (AdapterView<?>) view(activity, words[1]);
                int position = Integer.parseInt(words[2]);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                        list.getItemIdAtPosition(position));
                break;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "show":
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    private static View view(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : findShown(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        return view;
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShown(group.getChildAt(i), id);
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
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } catch (LinkageError e) {
            System.out.println("cannot start " + intent.getComponent().getClassName() + ": " + e.getCause());
        }
    }

    /** Opens what the top activity started, and drops the activities that finished. */
    private void follow() {
        while (!stack.isEmpty()) {
            Activity activity = stack.peek().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (activity.isFinishing()) {
                    stack.pop().pause().stop().destroy();
                } else {
                    stack.peek().pause().stop();
                }
                start(next);
            } else if (next != null) {
                System.out.println("started outside the app: " + next);
            } else if (activity.isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity, activity.findViewById(android.R.id.content), "");
    }

    private static void print(Activity activity, View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent);
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            try {
                line.append(activity.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        line.append(view.getClass().getSimpleName());
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(activity, group.getChildAt(i), indent + "  ");
            }
        }
    }
}

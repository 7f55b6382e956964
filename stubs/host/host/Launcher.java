package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import notifications.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the device and its launcher; it is the start command, not a test of the suite.
 * It serves the sample data from the backend stand-in, opens MainActivity through the launcher
 * intent, grants the permissions the app asks for, starts each activity the app starts in turn,
 * and prints the screen that shows. A user's input comes from -Dsteps="step;step;..." (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app sent outside itself (views of PDFs, shares) since the last screen. */
    public final List<Intent> sent = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowActivity.PermissionsRequest granted;
    private String lastToast;
    private final Set<Notification> shownNotifications = new HashSet<>();

    @Test
    public void start() throws Exception {
        AdminPortalServer server = AdminPortalServer.startWithSampleData();
        launch();
        System.out.println(screen());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                perform(step.trim());
                System.out.println(screen());
            }
        }
        server.stop();
    }

    /** Starts the activity that answers the launcher intent, and waits until it moves on. */
    public Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Activity launched = start(intent.setClassName(app, info.activityInfo.name));
        settle(8000, () -> top() != launched);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the condition holds or the time is up, the way a device would. */
    public void settle(long millis, BooleanSupplier until) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            grantPermissions();
            follow();
            Thread.sleep(20);
        } while (!until.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Settles until the main looper and Retrofit's request threads have been idle for a while. */
    public void settle() throws Exception {
        long[] quietSince = {System.currentTimeMillis()};
        settle(10000, () -> {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.getName().startsWith("Retrofit-") && thread.getState() == Thread.State.RUNNABLE;
            }
            if (busy) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 200;
        });
    }

    private void grantPermissions() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request != null && request != granted) {
            granted = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private void follow() throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                sent.add(next);
            }
        }
        stack.removeIf(controller -> {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                return true;
            }
            return false;
        });
    }

    /** Starts the activity the intent names, on top of the others. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
        return top();
    }

    /** One user action on the top screen (README lists them). */
    public void perform(String step) throws Exception {
        String[] words = step.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        Activity top = top();
        switch (words[0]) {
            case "type": {
                String[] parts = arg.split(" ", 2);
                ((EditText) top.findViewById(id(parts[0]))).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "click":
                View view = find(dialogView(), arg, false);
                view = view != null ? view : find(top.getWindow().getDecorView(), arg, false);
                view = view != null ? view : find(top.getWindow().getDecorView(), arg, true);
                if (view == null) {
                    throw new IllegalArgumentException("nothing shown is " + arg);
                }
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "pick": {
                String[] parts = arg.split(" ");
                ((AbsSpinner) top.findViewById(id(parts[0]))).setSelection(Integer.parseInt(parts[1]), false);
                break;
            }
            case "menu":
                Menu menu = optionsMenu(top);
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).getTitle().toString().equals(arg)) {
                        top.onOptionsItemSelected(menu.getItem(i));
                    }
                }
                break;
            case "back":
                top.onBackPressed();
                break;
            case "launch":
                launch();
                break;
            case "scan":
                shadowOf(top).receiveResult(new Intent("com.google.zxing.client.android.SCAN"), Activity.RESULT_OK,
                        new Intent().putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
                break;
            case "alarm": {
                AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                ShadowAlarmManager.ScheduledAlarm next = null;
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
                    next = next == null || alarm.triggerAtTime < next.triggerAtTime ? alarm : next;
                }
                if (next == null) {
                    System.out.println("-- no alarm is set");
                    break;
                }
                alarmManager.cancel(next.operation);
                next.operation.send();
                break;
            }
            case "tap":
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    if (arg.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                        n.contentIntent.send();
                        break;
                    }
                }
                break;
            case "push": {
                Bundle data = new Bundle();
                for (String pair : arg.split(",(?=\\w+=)")) {
                    data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data);
                Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /** The options menu, made the way the framework makes it for its panel. */
    private static Menu optionsMenu(Activity top) {
        Menu menu = new PopupMenu(top, top.getWindow().getDecorView()).getMenu();
        top.onCreateOptionsMenu(menu);
        return menu;
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The shown view whose id name, text or description is the label (or whose text starts with it). */
    private View find(View view, String label, boolean prefix) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view.getId() > 0 && view.getId() == id(label)) || label.equals(String.valueOf(view.getContentDescription()))
                || (view instanceof TextView && (prefix ? ((TextView) view).getText().toString().startsWith(label)
                : label.equals(((TextView) view).getText().toString())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown views below root, one a line; an empty field shows its hint in brackets,
     *  and a field with an error shows it after its text. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root != null && root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                TextView text = (TextView) root;
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() != null ? "[" + text.getHint() + "]" : "";
                shown += text.getError() != null ? " (error: " + text.getError() + ")" : "";
                if (!shown.isEmpty()) {
                    out.append(shown).append('\n');
                }
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The top screen's name and texts, with its dialog, toast, notifications and sent intents. */
    public String screen() {
        Activity top = top();
        StringBuilder out = new StringBuilder("== " + (top == null ? "(none)" : top.getClass().getSimpleName()) + " ==\n");
        if (top != null) {
            out.append(texts(top.getWindow().getDecorView()));
            Menu menu = optionsMenu(top);
            for (int i = 0; i < menu.size(); i++) {
                out.append("(menu) ").append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        if (dialogView() != null) {
            out.append("-- dialog --\n").append(texts(dialogView()));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("-- toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : notifications) {
            if (shownNotifications.add(n)) {
                out.append("-- notification: ").append(n.extras.getString(Notification.EXTRA_TITLE)).append(": ")
                        .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
        }
        for (Intent intent : sent) {
            out.append("-- sent: ").append(intent.getAction()).append(' ').append(intent.getDataString() == null ? "" : intent.getDataString() + " ")
                    .append(intent.getType() == null ? "" : intent.getType()).append(intent.hasExtra(Intent.EXTRA_TEXT) ? " " + intent.getStringExtra(Intent.EXTRA_TEXT) : "").append('\n');
        }
        sent.clear();
        return out.toString();
    }
}

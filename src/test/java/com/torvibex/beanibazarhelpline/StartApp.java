/*
 * Runs the app through a back stack of ActivityController screens that this class keeps itself.
 * launch pushes a screen, and settle pops finished screens, hands their results to the screen
 * below and pushes whatever the app started. idle advances the main looper, Picasso and drawing
 * between steps. step parses one script line and finds its target through id, view, shown and
 * dialog, which look in the top screen's showing dialog before the screen itself. A picture the
 * app requests from outside waits in pending until a pick step answers it, and print reports
 * texts, toasts and notifications, with toasts, notified and snackbar remembering what was already
 * printed.
 */
package com.torvibex.beanibazarhelpline;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host here. Opens the launcher activity (or the one
 * named by -Dstart.open with -Dstart.extras=key=value,...), plays the steps of the file named by
 * -Dstart.steps, one a line (README), and after each step lets pending work finish, lets a few
 * seconds of the app's clock pass, draws the screen, follows the activities that were started,
 * delivers results back and prints the screen. Screenshots go to
 * the folder named by -Dstart.shots (default target/shots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** An activity on the back stack and the intent that asked for its result (null if none). */
    private static class Screen {
        /**
         * The top of the stack is always the current screen.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * This is matched by settle against the top activity's startActivityForResult record. When
         * the screen finishes, its result code and intent are sent back to the screen below with
         * this request.
         */
        final Intent request;

        Screen(ActivityController<? extends Activity> controller, Intent request) {
            this.controller = controller;
            this.request = request;
        }
    }

    /**
     * push and peek work on the head, so the head is the screen on top.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** An outside intent (pick or capture a picture) waiting for the pick step. */
    private Intent pending;
    /**
     * The activity that asked for the pending picture; pick delivers the result to it, not to
     * whatever is on top by then.
     */
    private Activity pendingFrom;
    /**
     * The number of toasts already printed, so each print reports only the ones shown since.
     */
    private int toasts;
    /**
     * Notifications already printed, so one that stays posted is not repeated on later prints.
     */
    private final Set<Notification> notified = new HashSet<>();
    /** The snackbar that was printed last, shown before time passed. */
    private TextView snackbar;

    @Test
    public void start() throws Exception {
        // Set before any activity is built, so it applies to every spinner in the run.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AppTestBase.deviceReady();
        AppTestBase.startPushServer();
        // Nothing is on the stack yet; idle() skips its snackbar and draw parts when the stack is
        // empty.
        idle();
        String open = System.getProperty("start.open");
        if (open == null) {
            launch(launcherIntent());
        } else {
            launch(named(open, System.getProperty("start.extras", "")));
        }
        settle();
        String steps = System.getProperty("start.steps");
        if (steps != null) {
            // Blank lines and lines starting with # are skipped. Each other line is echoed with ">
            // ", run, then settled, so every step's output follows its own echo line.
            for (String line : Files.readAllLines(new File(steps).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                step(line);
                settle();
            }
        }
    }

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The first matching launcher activity is used; if the package declares none, get(0)
        // throws IndexOutOfBoundsException.
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        return main.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
    }

    private Intent named(String name, String extras) {
        // A name with an inner dot is taken as a full class name. A leading dot is relative to the
        // app package, and a bare name is looked up under its activities package. For example,
        // "SRDashboard" becomes com.torvibex.beanibazarhelpline.activities.SRDashboard.
        String cls = name.contains(".") && !name.startsWith(".") ? name : "com.torvibex.beanibazarhelpline" + (name.startsWith(".") ? name : ".activities." + name);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
        // extras "a=1,b=x" gives two String extras, and every value stays a String. Keys are
        // trimmed but values are not. A pair with no '=' or starting with '=' is skipped, so empty
        // extras add nothing.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        return intent;
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        launch(intent, null);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Intent request) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Screen previous = stack.peek();
        // The screen below is paused and stopped before the new one is built, in the same order
        // the platform uses when one activity starts another.
        if (previous != null) previous.controller.pause().stop();
        stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), request));
        // If the screen below already called finish() before starting this one, it is dropped from
        // the stack and destroyed at once, so back does not return to it.
        if (previous != null && previous.controller.get().isFinishing()) {
            stack.remove(previous);
            previous.controller.destroy();
        }
    }

    private Activity current() {
        return stack.peek().controller.get();
    }

    private void step(String line) throws Exception {
        // The split is limited to three parts, so the third part keeps its spaces; this is how
        // type and open receive text or extras that contain spaces.
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                // The index is counted from 1 among views shown on screen. A disabled view is
                // reported and left alone, as a finger tap would do nothing.
                View tapped = shown(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (tapped.isEnabled()) tapped.performClick();
                else System.out.println("  " + w[1] + " is not enabled: nothing happens");
                break;
            case "type":
                ((EditText) view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "row":
                row(view(w[1]), Integer.parseInt(w[2]));
                break;
            case "scroll":
                scroll(view(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 0);
                break;
            case "spinner":
                ((Spinner) view(w[1])).setSelection(Integer.parseInt(w[2]));
                break;
            case "tab":
                View tabs = view(w[1]);
                if (tabs instanceof TabLayout) ((TabLayout) tabs).getTabAt(Integer.parseInt(w[2])).select();
                else ((SmartTabLayout) tabs).getTabAt(Integer.parseInt(w[2])).performClick();
                break;
            case "enter":
                TextView input = (TextView) view(w[1]);
                // The action is read from the IME options. A field with none set gets DONE, which
                // is the usual action for a keyboard's enter key.
                int action = input.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                input.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            case "rate":
                rate((RatingBar) view(w[1]), Integer.parseInt(w[2]));
                break;
            case "notification":
                // Notifications are numbered from 1, in the same order print uses when it lists
                // them.
                notifications().get(Integer.parseInt(w[1]) - 1).contentIntent.send();
                break;
            case "link":
                Intent link = FirebaseDynamicLinks.getInstance().redirect(Uri.parse(w[1]));
                // The intent is launched only if an activity in the app resolves it; otherwise it
                // is just described, as a link handled outside the app.
                ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                if (app == null) System.out.println("outside intent: " + describe(link));
                else launch(link.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name)));
                break;
            case "menu":
                menu(w[1]);
                break;
            case "back":
                // A showing dialog takes the back press first, so the activity under it only
                // receives back when no dialog is showing.
                Dialog dialog = dialog();
                if (dialog != null) dialog.dismiss();
                else current().onBackPressed();
                break;
            case "pick":
                pick(new File(w[1]));
                break;
            case "relaunch":
                while (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
                launch(launcherIntent());
                break;
            case "open":
                launch(named(w[1], w.length > 2 ? w[2] : ""));
                break;
            case "shot":
                shot(w[1]);
                break;
            default:
                // An unknown step throws, which ends the whole run at that line.
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** An id of the app or a library, else of the platform (dialog buttons: button1, button2). */
    private int id(String name) {
        // getIdentifier returns 0 when there is no match. The app package is tried first, and it
        // also includes library ids merged into its resources.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + name);
        return id;
    }

    /** The view in the showing dialog first, else in the current activity. */
    private View view(String name) {
        Dialog dialog = dialog();
        if (dialog != null) {
            // A view missing from the dialog falls through to the activity, so a name present in
            // both resolves to the dialog's view.
            View v = dialog.getWindow().getDecorView().findViewById(id(name));
            if (v != null) return v;
        }
        View v = current().findViewById(id(name));
        if (v == null) throw new IllegalArgumentException("no view " + name + " on " + current().getClass().getSimpleName());
        return v;
    }

    /** The last shown dialog that is still showing over the current screen: a dialog goes with the screen that showed it. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // A dialog's context is often a wrapper such as a theme wrapper. Unwrapping to the
            // Activity lets a dialog from a screen lower on the stack be ignored.
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            // Newest first, so when dialogs are stacked the topmost showing one wins.
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null && owner == current()) return dialogs.get(i);
        }
        return null;
    }

    /** The Nth shown view with that id (from 1): in the showing dialog first, else on the screen, not on a page off its side. */
    private View shown(String name, int n) {
        List<View> found = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), id(name), found);
        // The screen is searched only when the dialog has no visible match, so n counts within
        // just one of the two.
        if (found.isEmpty()) collect(current().getWindow().getDecorView(), id(name), found);
        if (found.size() < n) throw new IllegalArgumentException("no shown view " + name + " " + n + " on " + current().getClass().getSimpleName());
        return found.get(n - 1);
    }

    private static void collect(View v, int id, List<View> found) {
        // An invisible or gone view hides its whole subtree, so nothing inside it is collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // Only views that overlap the window horizontally count. With a root 1080 wide, a
            // pager page at x = 1080 is left out, while one at x = 0 and width 1080 is kept.
            if (at[0] < v.getRootView().getWidth() && at[0] + v.getWidth() > 0) found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Touches the bar where its Nth star is, as a finger does. */
    private static void rate(RatingBar bar, int stars) {
        // The touch lands just inside the Nth star. For example, a 500-wide bar with no padding
        // and 5 stars gives x = 500 × 2.9 / 5 = 290, inside the third star's 200–300 band. Using
        // stars − 0.1 keeps the point off the border with the next star.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.1f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Down and up share the same point, 50 ms apart, so the bar reads a tap at x.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private void row(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            // Scrolling alone does not bind rows without a layout pass. Measuring and laying out
            // at 1080 × 1920 makes the holder exist; if the position is still not bound, this
            // throws.
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new IllegalArgumentException("no row " + position);
            holder.itemView.performClick();
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            if (av instanceof AbsListView) {
                av.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                av.layout(0, 0, 1080, 1920);
            }
            // Children exist only for visible rows. With the first visible position at 10,
            // position 12 is child 2.
            View child = av.getChildAt(position - av.getFirstVisiblePosition());
            // performItemClick calls the list's item click listener with the row's view, position
            // and id.
            av.performItemClick(child, position, av.getItemIdAtPosition(position));
        }
    }

    /** Scrolls a list to show its row N, or the scroll views around a view to show that view, as a finger does. */
    private static void scroll(View v, int position) {
        // Positions are counted from 0 here, unlike tap's index.
        if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(position);
        else if (v instanceof AbsListView) ((AdapterView<?>) v).setSelection(position);
        else v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    private void menu(String name) {
        int id = id(name);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menus are tried in this order: a showing popup menu, then a showing popup window's list
        // of menu items, then a bottom navigation bar, and finally the activity's options menu.
        if (popup != null && popup.getMenu().findItem(id) != null && shadowOf(popup).isShowing()) {
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            // Calling the listener directly does not close the popup, so it is dismissed here to
            // match what a real tap does.
            popup.dismiss();
            return;
        }
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = window != null && window.isShowing() ? find(window.getContentView(), ListView.class) : null;
        for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
            // Only entries that are MenuItems with this id match; other adapter items are skipped.
            if (items.getAdapter().getItem(i) instanceof MenuItem && ((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        BottomNavigationView bar = find(current().getWindow().getDecorView(), BottomNavigationView.class);
        if (bar != null && bar.getMenu().findItem(id) != null) {
            // Selecting by id runs the bar's selection listener, as a tap on that item does.
            bar.setSelectedItemId(id);
            return;
        }
        // This last fallback goes to the activity's options menu.
        shadowOf(current()).clickMenuItem(id);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, including the start view itself, returning the first match or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the pending pick or capture with a copy of the file. */
    private void pick(File file) throws Exception {
        // A second pick without a new request throws, since the request is cleared after each
        // answer.
        if (pending == null) throw new IllegalStateException("no picture is being asked for");
        Intent data = new Intent();
        // A capture request names its own output uri. The file's bytes are written there, and the
        // same uri is returned as the data.
        Uri output = pending.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (InputStream in = Files.newInputStream(file.toPath());
                 OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                byte[] buf = new byte[8192];
                // read returns −1 at the end of the file, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            data.setData(output);
        } else {
            // For a pick or get-content request, the file is copied into the app cache and a file
            // uri is returned. A same-named copy is replaced.
            File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), file.getName());
            Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            data.setData(Uri.fromFile(copy));
        }
        // The result goes to the activity that asked, with RESULT_OK.
        shadowOf(pendingFrom).receiveResult(pending, Activity.RESULT_OK, data);
        pending = null;
    }

    /** The screen drawn as a frame now (which also moves on its views' scrolling). */
    private Bitmap draw() {
        View root = current().getWindow().getDecorView();
        // createBitmap rejects a zero size, so a window not yet laid out still gets a 1 × 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shot(String name) throws Exception {
        Bitmap bitmap = draw();
        File dir = new File(System.getProperty("start.shots", "target/shots"));
        // The folder is created if missing, and a shot with the same name overwrites the earlier
        // file.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** Lets pending work finish, follows started activities and finished ones, prints the screen. */
    private void settle() throws Exception {
        // Each round handles at most one started intent and one finishing screen. Rounds repeat
        // until one changes nothing, with a cap of 50 so a screen that keeps starting others
        // cannot loop forever.
        for (int round = 0; round < 50; round++) {
            idle();
            boolean changed = false;
            Activity top = current();
            // The application shadow collects starts from every context, and reading it removes
            // that intent from the queue.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                changed = true;
                ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
                // The result request is kept only when it is the same intent as the one just
                // started. filterEquals compares action, data, type, component and categories, but
                // not extras.
                Intent request = asked != null && asked.intent.filterEquals(intent) ? asked.intent : null;
                // Only intents aimed at this app's own package are launched. Picture requests wait
                // for a pick step, and any other intent is only described.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(top.getPackageName())) {
                    launch(intent, request);
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
                        || Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())) {
                    pending = intent;
                    pendingFrom = top;
                    System.out.println("waiting for a picture: " + describe(intent));
                } else {
                    System.out.println("outside intent: " + describe(intent));
                }
            }
            if (current().isFinishing()) {
                changed = true;
                // The finishing screen is popped and destroyed before its result is delivered. Its
                // shadow is taken first so the result code and intent can still be read
                // afterwards.
                Screen done = stack.pop();
                ShadowActivity shadow = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("the app closed");
                    // With nothing left on the stack there is no screen to print, so this returns
                    // before print().
                    return;
                }
                if (done.request != null) {
                    shadowOf(current()).receiveResult(done.request, shadow.getResultCode(), shadow.getResultIntent());
                }
                // The screen below becomes visible again through restart and resume.
                stack.peek().controller.restart().resume();
            }
            if (!changed) break;
        }
        print();
    }

    /** Runs the pending work, lets a few seconds of the app's clock pass, as a user waits, lets the pictures being loaded arrive and draws the screen's frames. */
    private void idle() throws Exception {
        // Real sleeps between looper runs give background threads time to post their callbacks to
        // the main looper.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The snackbar is read before the four-second advance, while it may still be showing.
        // Comparing against the last one prints each snackbar only once.
        TextView bar = stack.isEmpty() ? null : current().findViewById(com.google.android.material.R.id.snackbar_text);
        if (bar != null && bar != snackbar) System.out.println("  snackbar: " + bar.getText());
        snackbar = bar;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        pictures();
        // Two rounds of drawing and idling let scroll animations moved by a draw settle before the
        // screen is printed or shot.
        for (int i = 0; i < 2 && !stack.isEmpty(); i++) {
            draw();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits, at most ten seconds, until Picasso has no request left (its pictures and errors reach their views),
     * moving the app's clock on for its dispatcher's batching.
     */
    private static void pictures() throws Exception {
        // Picasso's pending requests are read by reflection from its private map and polled until
        // it is empty.
        Field requests = Picasso.class.getDeclaredField("targetToAction");
        requests.setAccessible(true);
        Map<?, ?> loading = (Map<?, ?>) requests.get(Picasso.get());
        // The cap is 500 rounds of 20 ms real sleep; each round also moves the app's clock 50 ms.
        for (int i = 0; i < 500 && !loading.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String describe(Intent intent) {
        // A null action prints as "null". Data and each extra follow as key=value, separated by
        // spaces.
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) s.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        return s.toString();
    }

    private void print() {
        Activity a = current();
        System.out.println("== screen: " + a.getClass().getName());
        // Dialog texts are printed after the screen's, indented one level deeper.
        printTexts(a.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  -- dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts shown since the last print are reported, counted against toasts.
        for (int i = toasts; i < shown.size(); i++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = shown.size();
        List<Notification> posted = notifications();
        for (int i = 0; i < posted.size(); i++) {
            // A notification is printed only the first time it is seen. Its number is its position
            // in the list, which is the number a "notification N" step uses.
            if (notified.add(posted.get(i))) {
                System.out.println("  notification " + (i + 1) + ": " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static void printTexts(View v, String indent) {
        // Invisible or gone views are skipped along with their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                // Views without an id have View.NO_ID, which is −1, so they print with no name
                // prefix.
                String name = v.getId() > 0 ? idName(v) : "";
                // Newlines become spaces so each text stays on one output line.
                System.out.println(indent + (name.isEmpty() ? "" : name + ": ") + text.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static String idName(View v) {
        try {
            // Ids with no resource entry, such as generated ones, make this throw; the view is
            // then printed without a name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}

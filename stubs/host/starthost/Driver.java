// The start's host: runs the app's real activities and services under Robolectric the way a device would, for the shell and the UI tests
package starthost;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Keeps its own back stack of activity controllers: after every action it runs the main looper,
 * starts the activities and services the app started, and closes the activities that finished,
 * handing their results back.
 */
public final class Driver {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Application app;
    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();
    private int serviceId;
    private int toasts;
    private int externalShown;
    private Bitmap frame;
    private Intent picker;
    private Activity pickerCaller;

    public Driver(Application app) {
        this.app = app;
    }

    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        if (launcher == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        main.setClassName(app.getPackageName(), launcher.activityInfo.name);
        push(main, -1);
        settle();
        return top();
    }

    /**
     * Runs what is due on the main looper, starts what was started and closes what finished, then
     * lets 40 frames (640 ms of the looper's clock) pass, drawing the screen so animations end.
     */
    public void settle() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame <= 40; frame++) {
            for (int round = 0; round < 100 && step(looper); round++) {
            }
            if (frame < 40 && top() != null) {
                looper.idleFor(Duration.ofMillis(16));
                draw(requireTop().getWindow().getDecorView());
                if (dialog() != null) {
                    draw(dialog().getWindow().getDecorView());
                }
            }
        }
    }

    private boolean step(ShadowLooper looper) {
        boolean moved = !looper.isIdle();
        looper.idle();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult s; (s = Shadows.shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, s);
        }
        Shadows.shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult s : started) {
            push(s.intent, s.requestCode);
        }
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; moved = true) {
            runService(i);
        }
        return moved | !started.isEmpty() | closeFinished();
    }

    private void draw(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /** Settles until nothing has changed for a second (background calls answered), at most 15 s. */
    public void waitIdle() {
        long end = System.currentTimeMillis() + 15_000;
        long quietSince = System.currentTimeMillis();
        List<String> last = null;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            boolean busy = !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            settle();
            List<String> now = lines();
            if (busy || !now.equals(last)) {
                quietSince = System.currentTimeMillis();
                last = now;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The intents the app started that none of its activities or services handles: a browser, the camera, ... */
    public List<Intent> external() {
        return external;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The showing dialog of the top activity, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = d.getOwnerActivity() != null ? d.getOwnerActivity() : activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == top())) {
                return d;
            }
        }
        return null;
    }

    /** The top screen: its activity, dialog and title, then each visible view with an id or a text. */
    public List<String> screen() {
        List<String> out = lines();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.add(1, "toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (; externalShown < external.size(); externalShown++) {
            out.add(1, "started outside the app: " + external.get(externalShown));
        }
        return out;
    }

    /** The visible view with that id; ID#N is the N-th of several with one id. */
    public View find(String idName) {
        return locate(idName, 1);
    }

    /** The view with that id, else that text, else a text holding it (passes up to {@code passes}); NAME#N the N-th. */
    private View locate(String name, int passes) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(name);
        for (boolean numbered : new boolean[] {nth.matches(), false}) {
            String key = numbered ? nth.group(1) : name;
            for (int pass = 0; pass < passes; pass++) {
                int left = numbered ? Integer.parseInt(nth.group(2)) : 1;
                for (View c : visible()) {
                    String t = pass == 0 ? idName(c) : text(c);
                    if (t != null && (pass == 0 ? t.equals(key) : pass == 1 ? t.equalsIgnoreCase(key)
                            : t.toLowerCase().contains(key.toLowerCase())) && --left == 0) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private View require(String idOrText) {
        View v = locate(idOrText, 3);
        if (v == null) {
            throw new IllegalArgumentException("no visible view with id or text " + idOrText);
        }
        return v;
    }

    public void tap(String idOrText) {
        click(require(idOrText));
        settle();
    }

    /** Scrolls a list or scroll view (or the one the view is in) by about a screen, down or up, as a swipe would. */
    public void scroll(String idOrText, boolean up) {
        View v = require(idOrText);
        // a row, or another view inside a list, scrolls the list it is in
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof ViewGroup && p.canScrollVertically(up ? -1 : 1)) {
                v = p;
                break;
            }
        }
        int dy = (up ? -1 : 1) * v.getHeight() * 4 / 5;
        if (v instanceof AbsListView) {
            ((AbsListView) v).scrollListBy(dy);
        } else {
            v.scrollBy(0, dy);
        }
        settle();
    }

    /** A finger put down on the view's centre, moved by (dx, dy) pixels over 100 ms and lifted; see {@link #touch}. */
    public void drag(String idOrText, int dx, int dy) {
        touch(require(idOrText), dx, dy);
        settle();
    }

    /** Hands the file back as the person's choice in the last picker the app started for a result. */
    public void pick(File file) {
        if (picker == null || pickerCaller.isDestroyed()) {
            throw new IllegalStateException("no picker is open");
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        Shadows.shadowOf(pickerCaller).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
        picker = null;
        settle();
    }

    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("no visible text field " + idName);
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            // Cancels any showing dialog, even one set as not cancelable. On a device, Back
            // reaches Dialog.onBackPressed, which cancels only a cancelable dialog, so this stub
            // can close dialogs the device would keep open.
            d.cancel();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** The device's Home, then back to the app: the top activity is stopped and started again. */
    public void home() {
        Entry e = stack.get(stack.size() - 1);
        stop(e);
        settle();
        resume(e);
        settle();
    }

    /** The top activity made again with its saved state, as a device does on a rotation. */
    public void recreate() {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    public void up() {
        Shadows.shadowOf(requireTop()).clickMenuItem(android.R.id.home);
        settle();
    }

    public void menu(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        Shadows.shadowOf(requireTop()).clickMenuItem(id);
        settle();
    }

    /** Draws the top activity's window, and the dialog over it, to a PNG. */
    public void shot(File file) throws IOException {
        View root = requireTop().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, Math.max(0, (bitmap.getHeight() - dv.getHeight()) / 2f));
            dv.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void push(Intent intent, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            external.add(intent);
            Intent chosen = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            if (requestCode >= 0 && chosen != null && (Intent.ACTION_PICK.equals(chosen.getAction())
                    || Intent.ACTION_GET_CONTENT.equals(chosen.getAction()) || Intent.ACTION_OPEN_DOCUMENT.equals(chosen.getAction()))) {
                picker = intent;
                pickerCaller = top();
            }
            return;
        }
        int flags = intent.getFlags();
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        int mode = launchMode(cls);
        int at = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).controller.get().getClass() == cls) {
                at = i;
            }
        }
        // This stub keeps one back stack. FLAG_ACTIVITY_NEW_TASK on its own and task affinity make
        // no separate task here. A singleInstance activity already on the stack gets a second
        // instance instead of onNewIntent as on a device. Only NEW_TASK together with CLEAR_TASK
        // empties the stack.
        if ((flags & clearTask) == clearTask) {
            while (!stack.isEmpty()) {
                close(stack.size() - 1);
            }
        } else if (at >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || (at == stack.size() - 1 && (mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)))) {
            while (stack.size() > at + 1) {
                close(stack.size() - 1);
            }
            if (mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                Entry e = stack.get(at);
                if (!e.stopped) {
                    e.controller.pause(); // as on a device, a running activity gets onNewIntent between onPause and onResume
                }
                e.controller.newIntent(intent);
                if (!e.stopped) {
                    e.controller.resume();
                }
                resume(e);
                return;
            }
            close(at);
        }
        // The caller is paused and stopped before the new activity is even created. On a device it
        // is only paused first and gets onStop once the new activity is showing, so onStop runs
        // earlier here than the app would see on a device.
        if (!stack.isEmpty()) {
            stop(stack.get(stack.size() - 1));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (requestCode >= 0 && !stack.isEmpty()) {
            // started for a result: the activity knows its caller (getCallingActivity), as on a device
            Shadows.shadowOf(controller.get()).setCallingActivity(stack.get(stack.size() - 1).controller.get().getComponentName());
        }
        stack.add(new Entry(controller.setup().windowFocusChanged(true), intent, requestCode));
    }

    /** Destroys the finished activities; a finished one started for a result hands it to the one below. */
    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.controller.get().isFinishing()) {
                continue;
            }
            close(i);
            closed = true;
            if (e.requestCode >= 0 && i > 0) {
                ShadowActivity finished = Shadows.shadowOf(e.controller.get());
                Shadows.shadowOf(stack.get(i - 1).controller.get()).receiveResult(e.intent, finished.getResultCode(), finished.getResultIntent());
            }
        }
        if (closed && !stack.isEmpty()) {
            resume(stack.get(stack.size() - 1));
        }
        return closed;
    }

    private void close(int index) {
        Entry e = stack.remove(index);
        if (!e.stopped) {
            e.controller.pause().stop();
        }
        e.controller.destroy();
    }

    private void stop(Entry e) {
        if (!e.stopped) {
            e.controller.windowFocusChanged(false).pause().stop();
            e.stopped = true;
        }
    }

    private void resume(Entry e) {
        if (e.stopped) {
            e.controller.restart().resume().windowFocusChanged(true);
            e.stopped = false;
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            name = info != null ? info.serviceInfo.name : null;
        }
        Class<?> cls = load(name);
        if (cls == null || !Service.class.isAssignableFrom(cls)) {
            external.add(intent);
        } else if (IntentService.class.isAssignableFrom(cls)) {
            // On a device an IntentService runs onHandleIntent on its own worker thread. This stub
            // runs it at once on the calling thread, inside a looper step, and destroys it right
            // after, so its work is complete before step returns.
            Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
        } else {
            // Each start builds and creates a new Service instance. On a device, a started service
            // that is still running gets onStartCommand on the same instance without a second
            // onCreate. The flags are always 0, and the start ids count up across every service
            // this driver runs.
            Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, ++serviceId);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info != null && app.getPackageName().equals(info.activityInfo.packageName) ? info.activityInfo.name : null;
        }
        Class<?> cls = load(name);
        return cls != null && Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
    }

    private Class<?> load(String name) {
        try {
            return name == null ? null : Class.forName(name, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private int launchMode(Class<?> cls) {
        try {
            return app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private Activity requireTop() {
        if (top() == null) {
            throw new IllegalStateException("no activity is open");
        }
        return top();
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private List<String> lines() {
        List<String> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            out.add("(no activity)");
            return out;
        }
        Dialog d = dialog();
        CharSequence title = top.getTitle();
        if (top instanceof AppCompatActivity && ((AppCompatActivity) top).getSupportActionBar() != null) {
            title = ((AppCompatActivity) top).getSupportActionBar().getTitle();
        }
        out.add(top.getClass().getSimpleName() + (d != null ? " + " + d.getClass().getSimpleName() : "") + " \"" + title + "\"");
        View root = root();
        walk(root, root.findViewById(android.R.id.content), 0, out, null);
        for (View popup : popups()) {
            out.add("popup");
            walk(popup, null, 1, out, null);
        }
        return out;
    }

    /** The showing pop-up windows (a drop-down, a menu) of the top window. */
    private List<View> popups() {
        List<View> out = new ArrayList<>();
        IBinder token = root().getApplicationWindowToken();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams p = w.getLayoutParams() instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) w.getLayoutParams() : null;
            if (token != null && p != null && p.token == token && w.isShown()
                    && p.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && p.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                out.add(w);
            }
        }
        return out;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : requireTop().getWindow().getDecorView();
    }

    private List<View> visible() {
        List<View> views = new ArrayList<>();
        if (top() != null) {
            View root = root();
            walk(root, root.findViewById(android.R.id.content), 0, null, views);
            for (View popup : popups()) {
                walk(popup, null, 0, null, views);
            }
        }
        return views;
    }

    /** Visits the visible views; the window's frame around its content view is walked but not listed. */
    private void walk(View v, View content, int depth, List<String> lines, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = text(v);
        boolean frame = v == content || (v instanceof ViewGroup && content != null && isAncestor((ViewGroup) v, content));
        boolean listed = !frame && (id != null || text != null);
        if (listed && lines != null) {
            String line = (id != null ? id : v.getClass().getSimpleName()) + (text != null ? ": " + text : "");
            if (v instanceof Checkable) {
                line += ((Checkable) v).isChecked() ? " [x]" : " [ ]";
            }
            lines.add("  ".repeat(depth) + line);
        }
        if (views != null) {
            views.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // a pager's pages beside the one on screen are not seen
                if (!(g instanceof ViewPager) || g.getWidth() == 0 || (c.getRight() > g.getScrollX() && c.getLeft() < g.getScrollX() + g.getWidth())) {
                    walk(c, content, depth + (listed ? 1 : 0), lines, views);
                }
            }
        }
    }

    private static boolean isAncestor(ViewGroup g, View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == g) {
                return true;
            }
        }
        return false;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null; // no id, or one made at run time, which no resource names
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View v) {
        CharSequence t = null;
        if (v instanceof TextView) {
            t = ((TextView) v).getText();
            if (t == null || t.length() == 0) {
                t = ((TextView) v).getHint();
            }
        }
        if (t == null || t.length() == 0) {
            t = v.getContentDescription();
        }
        if (t == null || t.toString().trim().isEmpty()) {
            return null;
        }
        String s = t.toString().trim().replace('\n', ' ');
        return s.length() > 120 ? s.substring(0, 117) + "..." : s;
    }

    /** Taps the way a finger would: the nearest clickable view, the row of a list, or what lies under the view's centre. */
    private void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (!c.isEnabled()) {
                throw new IllegalStateException("the view is disabled");
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        touch(v, 0, 0);
    }

    /** A finger on the view's centre (the events go to the view, whatever lies over it), moved by (dx, dy) and lifted. */
    private void touch(View v, int dx, int dy) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        send(v, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; (dx != 0 || dy != 0) && step <= 10; step++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            send(v, down, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f);
        }
        send(v, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void send(View v, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

}

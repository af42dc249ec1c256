package com.talravo.movie.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric as a phone would: it starts the activities the
 * app asks for, finishes and resumes them, hands results back, lets time and requests pass, and acts
 * on views by their id names.
 */
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final List<String> opened = new ArrayList<>();
    private final List<String> handedOff = new ArrayList<>();
    /** The phone's clock goes on from one test to the next, as the app's static state does; Robolectric sets it back. */
    private static long clock;

    public Phone() {
        SystemClock.setCurrentTimeMillis(clock);
    }

    public Activity launch(Class<? extends Activity> activityClass) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Opens the activity the intent names, as another app or a notification would. */
    public Activity launch(Intent intent) {
        push(build(intent), -1);
        return current();
    }

    /** The activity the intent names, resolved as Android does through the package manager: only a declared one is found. */
    private static ActivityController<? extends Activity> build(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new ActivityNotFoundException("Unable to find explicit activity class " + intent.getComponent().toShortString()
                    + "; have you declared this activity in your AndroidManifest.xml?");
        }
        try {
            return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity the manifest names as the launcher, as the home screen would. */
    public Activity launchApp() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The activities opened since the last call, by class name, in order; some close again at once. */
    public List<String> opened() {
        List<String> names = new ArrayList<>(opened);
        opened.clear();
        return names;
    }

    /** The intents handed to other apps since the last call (no activity of the app takes them), by action and address. */
    public List<String> handedOff() {
        List<String> intents = new ArrayList<>(handedOff);
        handedOff.clear();
        return intents;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets up to the given time pass on the main thread, frame by frame, while the app's requests run. */
    public void settle(long millis) {
        for (long passed = 0; passed <= millis; passed += 100) {
            for (long end = SystemClock.uptimeMillis() + 100; SystemClock.uptimeMillis() < end; ) {
                frame();
            }
            follow();
            clock = SystemClock.uptimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * One frame of the main thread, as on a phone: the messages due at its start run (what they post for now waits
     * for the next frame), then the clock moves on by a frame, so a fling or an animation that posts itself again ends.
     */
    private static void frame() {
        long start = SystemClock.uptimeMillis();
        boolean[] done = {false};
        new Handler(Looper.getMainLooper()).post(() -> done[0] = true);
        for (int i = 0; !done[0] && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        SystemClock.setCurrentTimeMillis(start + 16);
    }

    public void tap(String idName) {
        View view = reach(idName);
        if (!view.performClick()) {
            view.callOnClick();
        }
        settle(300);
    }

    public void type(String idName, String text) {
        ((EditText) reach(idName)).setText(text);
        settle(300);
    }

    /** Chooses a list's row, or swipes a pager to a page. */
    public void row(String idName, int position) {
        View view = reach(idName);
        if (view instanceof ViewPager) {
            // Without drawing frames a smooth scroll would never report its pages, so it jumps.
            ((ViewPager) view).setCurrentItem(position, false);
            settle(600);
            return;
        }
        AdapterView<?> list = (AdapterView<?>) view;
        int index = position - list.getFirstVisiblePosition();
        View row = index >= 0 && index < list.getChildCount() ? list.getChildAt(index) : null;
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(300);
    }

    /**
     * A finger put down at the first point of the view (in its own coordinates), moved through the points between
     * and lifted at the last, through its window; one point is a press and release there.
     */
    public void touch(String idName, float... xy) {
        touch(reach(idName), xy);
    }

    public void touch(View view, float... xy) {
        press(view, xy);
        settle(300);
    }

    /** Taps the middle of the shown part of the view with exactly this text, in the newest window, of those the report prints. */
    public void text(String text) {
        View view = withText(top(false), text, true);
        if (view == null) {
            throw new IllegalStateException("no view shown with text " + text + " in the newest window on " + current());
        }
        Rect shown = new Rect(0, 0, view.getWidth(), view.getHeight());
        view.getLocalVisibleRect(shown);
        shown.offset(-view.getScrollX(), -view.getScrollY()); // the rect is in the view's scrolled content
        press(view, shown.exactCenterX(), shown.exactCenterY());
        settle(300);
    }

    private static void press(View view, float... xy) {
        float[] path = xy.length == 2 ? new float[] {xy[0], xy[1], xy[0], xy[1]} : xy;
        drawn(view.getRootView()); // a finger meets the window as the screen shows it (a smooth scroll drawn on)
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < path.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, action, at[0] + path[i], at[1] + path[i + 1], 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Leaves with Home as Android reports it to the activity shown (its user-leave hint, pause and stop), then
     * returns to it (restart and resume).
     */
    public void home() {
        ActivityController<? extends Activity> top = stack.peek();
        top.userLeaving().pause().stop();
        settle(300);
        top.restart().resume();
        settle(300);
    }

    /** The text of the newest toast, or null when none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(toast.getView(), texts);
        return String.join(" ", texts);
    }

    /** Presses back: the newest window that takes keys gets it first (a cancelable dialog or popup closes), else the activity. */
    public void back() {
        View window = top(true);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /** A view by its id name, looked up in the windows on screen, the newest first. */
    public View find(String idName) {
        return find(idName, rootViews());
    }

    /** A view by its id name as a finger reaches it: in the newest window only (a dialog or popup hides the activity). */
    private View reach(String idName) {
        return find(idName, Collections.singletonList(top(false)));
    }

    private View find(String idName, List<View> roots) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalStateException("no view shown with id " + idName + (roots.size() == 1 ? " in the newest window" : "") + " on " + current());
    }

    /**
     * The newest dialog or popup shown over the activity shown (over its own window, whenever that was added), else its
     * own window; with keys, the newest that takes keys (not FLAG_NOT_FOCUSABLE).
     */
    private View top(boolean keys) {
        View decor = current().getWindow().getDecorView();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if (windows.get(i) != decor && windows.get(i).isShown() && !(keys && (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0)) {
                return windows.get(i);
            }
        }
        return decor;
    }

    /** The first view shown in the tree under view that shows exactly text, or null. */
    public static View withText(View view, String text) {
        return withText(view, text, false);
    }

    /** As above; on screen, only of the views whose texts the report prints. */
    private static View withText(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !inside(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the views shown, window by window. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * Lets each WebView of the activity shown load the page it was last told to and the ones it goes on to, as a
     * WebView would (see Browser); on a page that asks for a phone number the user types this one in and submits it.
     */
    public void web(String phoneNumber) throws IOException {
        List<WebView> webs = new ArrayList<>();
        for (View root : windows()) {
            collectWebViews(root, webs);
        }
        for (WebView web : webs) {
            if (Browser.told(web)) {
                Browser.browse(web, phoneNumber);
            }
        }
        settle(300);
    }

    private static void collectWebViews(View view, List<WebView> webs) {
        if (view instanceof WebView) {
            webs.add((WebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectWebViews(((ViewGroup) view).getChildAt(i), webs);
        }
    }

    /** The windows of the activity shown: its own and the dialogs and popups it opened. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View root : rootViews()) {
            if (root == current().getWindow().getDecorView() || activityOf(root.getContext()) == current()) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void screenshot(File png) throws IOException {
        Bitmap bitmap = drawn(current().getWindow().getDecorView());
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap drawn(View window) {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts of the views shown under view; in a window, only of those at least partly inside it and their parents. */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !inside(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            } else if (hint != null && hint.toString().trim().length() > 0) {
                texts.add("[" + hint.toString().trim() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether the view is at least partly inside its window and its parents' bounds (or in no window). */
    private static boolean inside(View view) {
        return !view.isAttachedToWindow() || view.getGlobalVisibleRect(new Rect());
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked to start; closes what it finished and hands back its result. */
    private void follow() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = current();
            ShadowActivity shadow = shadowOf(top);
            // Each start is recorded twice, with and without its request code: take it from both.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started = next.intent;
            }
            if (started != null && started.getComponent() != null) {
                push(build(started), next != null ? next.requestCode : -1);
                changed = true;
            } else if (started != null) {
                handedOff.add(started.getAction() + (started.getData() == null ? "" : " " + started.getData()));
                changed = true;
            } else if (top.isFinishing()) {
                pop();
                changed = true;
            }
        }
    }

    /** As Android does: the activity below gets the user-leave hint and pauses, the new one comes up, then the one below stops. */
    private void push(ActivityController<? extends Activity> controller, int requestCode) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            if ((controller.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0) {
                below.userLeaving();
            }
            below.pause();
        }
        stack.push(controller);
        requestCodes.push(requestCode);
        opened.add(controller.get().getClass().getSimpleName());
        controller.setup();
        if (below != null) {
            below.stop();
        }
    }

    private void pop() {
        ActivityController<? extends Activity> finished = stack.pop();
        int requestCode = requestCodes.pop();
        ShadowActivity shadow = shadowOf(finished.get());
        finished.pause();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.peek();
            if (requestCode >= 0) {
                shadowOf(top.get()).receiveResult(new Intent().setComponent(finished.get().getComponentName()),
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            top.restart().resume();
        }
        finished.stop().destroy();
    }
}

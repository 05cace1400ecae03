package com.norrono.zhongjinwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.stubs.QuoteServer;
import com.norrono.zhongjinwang.stubs.ReplacementServer;
import com.norrono.zhongjinwang.tcpconn.service.QuoteService;
import com.norrono.zhongjinwang.util.HttpUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part under Robolectric: starts each Activity and Service that the app asks for and runs
 * the main looper, as Android would. Used by the launcher and the tests.
 */
public class AppHost {
    /**
     * Every activity launched here stays in this list, even once destroyed, so tests can count all
     * launches; top() skips the dead ones.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /**
     * Activities this host paused because another was launched over them. step() resumes only
     * these, so each pause is matched by at most one resume.
     */
    private final Set<Activity> paused = new HashSet<>();
    public ReplacementServer server;
    public QuoteServer quote;

    /** Starts the replacement servers (HTTP and quotes) and points the app at them. */
    public AppHost startServer() throws IOException {
        // Port 0 takes any free port. The app reads the address from the system property, so it
        // must be set before any screen makes a request.
        server = ReplacementServer.start(0);
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
        quote = QuoteServer.start(0);
        System.setProperty(QuoteService.SERVER_PROPERTY, quote.address());
        return this;
    }

    public void stop() {
        // Each service started through step() gets onDestroy once, before the servers it talks to
        // stop.
        for (Service s : services) {
            s.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
        if (quote != null) {
            quote.stop();
        }
        // The settings keep naming the stopped servers, so a request still under way fails here
        // instead of going to a host written in the code.
    }

    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // The activity it covers is paused, as on a device; step() resumes it when it is on top again.
        Activity below = top();
        // add() is false for an activity already paused, so a second launch over it does not pause
        // it twice.
        if (below != null && paused.add(below)) {
            controller(below).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == activity) {
                return c;
            }
        }
        // Only activities built by launch() have a controller; anything else is a test error.
        throw new IllegalStateException(activity + " was not launched here");
    }

    /** The top activity that is not finishing, or null. */
    public Activity top() {
        // Searches newest first and skips finishing ones, so the screen below a closing activity
        // already counts as top.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Runs the app until done() holds or timeoutMs pass; returns done(). */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            // done() is checked before the deadline, so at least one step always runs, even with
            // timeoutMs 0, and a condition met in the last step still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the app until nothing has changed for quietMs, at most timeoutMs. */
    public void settle(long quietMs, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietSince = System.currentTimeMillis();
        // Each step that reports a change restarts the quiet window. Hitting timeoutMs just
        // returns; it does not fail.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMs) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** One round of the host's work; true when it started or ended something. */
    @SuppressWarnings("unchecked")
    public boolean step() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs posted work first, so startActivity and startService calls it makes are seen below
        // in the same step.
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            // Implicit intents are resolved through the package manager. One that resolves to
            // nothing is dropped without error.
            if (c == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    continue;
                }
                c = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            try {
                launch((Class<Activity>) Class.forName(c.getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(next, 0);
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : info != null ? info.serviceInfo.name : null;
            if (name == null) {
                continue;
            }
            try {
                Class<Service> type = (Class<Service>) Class.forName(name);
                Service running = null;
                // One instance per service class, as on Android: a later start goes to
                // onStartCommand of the running one.
                for (Service s : services) {
                    if (type.isInstance(s)) {
                        running = s;
                    }
                }
                if (running == null) {
                    running = Robolectric.buildService(type, next).create().get();
                    services.add(running);
                }
                // flags 0 and startId 1 on every start.
                running.onStartCommand(next, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        for (ActivityController<? extends Activity> controller : activities) {
            Activity a = controller.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                // An activity already paused by launch() is not paused again before stop and
                // destroy.
                if (!paused.remove(a)) {
                    controller.pause();
                }
                controller.stop().destroy();
                changed = true;
            }
        }
        Activity top = top();
        // Only an activity this host paused is resumed, so the current top is never resumed twice.
        if (top != null && paused.remove(top)) {
            controller(top).resume();
            changed = true;
        }
        // Runs work posted by the lifecycle callbacks above within this same step.
        shadowOf(Looper.getMainLooper()).idle();
        return changed;
    }

    /** The visible texts of an activity's window, in order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts of a view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, parent before children; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 frame, measured and laid out here, whatever screen size Robolectric
        // reports.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

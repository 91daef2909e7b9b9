package com.example.online3d.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.discover.activity.CourseDetailActivity;
import com.example.online3d.discover.fragment.DirectoryListFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandIns;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the app's screens on the stand-ins; the helpers the screen tests share (discover, course, mine, home, chat, mall, printer). */
public abstract class Screens {
    /** How long a wait may take. */
    protected static final long WAIT_MS = 20000;
    protected final Context ctx = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServers() {
        StandIns.start();
    }

    @After
    public void closeScreens() {
        // Replies still on their way would reach the next test's looper and screens closed by then: run them while the screens live.
        replies();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Waits for the calls that OkHttp runs (their threads are named after the URL meanwhile) and runs their callbacks. */
    protected static void replies() {
        idleUntil(WAIT_MS, 0, 10, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the school stand-in the way RegisterActivity does and keeps the account. */
    protected void login(String phone, String password) throws Exception {
        String reply = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("school.login.url"))
                .post(new FormBody.Builder().add("_username", phone).add("_password", password).build()).build()).execute().body().string();
        AccountData.saveAccount(ctx, new Gson().fromJson(reply, User.class));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        laidOut(c.get());
        return c.get();
    }

    /** Opens the screen that from has started. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected <F extends Fragment> F host(F fragment) {
        FragmentActivity host = open(FragmentActivity.class, new Intent(ctx, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        laidOut(host);
        return fragment;
    }

    protected static void laidOut(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        d.layout(0, 0, 480, 4000);
    }

    /** The list of a course detail tab, once it has rows. */
    protected static RecyclerView tab(CourseDetailActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                waitFor(() -> size(rv) > 0);
                return rv;
            }
        throw new AssertionError(type);
    }

    /** Waits for the replies a course detail asks for on opening (none may reach it once closed). */
    protected static CourseDetailActivity loaded(CourseDetailActivity a) {
        waitFor(() -> ((ImageView) a.findViewById(R.id.img_shoucang)).getDrawable() != null
                && !text(a.getWindow().getDecorView(), R.id.tv_courseName).isEmpty());
        tab(a, DirectoryListFragment.class);
        return a;
    }

    /** Rows of a list: the data of a BaseQuickAdapter, else the item count (0 without an adapter). */
    protected static int size(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        return a == null ? 0 : a instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) a).getData().size() : a.getItemCount();
    }

    /** Lays the list out and returns row position. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row i of a list as its screen lays it out, once the list holds count rows. */
    protected static View row(RecyclerView list, int count, int i) {
        waitOnClock(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(i) != null);
        assertEquals(count, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Whether the view ends at the right edge of the shared header. */
    protected static boolean atHeaderRight(Activity a, int id) {
        return a.findViewById(id).getRight() == a.findViewById(R.id.rv_header_linearLayout).getWidth();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Idles the main looper until done holds or ms have passed, and says whether it holds.
     * Each round first runs the looper (advancing its clock by tick ms, if tick > 0), then checks, then sleeps nap ms.
     */
    public static boolean idleUntil(long ms, long tick, long nap, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            if (tick > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick));
            else shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() >= end) return false;
            try {
                Thread.sleep(nap);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Asserts that done comes to hold while the main looper runs what is due (at least once: ButterKnife's clicks stay off until a posted runnable has run). */
    protected static void waitFor(BooleanSupplier done) {
        assertTrue(idleUntil(WAIT_MS, 0, 10, done));
    }

    /** Runs the main looper, its clock going on 50 ms a round, until ok holds or WAIT_MS have passed; the caller checks the outcome. */
    protected static void waitOnClock(BooleanSupplier ok) {
        idleUntil(WAIT_MS, 50, 20, ok);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Like waitForToast, with the looper's clock going on. */
    protected static void waitToast(String want) {
        waitOnClock(() -> want.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(want, ShadowToast.getTextOfLatestToast());
    }

    protected static void waitText(Activity a, int id, String want) {
        waitOnClock(() -> want.equals(text(a, id)));
        assertEquals(want, text(a, id));
    }

    /** Builds the activity the app started last, checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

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

/** Opens the app's screens on the school stand-in, for the discover and course tests. */
public abstract class Screens {
    protected final Context ctx = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServers() {
        StandIns.start();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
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
    protected static RecyclerView tab(CourseDetailActivity a, Class<? extends Fragment> type) throws InterruptedException {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                waitFor(() -> size(rv) > 0);
                return rv;
            }
        throw new AssertionError(type);
    }

    /** Waits for the replies a course detail asks for on opening (none may reach it once closed). */
    protected static CourseDetailActivity loaded(CourseDetailActivity a) throws InterruptedException {
        waitFor(() -> ((ImageView) a.findViewById(R.id.img_shoucang)).getDrawable() != null
                && !text(a.getWindow().getDecorView(), R.id.tv_courseName).isEmpty());
        tab(a, DirectoryListFragment.class);
        return a;
    }

    protected static int size(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    protected static View row(RecyclerView rv, int position) {
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles at least once: ButterKnife's clicks stay off until a posted runnable has run.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

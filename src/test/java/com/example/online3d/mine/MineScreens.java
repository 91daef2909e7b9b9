package com.example.online3d.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.online3d.date.AccountData;
import com.example.online3d.discover.Screens;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.mine.fragment.MineFragment;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.utils.AccountUtils;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it opens, on the school and mall stand-ins. */
public abstract class MineScreens extends Screens {
    /** A closed port: calls to it fail as they do without a network. */
    protected static final String OFF = "http://127.0.0.1:1/";
    protected MineFragment tab;
    /** The URLs of the school API calls made since schoolAt. */
    protected final List<String> asked = new CopyOnWriteArrayList<>();
    private Object api;
    private String loginUrl;

    /** Until schoolBack (or the test's end), the school API is asked at base and the login form at login. */
    protected void schoolAt(String base, String login) throws Exception {
        HttpRequest.getInstance();
        Field f = HttpRequest.class.getDeclaredField("iServer");
        f.setAccessible(true);
        if (api == null) api = f.get(null);
        if (loginUrl == null) loginUrl = System.getProperty("school.login.url");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(c -> {
            asked.add(c.request().url().toString());
            return c.proceed(c.request());
        }).build();
        f.set(null, new Retrofit.Builder().baseUrl(base).client(client).addConverterFactory(GsonConverterFactory.create()).build()
                .create(HttpRequest.IRetrofitServer.class));
        System.setProperty("school.login.url", login);
    }

    @After
    public void schoolBack() throws Exception {
        if (api == null) return;
        Field f = HttpRequest.class.getDeclaredField("iServer");
        f.setAccessible(true);
        f.set(null, api);
        System.setProperty("school.login.url", loginUrl);
        api = null;
        loginUrl = null;
    }

    /** Signs in to the school and the mall as RegisterActivity leaves it, and returns the school token. */
    protected String signIn(String phone, String password) throws Exception {
        login(phone, password);
        AccountUtils.saveAccount(ctx, ProductApi.getInstance().registerUser(AccountData.loadAccount(ctx).getUser().getId(), "").execute().body());
        return AccountData.loadAccount(ctx).getToken();
    }

    /** Registers a new school user and signs in as it. */
    protected String fresh() throws Exception {
        String phone = "135" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        HttpRequest.getInstance().getPhoneCode("", phone).execute();
        HttpRequest.getInstance().getRegist("pass99", phone, phone, SchoolServer.lastSmsCode(phone)).execute();
        return signIn(phone, "pass99");
    }

    /** Taps a row of the mine tab and opens the screen it starts. */
    protected <T extends Activity> T fromTab(int id, Class<T> type) throws Exception {
        if (tab == null) tab = host(new MineFragment());
        click(tab.getView().findViewById(id));
        return next(tab.getActivity(), type);
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap before that). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Taps a view of the dialog shown last. */
    protected static void choose(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Hands the result that child finished with back to parent. */
    protected static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the view showing s (the android:onClick buttons have no id). */
    protected static void tap(Activity a, String s) {
        click(find(a.getWindow().getDecorView(), s));
    }

    private static View find(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    /** The row of a list whose view id shows s. */
    protected static View rowWith(RecyclerView rv, int id, String s) throws Exception {
        waitFor(() -> size(rv) > 0);
        for (int i = 0; i < size(rv); i++) if (s.equals(text(row(rv, i), id))) return row(rv, i);
        throw new AssertionError(s);
    }

    protected static Intent started(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected interface Check {
        boolean ok() throws Exception;
    }

    /** Waits for a check that may call the servers. */
    protected static void until(Check c) throws Exception {
        waitFor(() -> {
            try {
                return c.ok();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

package com.example.online3d.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.online3d.R;
import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.discover.Screens;
import com.example.online3d.product.api.ProductApi;
import com.example.online3d.product.fragment.MallFragment;
import com.example.online3d.product.utils.AccountUtils;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mall screens on the mall stand-in: the mall tab, pages opened through UIHelper, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallScreens extends Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in the mall account of school user {@code schoolId}, as RegisterActivity does. */
    static void login(String schoolId) throws Exception {
        AccountUtils.saveAccount(app(), ProductApi.getInstance().registerUser(schoolId, "").execute().body());
    }

    /** The mall tab as the home screen shows it. */
    static MallFragment mall() {
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        MallFragment m = new MallFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, m).commitNow();
        return m;
    }

    /** The list of the pager tab whose "type" argument is {@code type}. */
    static RecyclerView tab(Fragment host, String type) {
        waitFor(() -> host.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment f : host.getChildFragmentManager().getFragments())
            if (type.equals(f.getArguments().getString("type"))) return f.getView().findViewById(R.id.recyclerview);
        throw new AssertionError(type);
    }

    /** The detail page of row {@code i} of the hot ("1") or all ("2") list, as a tap opens it. */
    static SimpleBackActivity detail(String type, int count, int i) {
        MallFragment m = mall();
        if (type.equals("2")) click(m.getView().findViewById(R.id.rl_all));
        click(row(tab(m, type), count, i));
        return next(SimpleBackPage.PRODUCT_DETAILS);
    }

    /** Builds the page that was started last, checking which page it is. */
    static SimpleBackActivity next(SimpleBackPage page) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getValue(), intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    /** The mall waits with the looper's clock going on, and checks the outcome itself. */
    protected static void waitFor(BooleanSupplier ok) {
        waitOnClock(ok);
    }

    static void type(FragmentActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(View v) {
        ShadowToast.reset();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(FragmentActivity a, int id) {
        click(a.findViewById(id));
    }

    /** Row {@code i} of a list, once the list holds {@code count} rows, scrolled to. */
    protected static View row(RecyclerView list, int count, int i) {
        waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != count) return false;
            list.scrollToPosition(i);
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        assertEquals(count, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The view under {@code root} showing {@code s}. */
    static View find(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), s);
            if (v != null) return v;
        }
        return null;
    }
}

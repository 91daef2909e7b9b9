/*
 * Drives the paging of BaseRecyclerFragment through a subclass whose requests are only recorded,
 * so the test plays the server by calling executeOnLoadDataSuccess or executeOnLoadFinish.
 * Scrolling to the end asks for the next page, and a failed load leaves the same page to be asked
 * for again. A page of 5 rows after one of 20 stops further requests, and a refresh starts again
 * at page 1 and replaces the list.
 */
package com.example.online3d.product.bean;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerFragmentTest {

    /** Records the page of each request; the test answers it. */
    public static class Rows extends BaseRecyclerFragment<Entity> {
        /**
         * Holds mCurrentPage at each request, so the list shows the order of the pages asked for.
         */
        final List<Integer> requested = new ArrayList<>();

        @Override protected void sendRequestData() { requested.add(mCurrentPage); }

        @Override protected String getCacheKeyPrefix() { return "rows"; }

        @Override protected ListEntity<Entity> readList(Serializable seri) { return null; }

        @Override public void onItemClick(View view, int position) { }

        @Override protected CommonAdapter<Entity> getListAdapter() {
            // The platform's one-line layout is enough here, because only the row count matters;
            // convert fills nothing.
            return new CommonAdapter<Entity>(getContext(), android.R.layout.simple_list_item_1, list) {
                @Override public void convert(ViewHolder holder, Entity data) { }
            };
        }

        void answer(int rows) {
            // The list repeats one Entity instance rows times; only the count reaches the
            // fragment's paging.
            executeOnLoadDataSuccess(new ArrayList<>(Collections.nCopies(rows, new Entity())));
        }

        void scrollToEnd() {
            // Scrolling back to 0 first makes the scroll to the last row a real move every time,
            // so the end-of-list check runs again even if the list was already at its end.
            mRecyclerView.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            mRecyclerView.scrollToPosition(list.size() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void endOfListLoadsTheNextPageUntilAShortPageAndRefreshStartsAgain() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Rows rows = new Rows();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rows).commitNow();
        // Adding the fragment asks for page 1 at once.
        assertEquals(Arrays.asList(1), rows.requested);

        rows.answer(20);
        rows.scrollToEnd();
        assertEquals(Arrays.asList(1, 2), rows.requested);

        rows.executeOnLoadFinish();          // page 2 failed: the next try asks for it again
        rows.scrollToEnd();
        assertEquals(Arrays.asList(1, 2, 2), rows.requested);

        rows.answer(5);                      // a short page is the last
        rows.scrollToEnd();
        // 20 rows from page 1 plus 5 from page 2 give 25.
        assertEquals(25, rows.list.size());
        assertEquals(Arrays.asList(1, 2, 2), rows.requested);

        // A refresh asks for page 1 again, and its 20 rows replace the 25 rather than being
        // appended; the spinner stops after the answer.
        rows.onRefresh();
        rows.answer(20);
        assertEquals(Arrays.asList(1, 2, 2, 1), rows.requested);
        assertEquals(20, rows.list.size());
        assertFalse(rows.mSwipeRefreshLayout.isRefreshing());
    }
}

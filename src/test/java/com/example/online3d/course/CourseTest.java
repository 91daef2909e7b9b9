/*
 * Covers the course screens. In the course types tab, the left category list drives the
 * sub-category grid, and a sub-category opens a type's course list. That list loads, refreshes and
 * pages ten at a time. The search trims its query, lists every course when the query is empty, and
 * opens a found course's detail.
 */
package com.example.online3d.course;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.online3d.R;
import com.example.online3d.course.activity.CourseTypeActivity;
import com.example.online3d.course.activity.SearchCourseActivity;
import com.example.online3d.course.fragment.CourseTypeListFragment;
import com.example.online3d.discover.Screens;
import com.example.online3d.discover.activity.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course types tab, the course list of a type and the search, on the school stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest extends Screens {

    /**
     * Gathers one text view's value from every row into a set, so order and repeats are ignored;
     * this is how the grid's 10 rows can match 8 names.
     */
    private static Set<String> names(RecyclerView rv, int id) {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < size(rv); i++) out.add(text(row(rv, i), id));
        return out;
    }

    @Test
    public void categoriesAndSubCategoriesOpenTheCoursesOfAType() throws Exception {
        CourseTypeListFragment f = host(new CourseTypeListFragment());
        RecyclerView left = f.getView().findViewById(R.id.recyclerView), grid = f.getView().findViewById(R.id.typeRecyclerView);
        waitFor(() -> size(left) == 2 && size(grid) == 10);
        assertEquals(new HashSet<>(Arrays.asList("3D打印", "创客教育")), names(left, R.id.tv_courseTypeName));
        assertEquals(new HashSet<>(Arrays.asList("基础培训", "全部", "建模入门", "切片与打印", "职业院校", "工业设计", "逆向工程", "硕士博士")),
                names(grid, R.id.tv_courseTypeName));
        // Picking the second category must swap the icon and refill the grid with its three
        // sub-categories.
        row(left, 1).performClick();
        assertEquals(R.mipmap.icon_2, shadowOf(((ImageView) f.getView().findViewById(R.id.iv_course_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(3, size(grid));
        assertEquals("青少年", text(row(grid, 0), R.id.tv_courseTypeName));
        row(grid, 2).performClick();
        Intent type = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals("创意打印", text(row(grid, 2), R.id.tv_courseTypeName));
        // The started intent carries 青少年, the grid's first row, as pageName, and 11 as typeId.
        assertEquals("青少年", type.getStringExtra("pageName"));
        assertEquals("11", type.getStringExtra("typeId"));
        // on a short list that shows one category, with the first scrolled away, another is still picked
        int h = row(left, 0).getHeight();
        // Sizes the list to one row's height and scrolls by that height, so row 0 is off screen
        // and row 1 is the only row shown; clicking it must still switch the grid.
        left.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(h, EXACTLY));
        left.layout(0, 0, 480, h);
        left.scrollBy(0, h);
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(3, size(grid));
    }

    @Test
    public void theCourseListOfOneTypeRefreshesAndPages() throws Exception {
        CourseTypeActivity a = open(CourseTypeActivity.class, new Intent(ctx, CourseTypeActivity.class).putExtra("pageName", "基础培训").putExtra("typeId", "2"));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        Set<String> courses = new HashSet<>(Arrays.asList("3D打印入门", "SolidWorks建模基础", "Cura切片详解", "FDM打印机调校"));
        waitFor(() -> size(rv) == 4);
        assertEquals(courses, names(rv, R.id.tv_courseName));
        // Asking for more on a list of four, less than a page, must add nothing; the wait ends
        // when the swipe is enabled again.
        a.onLoadMoreRequested();
        waitFor(swipe::isEnabled);
        assertEquals(courses, names(rv, R.id.tv_courseName));
        swipe.setRefreshing(true);
        a.onRefresh();
        // the list's own load-more (its footer was bound) may still answer: wait for the refreshed page
        waitFor(() -> !swipe.isRefreshing() && size(rv) == 4);
        // more than a page of 10: the rest comes when the end of the list shows, after a refresh as well
        CourseTypeActivity all = open(CourseTypeActivity.class, new Intent(ctx, CourseTypeActivity.class).putExtra("pageName", "3D打印").putExtra("typeId", "1"));
        RecyclerView list = all.findViewById(R.id.recyclerView);
        SwipeRefreshLayout pull = all.findViewById(R.id.swipeRefreshLayout);
        // Round 0 checks the first load and round 1 checks the same load after a refresh. Each
        // must give at least 10 rows, and then the 11th once the end of the list shows.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                pull.setRefreshing(true);
                all.onRefresh();
            }
            waitFor(() -> !pull.isRefreshing() && size(list) >= 10);
            row(list, 0);
            waitFor(() -> size(list) == 11);
        }
    }

    @Test
    public void searchByTitleOpensTheFoundCourse() throws Exception {
        SearchCourseActivity a = open(SearchCourseActivity.class, new Intent(ctx, SearchCourseActivity.class));
        // The search field must have a real width, and the search button must sit at the header's
        // right.
        assertTrue(a.findViewById(R.id.et_header_search).getWidth() > 0);
        assertTrue(atHeaderRight(a, R.id.tv_header_rightName));
        // an empty search lists every course, page after page; the next search starts again at its first page
        a.findViewById(R.id.tv_header_rightName).performClick();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> size(rv) >= 10);
        row(rv, 0);
        waitFor(() -> size(rv) == 11);
        ((EditText) a.findViewById(R.id.et_header_search)).setText(" 切片 ");
        a.findViewById(R.id.tv_header_rightName).performClick();
        waitFor(() -> size(rv) > 0);
        assertEquals(1, size(rv));
        assertEquals("Cura切片详解", text(row(rv, 0), R.id.tv_courseName));
        row(rv, 0).performClick();
        // The detail screen must receive the found course's id, 12, as the courseBean extra.
        assertEquals("12", loaded(next(a, CourseDetailActivity.class)).getIntent().getStringExtra("courseBean"));
    }
}

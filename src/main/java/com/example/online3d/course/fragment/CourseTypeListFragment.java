/*
 * Shows course categories in two panes: a vertical list of top-level categories and a three-column
 * grid of the selected category's subcategories. Once the host activity exists, the category tree
 * is fetched asynchronously and stored in courseTypeListBean. The list is then filled and the grid
 * is built from the first category. Tapping a list row moves the white highlight to that row,
 * rebuilds the grid for it and may swap the header icon. Tapping a non-header grid cell opens
 * CourseTypeActivity for that type, and the search bar opens SearchCourseActivity.
 */
package com.example.online3d.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.CourseTypeListAdapter;
import com.example.online3d.adapters.CourseTypeSectionAdapter;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.CourseTypeListBean;
import com.example.online3d.bean.CourseTypeSection;
import com.example.online3d.course.activity.CourseTypeActivity;
import com.example.online3d.course.activity.SearchCourseActivity;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.widget.GridViewDecoration;
import com.example.online3d.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//课程分类列表
public class CourseTypeListFragment extends ParentFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;
    @BindView(R.id.iv_course_icon)
    ImageView mIvCourseIcon;
    @BindView(R.id.devider)
    View devider;
    /**
     * Category tree from the server; both click handlers index into it by adapter position, so it
     * must hold the same list the left adapter shows.
     */
    private List<CourseTypeListBean> courseTypeListBean;
    /**
     * Left row tapped last, kept so its highlight can be cleared on the next tap; null until the
     * first tap.
     */
    private View clickLeftView;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_course_type_list, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        typeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        typeRecyclerView.addItemDecoration(new GridViewDecoration(14, 3));

        // The request runs asynchronously, so both panes stay empty until onResponse runs.
        HttpRequest.getInstance().getCourseListType().enqueue(new Callback<List<CourseTypeListBean>>() {
            @Override
            public void onResponse(Call<List<CourseTypeListBean>> call, Response<List<CourseTypeListBean>> response) {
                // A null body or an empty list throws here, at size() or get(0), and lands in the
                // empty catch, leaving both panes unset with no toast; only onFailure shows a
                // message.
                try {
                    courseTypeListBean = response.body();
                    setRecycler();
                    // The grid starts with the first category's children, before any row is
                    // tapped.
                    setTypeRecycler(courseTypeListBean.get(0));
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<List<CourseTypeListBean>> call, Throwable t) {
                ToastUtil.showToast(R.string.loadDataFail);
            }
        });
    }

    private void setRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on the same list the field holds, so a tapped position maps
        // directly to courseTypeListBean.get(position).
        final CourseTypeListAdapter courseTypeListAdapter = new CourseTypeListAdapter(R.layout.itme_coursetypename, courseTypeListBean, mContext);
        courseTypeListAdapter.openLoadAnimation();
        courseTypeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The first row and the previously tapped row are both reset to the light
                // background, so only the tapped row stays white.
                View viewByPosition = courseTypeListAdapter.getViewByPosition(recyclerView, 0, R.id.ll_courseTypeName);
                // The first row has no view while it is scrolled out of sight.
                if (viewByPosition != null) {
                    viewByPosition.setBackgroundColor(getResources().getColor(R.color.color_f7fafc));
                }
                if (clickLeftView != null) {
                    clickLeftView.setBackgroundColor(getResources().getColor(R.color.color_f7fafc));
                }
                clickLeftView = view;
                view.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                // Each tap replaces the grid with a new adapter and a new section list.
                setTypeRecycler(courseTypeListBean.get(position));
                // Only positions 0 to 3 have an icon; tapping position 4 or later leaves the
                // previous icon showing.
                switch (position) {
                    case 0:
                        mIvCourseIcon.setImageResource(R.mipmap.icon_1);
                        break;
                    case 1:
                        mIvCourseIcon.setImageResource(R.mipmap.icon_2);
                        break;
                    case 2:
                        mIvCourseIcon.setImageResource(R.mipmap.icon_3);
                        break;
                    case 3:
                        mIvCourseIcon.setImageResource(R.mipmap.icon_4);
                        break;
                }
            }
        });

        recyclerView.setAdapter(courseTypeListAdapter);
    }

    /**
     * Flattens one category into grid entries: for each child, a header, then an "all" cell, then
     * its own children if any. Example: a child A with children a1 and a2 gives four entries:
     * header A, all (A's id), a1, a2.
     */
    private void setTypeRecycler(CourseTypeListBean dataBean) {
        List<CourseTypeSection> sections = new ArrayList<>();
        List<CourseTypeListBean.ChildrenBeanX> childrens = dataBean.getChildren();
        for (int i = 0; i < childrens.size(); i++) {
            CourseTypeListBean.ChildrenBeanX childsBeanX = childrens.get(i);
            sections.add(new CourseTypeSection(true, childsBeanX.getName(), childsBeanX.getId()));
            // The "all" cell carries the child's id and uses the child's name as its parent title,
            // so opening it passes the whole subcategory.
            CourseTypeListBean.ChildrenBeanX.ChildrenBean childsBean = new CourseTypeListBean.ChildrenBeanX.ChildrenBean();
            childsBean.setParentTitle(childsBeanX.getName());
            childsBean.setName(getString(R.string.all));
            childsBean.setId(childsBeanX.getId());
            sections.add(new CourseTypeSection(childsBean));
            if (childsBeanX.getChildren() != null) {
                for (int j = 0; j < childsBeanX.getChildren().size(); j++) {
                    CourseTypeListBean.ChildrenBeanX.ChildrenBean bean = childsBeanX.getChildren().get(j);
                    sections.add(new CourseTypeSection(bean));
                }
            }
        }

        CourseTypeSectionAdapter adapter = new CourseTypeSectionAdapter(R.layout.itme_coursesectiontypename, R.layout.itme_coursetypename, sections);
        adapter.openLoadAnimation();
        typeRecyclerView.setAdapter(adapter);
        // Final copy for the listener; its positions match the list given to the adapter.
        final List<CourseTypeSection> listSection = sections;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows ignore taps; only item rows carry a bean in t.
                if (!listSection.get(position).isHeader) {
                    // The parent title becomes the next screen's page name and the bean id its
                    // typeId.
                    startActivity(new Intent(getActivity(), CourseTypeActivity.class).putExtra("pageName",listSection.get(position).t.getParentTitle()).putExtra("typeId",listSection.get(position).t.getId()));
                }
            }
        });
    }

    @OnClick(R.id.tvSearch)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(),SearchCourseActivity.class));
    }
}

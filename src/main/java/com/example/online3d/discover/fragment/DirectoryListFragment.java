/*
 * Shows a course's directory as a list and, when an entry is tapped, resolves a playable address
 * for it. onActivityCreated reads the course id from the arguments, loads the saved account, and
 * requests the directory. A successful reply builds the adapter. A tap on an entry with a task id
 * asks the server for a media URI using the account token, fetches that URI with a separate OkHttp
 * call, and posts the first parsed MediaPlayUrl through EventManager. The account must be loaded
 * before any tap, because loadUrl reads its token.
 */
package com.example.online3d.discover.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.online3d.R;
import com.example.online3d.adapters.DirectoryListAdapter;
import com.example.online3d.base.ParentFragment;
import com.example.online3d.bean.CourseDirectoryBean;
import com.example.online3d.bean.MediaPlayUrl;
import com.example.online3d.bean.MediaUri;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.EventManager;
import com.example.online3d.utils.StringUtils;
import com.example.online3d.widget.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lint's ValidFragment check is suppressed because the course id arrives through the constructor,
 * which also keeps it in the fragment arguments.
 */
@SuppressLint("ValidFragment")
public class DirectoryListFragment extends ParentFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String courseId;
    private DirectoryListAdapter adapter;
    /**
     * Loaded once in onActivityCreated; its token goes with every media-URI request made from a
     * tap.
     */
    private User loadAccount;

    public DirectoryListFragment() {
    }

    public DirectoryListFragment(String courseId) {
        this.courseId = courseId;
        // Kept in the arguments as well, which the system hands back when it recreates this
        // fragment through the constructor above.
        Bundle arguments = new Bundle();
        arguments.putString("courseId", courseId);
        setArguments(arguments);
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_directorylist, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseId = getArguments().getString("courseId");

        loadAccount = AccountData.loadAccount(getActivity());
        loadData();
    }


    /**
     * Builds a new adapter around the given list and replaces any earlier one. Because the adapter
     * exists only after a directory reply arrives, no tap can reach onItemClick before the list is
     * filled.
     */
    public void setRecycler(List<CourseDirectoryBean> courseDirectoryBeans) {

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DirectoryListAdapter(R.layout.item_directorylist, courseDirectoryBeans);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    private void loadData() {
        HttpRequest.getInstance().coursesDirectory(courseId, null, courseId).enqueue(new Callback<List<CourseDirectoryBean>>() {
            @Override
            public void onResponse(Call<List<CourseDirectoryBean>> call, Response<List<CourseDirectoryBean>> response) {
                Logger.e(response.body() + "    " + (response.body() != null ? response.body().size() : 0));
                // A view gone meanwhile (the screen was left) has no list to fill.
                if (response.body() != null && getView() != null) {
                    setRecycler(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CourseDirectoryBean>> call, Throwable t) {
            }
        });
    }

    private void loadUrl(CourseDirectoryBean bean) {
        Logger.e("获取视频播放url传值课程id，目录id: " + bean.getSeq() + "    " + bean.getTask().getId());

        // The request needs the task id, the token of the account loaded at start-up, and the
        // course id.
        HttpRequest.getInstance().getMediaUri(bean.getTask().getId(), loadAccount.getToken(), courseId).enqueue(new Callback<MediaUri>() {
            @Override
            public void onResponse(Call<MediaUri> call, Response<MediaUri> response) {
                Logger.e("获取视频地址MediaUri：" + (response.body() != null ? response.body().getMediaUri() : null));
                // A missing body or an empty URI shows the toast at the else branch and skips the
                // second request.
                if (response.body() != null && !StringUtils.isEmpty(response.body().getMediaUri())) {
                    OkHttpClient client = new OkHttpClient();
                    // The URI is fetched directly, outside the Retrofit service, with a
                    // vendor-specific JSON media type in the Accept header.
                    Request request = new Request.Builder().addHeader("Accept", "application/vnd.edusoho.v2+json")
                            .url(response.body().getMediaUri()).build();
                    // OkHttp runs this callback on its own background thread, not the main thread.
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response playUrlResponse) throws IOException {
                            // Any exception from reading or parsing the body is caught here and
                            // ends the attempt with no toast and no event.
                            try {
                                if (playUrlResponse.isSuccessful()) {
                                    //状态码是在200-300之间才走
                                    String responseBody = playUrlResponse.body().string();
                                    Logger.e("获取视频地址MediaPlayUrl  okhttp：" + playUrlResponse.toString() + "   " + responseBody);
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the generic type
                                    // List<MediaPlayUrl>, so Gson builds MediaPlayUrl objects
                                    // rather than plain maps.
                                    List<MediaPlayUrl> results = gson.fromJson(responseBody, new TypeToken<List<MediaPlayUrl>>() {
                                    }.getType());

                                    // Only the first address is posted; a reply with three entries
                                    // posts results.get(0). A null or empty list shows the toast
                                    // instead.
                                    if (results != null && results.size() > 0) {
                                        EventManager.post(results.get(0));
                                    } else {
                                        ToastUtil.showToast("未获取到播放地址，请检查是否加入课程");
                                    }
                                    Logger.e("获取视频地址MediaPlayUrl  okhttp：" + results.toString());
                                }
                            } catch (Exception e) {
                            }
                        }
                    });


                } else {
                    ToastUtil.showToast("未获取到播放地址，请检查是否加入课程");
                }


            }

            @Override
            public void onFailure(Call<MediaUri> call, Throwable t) {

            }
        });


    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseDirectoryBean bean = this.adapter.getData().get(position);

        // Entries with no task or an empty task id ignore the tap, so loadUrl can always read a
        // task id.
        if (bean != null && bean.getTask() != null && !StringUtils.isEmpty(bean.getTask().getId())) {
            loadUrl(bean);

        }
    }
}

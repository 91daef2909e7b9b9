/*
 * Shows one discussion topic with its replies and lets the signed-in user post a new reply. The
 * topic arrives in the "data" argument holding at least an id and a course id. loadDetails fetches
 * the full topic with the user's token, fills the header views, then calls refreshReply, which
 * reloads the replies into mlist and redraws the adapter. Tapping the reply control opens a
 * ReplyDialog whose send listener dismisses it and calls sendReply, and a successful post triggers
 * refreshReply again. The user loaded in initView and the list and adapter built in initData must
 * exist before any of these network callbacks run.
 */
package com.example.online3d.mine.fragment;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.online3d.R;
import com.example.online3d.adapters.CommonAdapter;
import com.example.online3d.adapters.RecycleViewDivider;
import com.example.online3d.adapters.ViewHolder;
import com.example.online3d.base.BaseFragment;
import com.example.online3d.bean.ReplyListBean;
import com.example.online3d.bean.TopicDetail;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.ui.dialog.ReplyDialog;
import com.example.online3d.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqiDetailFragment extends BaseFragment {

    /**
     * Starts as the argument object, possibly holding only an id and a course id, and is replaced
     * by the server's full topic once loadDetails succeeds; every later request reads its id and
     * course id.
     */
    private TopicDetail topicDetail;

    /**
     * Backing list shared with mAdapter; refreshReply clears and refills it in place, so the
     * adapter must keep this same instance.
     */
    private List<ReplyListBean.ReplyList> mlist;

    private CommonAdapter mAdapter;

    /**
     * Created on the first reply tap and reused afterwards, so the send listener is attached only
     * once.
     */
    private ReplyDialog dialog;

    private User user;

    /**
     * Closes the dialog first, then posts the entered text; the reply list is refreshed only after
     * the server accepts the post.
     */
    private ReplyDialog.OnSendListener onSendListener = new ReplyDialog.OnSendListener() {
        @Override
        public void onSend(String text) {
            dialog.dismiss();
            //发送回复
            sendReply(text);
        }
    };

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.iv_typeIcon)
    ImageView mTvTypeIcon;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_course)
    TextView mTvCourse;

    @BindView(R.id.top_line)
    View mTopLine;

    @BindView(R.id.bottom_line)
    View mBottomLine;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wenda_detail;
    }

    @Override
    public void initView(View view) {

        // Every request below sends this account's token, so it must be loaded before loadDetails
        // runs. Avatar and nickname are set only when a user record is present; otherwise the
        // layout defaults remain.
        user = AccountData.loadAccount(getActivity());
        if (user.getUser()!=null){
            Glide.with(this).load(user.getUser().getMediumAvatar()).asBitmap().centerCrop()
                    .error(R.mipmap.notlogion).placeholder(R.mipmap.notlogion).into(new BitmapImageViewTarget(mIvPhoto) {
                // Replaces Glide's default bitmap setter so the centre-cropped avatar is drawn as
                // a circle.
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mIvPhoto.setImageDrawable(circularBitmapDrawable);
                }
            });
            mTvName.setText(user.getUser().getNickname());
        }

    }

    @Override
    public void initData() {
        mlist = new ArrayList<>();

        mAdapter = new CommonAdapter<ReplyListBean.ReplyList>(getContext(), R.layout.item_faqi_detail,mlist) {
            @Override
            public void convert(final ViewHolder holder, ReplyListBean.ReplyList replyList) {

                final ImageView mIvReplyPhoto = holder.getView(R.id.iv_photo);
                Glide.with(FaqiDetailFragment.this).load(replyList.getUser().getAvatar()).asBitmap().centerCrop()
                        .error(R.mipmap.notlogion).placeholder(R.mipmap.notlogion).into(new BitmapImageViewTarget(mIvReplyPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(FaqiDetailFragment.this.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mIvReplyPhoto.setImageDrawable(circularBitmapDrawable);
                    }
                });

                TextView mTvReplyName = holder.getView(R.id.tv_name);
                mTvReplyName.setText(replyList.getUser().getNickname());

                TextView mTvReplyTime = holder.getView(R.id.tv_time);
                mTvReplyTime.setText(DateUtils.getStringDefTime(replyList.getCreatedTime()));

                TextView mTvReplyContent = holder.getView(R.id.tv_content);
                mTvReplyContent.setText(replyList.getContent());
            }
        };
        // Adds a divider between reply rows in the def_line colour; the size and inset values are
        // passed straight to RecycleViewDivider.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1,getResources().getColor(R.color.def_line), getResources().getDimensionPixelSize(R.dimen.base30px),0));

        mRecyclerView.setAdapter(mAdapter);

        //加载数据
        if (args != null) {
            topicDetail = (TopicDetail) args.getSerializable("data");
            //加载话题详情
            loadDetails();
        }
    }

    /**
     * 加载话题详情
     */
    private void loadDetails() {
        HttpRequest.getInstance().getFaqiDetails(user.getToken(), topicDetail.getCourseId(), topicDetail.getId()).enqueue(new Callback<TopicDetail>() {
            @Override
            public void onResponse(Call<TopicDetail> call, Response<TopicDetail> response) {
                // Only a successful status updates the screen; an error status or a failed call
                // leaves the views as they were.
                if (response.isSuccessful()) {
                    topicDetail = response.body();
                    //绑定数据
                    mTvTime.setText(DateUtils.getStringDefTime(topicDetail.getCreatedTime()));
                    // The type string picks the badge: "question" shows wentibg, and any other
                    // value, null included, shows huatibg.
                    if (("question").equals(topicDetail.getType())) {
                        mTvTypeIcon.setImageResource(R.mipmap.wentibg);
                    } else {
                        mTvTypeIcon.setImageResource(R.mipmap.huatibg);
                    }
                    mTvTitle.setText(topicDetail.getTitle());
                    mTvContent.setText(topicDetail.getContent());
                    // Wraps the course title in the source label, e.g. a course titled "Modeling"
                    // shows 来自于《Modeling》.
                    mTvCourse.setText("来自于《" + topicDetail.getCourse().getTitle() + "》");
                    // Replies load only after the details, so refreshReply uses the topic id from
                    // the server's response.
                    refreshReply();
                }
            }

            @Override
            public void onFailure(Call<TopicDetail> call, Throwable t) {

            }
        });
    }

    /**
     * 刷新回复
     */
    private void refreshReply() {
        HttpRequest.getInstance().getReplyList(user.getToken(), topicDetail.getId()).enqueue(new Callback<ReplyListBean>() {
            @Override
            public void onResponse(Call<ReplyListBean> call, Response<ReplyListBean> response) {
                if (response.isSuccessful()) {
                    // Clearing before refilling makes each refresh replace the replies rather than
                    // append; e.g. 3 rows on screen and 4 returned leaves 4 rows.
                    mlist.clear();
                    // The divider lines around the reply area show only when at least one reply
                    // exists; an empty result hides both and leaves the list empty.
                    if (response.body().getResources().size() > 0) {
                        mTopLine.setVisibility(View.VISIBLE);
                        mBottomLine.setVisibility(View.VISIBLE);
                    } else {
                        mTopLine.setVisibility(View.GONE);
                        mBottomLine.setVisibility(View.GONE);
                    }
                    for (ReplyListBean.ReplyList item : response.body().getResources()) {
                        mlist.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReplyListBean> call, Throwable throwable) {

            }
        });

    }

    /**
     * The back button finishes the host activity; the reply button shows the dialog, building it
     * on first use.
     */
    @OnClick({R.id.img_header_back, R.id.tv_reply})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_header_back:
                getActivity().finish();
                break;
            case R.id.tv_reply:
                if (dialog==null){
                    dialog = new ReplyDialog(getContext());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setOnSendListener(onSendListener);
                }
                dialog.show();
                break;

        }
    }

    /**
     * 发表回复
     */
    private void sendReply(String text) {
        // Posts the text with the course id, topic id and the fixed value "course"; a successful
        // status reloads the replies so the new one appears, otherwise nothing on screen changes.
        HttpRequest.getInstance().replyTopic(user.getToken(), topicDetail.getCourseId(),
                topicDetail.getId(),"course",text)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        if (response.isSuccessful()) {
                            refreshReply();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable throwable) {

                    }
                });
    }

}

/*
 * Shows a two-column grid of models, ten per page, listed by a shared socket client, and lets the
 * user pick one. onCreateView wires the paging buttons and registers mSocketCallBack with the
 * KomlinClient. onResume and the buttons send a GET_PRINT_MODEL_LIST request for the current page
 * through getLocalModelList. Replies with the GET_PRINT_MODEL_LIST_BACK event are posted to
 * handler, which fills three parallel lists and swaps in a new MyAdapter over them. Tapping an
 * item saves its name and id to shared preferences and finishes the host activity, and
 * onDestroyView unregisters the callback.
 */
package com.kl.print.activity.slide.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.utils.Constants;
import com.kl.print.utils.KomlinClient;
import com.kl.print.utils.KomlinSocketCallBack;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdCardFragment extends Fragment {
    private Context mContext;
    private KomlinClient mKomlinClient;
    private String nameSplit;
    /**
     * strLocalGridSize, strLocalGridId and strLocalGridName are parallel lists, so index i in each
     * describes the same model, because all three are cleared and filled in one loop.
     */
    private ArrayList<String> strLocalGridSize = new ArrayList<String>();
    private ArrayList<String> strLocalGridId = new ArrayList<String>();
    private ArrayList<String> strLocalGridName = new ArrayList<String>();
    private Button last, next;
    /**
     * count holds the server's total model count as text. It stays null until the first successful
     * reply, and until then the next button does nothing.
     */
    private String count;
    private RecyclerView recyclerView;
    /**
     * Handler() binds to the looper of the thread that creates the fragment; socket replies post
     * here instead of touching views directly. what 0 carries the server code in obj, and "49"
     * gets its own message. what 1 means the lists were refilled or emptied.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if ("49".equals(msg.obj)) {
                        Toast.makeText(mContext, "请求外置存储不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    recyclerView.setAdapter(new MyAdapter());
                    break;

            }
        }
    };
    /**
     * page is zero-based and belongs to the fragment instance, so rebuilding the view does not
     * reset it and onResume reloads the same page.
     */
    private int page = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_sdcard, null);
        recyclerView = view.findViewById(R.id.sd_recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        last = view.findViewById(R.id.sdcard_last);
        next = view.findViewById(R.id.sdcard_next);

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is decremented first and the change is undone if it drops below zero,
                // so page never stays negative.
                page--;
                if (page >= 0) {
                    getLocalModelList(page);
                } else {
                    // stay on the first page
                    page++;
                    Toast.makeText(getActivity(), "已经是第一页了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(count)) {
                    page++;
                    // count / 10 is the highest page allowed, counting from zero. For example,
                    // count "25" gives 25 / 10 = 2, so pages 0, 1 and 2 can be requested, and
                    // pressing next on page 2 is rolled back.
                    if ((Integer.parseInt(count) / 10) >= page) {
                        getLocalModelList(page);
                    } else {
                        // stay on the last page
                        page--;
                        Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        initData();
        return view;
    }

    private void initData() {
        String userCode = SharedPreferencesUtils.getString(getContext(), Constants.USERCODE, "");
        // The user code from preferences is passed with Constants.internet to
        // KomlinClient.getInstance. If that returns null, the callback is never registered.
        mKomlinClient = KomlinClient.getInstance(Constants.internet, userCode);
        if (mKomlinClient != null) {
            mKomlinClient.registerSocketListener(mSocketCallBack);
        }

    }

    /**
     * The callback is registered in initData and removed in onDestroyView. onClose and onError
     * show their toasts through runOnUiThread, while onMessage hands its work to handler.
     */
    KomlinSocketCallBack mSocketCallBack = new KomlinSocketCallBack() {
        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "与服务器断开连接", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onMessage(String message) {

            try {
                JSONObject jsonObject = new JSONObject(message);
                // A reply must have both code and event. If either is missing, a JSONException is
                // thrown and the reply is dropped in the outer catch.
                String code = jsonObject.getString("code");
                String event = jsonObject.getString("event");
                if ("GET_PRINT_MODEL_LIST_BACK".equals(event)) {
                    // The lists are shared with the adapter, so they change only on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Code "0" means success. Any other code empties the grid and
                                // reports the code through what 0.
                                if ("0".equals(code)) {

                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray list = data.getJSONArray("list");
                                    // count is updated even when list is empty, so the next
                                    // button's limit follows the latest reply.
                                    count = data.getString("count");
                                    // When the list is empty, the previous page's items stay on
                                    // screen and only a toast is shown.
                                    if (list.length() != 0) {
                                        // Clearing before refilling with add(i, ...) keeps each
                                        // index aligned with position i of the reply list.
                                        strLocalGridId.clear();
                                        strLocalGridName.clear();
                                        strLocalGridSize.clear();
                                        for (int i = 0; i < list.length(); i++) {
                                            JSONObject temp = (JSONObject) list.get(i);
                                            strLocalGridId.add(i, temp.getString("model_id"));
                                            strLocalGridName.add(i, temp.getString("name"));
                                            strLocalGridSize.add(i, temp.getString("size"));
                                        }
                                        // The grid is rebuilt only in handler's what 1 case, so
                                        // the refilled lists are shown by sending that message
                                        // instead of setting the adapter here.
                                        Message obtain = Message.obtain();
                                        obtain.what = 1;
                                        handler.sendMessage(obtain);
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "外部储存卡没有模型", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                } else {
                                    strLocalGridId.clear();
                                    strLocalGridName.clear();
                                    strLocalGridSize.clear();
                                    // The grid is set again so it shows the emptied lists.
                                    handler.sendEmptyMessage(1);
                                    Message obtain = Message.obtain();
                                    obtain.what = 0;
                                    // The raw code string goes in obj so handleMessage can compare
                                    // it with "49".
                                    obtain.obj = code;
                                    handler.sendMessage(obtain);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络繁忙", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client outlives this screen, so its replies must not reach it once it is gone.
        if (mKomlinClient != null) {
            mKomlinClient.unRegisterSocketListener(mSocketCallBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the current page again, so coming back to the fragment refreshes
        // the grid.
        getLocalModelList(page);
    }

    private void getLocalModelList(int page) {//提交内容
        // "Code" is the device code that AddDeviceNumberActivity saves. With the empty default,
        // nothing is sent.
        String code = SharedPreferencesUtils.getString(getActivity(), "Code", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctrl", "GET_PRINT_MODEL_LIST");
            // The code is split on underscores. "ABC_7" gives device_code "ABC" and device "7".
            // "ABC" alone gives only device_code "ABC". Three or more parts send no device field.
            String[] split = code.split("_");
            if (split.length == 2) {
                jsonObject.put("device", split[1]);
            }
            jsonObject.put("device_code", split[0]);
            jsonObject.put("page", page);//页码
            // The fixed page size of "10" is what the next button's count / 10 limit relies on.
            jsonObject.put("pagesize", "10");//每页显示数量
            jsonObject.put("type", "0");//表示外置的模型
            String json = KomlinUtils.getEncrypt(jsonObject.toString());
            if (mKomlinClient.isOpen()) {
                // A request is sent only when the socket is open and a device code is stored. If
                // the socket is not open, close() is called on the client, a toast is shown and
                // nothing is sent.
                if (!code.equals("")) {
                    mKomlinClient.sendMsg(json);
                }
            } else {
                mKomlinClient.close();
                Toast.makeText(getActivity(), "网络繁忙", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MyAdapter reads the parallel lists live. They must change only on handler's thread, and each
     * change must be followed by a new adapter, as onMessage does.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(View.inflate(getActivity(), R.layout.sd_item, null));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.textView.setText(strLocalGridName.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = strLocalGridName.get(position);
                    // The name is cut at its first dot: "cube.gcode" saves "cube", "a.b.c" saves
                    // "a", and a name with no dot is saved whole.
                    if (name.contains(".")) {
                        String[] split = name.split("\\.");
                        nameSplit = split[0];
                    } else {
                        nameSplit = name;
                    }
                    // The choice is left in shared preferences under modeName and modeId, and then
                    // the host activity is finished.
                    SharedPreferencesUtils.saveString(getActivity(), "modeName", nameSplit);
                    SharedPreferencesUtils.saveString(getActivity(), "modeId", strLocalGridId.get(position));
                    getActivity().finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The id list sets the item count. The name list read in onBindViewHolder has the same
            // size because the lists are filled together.
            return strLocalGridId.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.sd_text);
        }
    }
}

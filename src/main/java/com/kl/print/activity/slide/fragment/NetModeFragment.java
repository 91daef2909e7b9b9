/*
 * Two-pane model browser: a ListView of model categories beside a two-column grid of the models in
 * the chosen category. onCreateView calls initData, which starts getModeList; its reply fills the
 * parallel strlist and modeId lists and then calls showGridView for index last, which loads page 1
 * (20 rows) into three parallel grid lists. Tapping a category calls showGridView for that index
 * and resets currentPage, while settling the grid at its bottom calls loadSpareItems with the next
 * page number, which inserts rows after the ones already held. The grid adapter reads strGridId,
 * strGridname and imgGridview by the same position, so these three must stay the same length and
 * aligned. Tapping a model opens ModeNetDetailActivity for a result; RESULT_OK finishes the host
 * activity.
 */
package com.kl.print.activity.slide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kl.print.R;
import com.kl.print.utils.Constants;
import com.kl.print.utils.JSONUtils;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.OkHttpUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetModeFragment extends Fragment {

    private RecyclerView recyclerView;
    private ModeFenLeiAdapter adapter;
    private ListView listView;
    /**
     * Category id and category name sit at the same index in modeId and strlist; each getModeList
     * reply rebuilds both.
     */
    private ArrayList<String> modeId = new ArrayList<>();
    private ArrayList<String> strlist = new ArrayList<>();
    /**
     * strGridname, strGridId and imgGridview are parallel per model (name, id, image path);
     * getItemCount takes its size from strGridId.
     */
    private ArrayList<String> strGridname = new ArrayList<>();
    private ArrayList<String> strGridId = new ArrayList<>();
    private ArrayList<String> imgGridview = new ArrayList<>();
    /**
     * Index of the selected category; used to unselect the old row and by loadSpareItems to know
     * which category to page.
     */
    private int currPosition= 0;
    private TextView dataTv;
    private MyNetAdapter netAdapter;
    /**
     * Only read by getModeList and never changed in this class, so the first load always shows
     * category 0.
     */
    private int last=0;
    /**
     * Last page requested for the grid: set to 1 on a category tap and to the new page number by
     * loadSpareItems.
     */
    private  int currentPage = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_net_mode, null);
        recyclerView = view.findViewById(R.id.net_recyclerView);
        listView = view.findViewById(R.id.mode_listView);
        dataTv = view.findViewById(R.id.net_data);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        initData();
        return view;
    }

    private void initData() {
        getModeList();
        // The callback given here does nothing; the listener itself calls loadSpareItems when the
        // grid settles at its bottom.
        recyclerView.setOnScrollListener(new AutoLoadListener(new AutoLoadCallBack() {
            @Override
            public void execute() {
            }
        }));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Back to page 1 because showGridView replaces the grid with page 1 of the new
                // category.
                currentPage = 1;
                //getChildAt按可见子项下标取值，需减去首个可见位置
                View oldChild = listView.getChildAt(currPosition - listView.getFirstVisiblePosition());
                // getChildAt returns null when the old row is scrolled off screen; with row 12
                // selected and row 10 first visible it reads child 2.
                if (oldChild != null) {
                    oldChild.setSelected(false);
                }
                view.setSelected(true);
                currPosition = position;
                //记录当前点击位置
                SharedPreferencesUtils.saveInt(getActivity(), "id", position);
                showGridView(position);
            }
        });
    }

    //获取模型分类列表
    private void getModeList() {
        // The category request carries no parameters.
        LinkedHashMap<String,String> hashMap = new LinkedHashMap<>();
        OkHttpUtils.OkHttpConnect(hashMap,getActivity(), Constants.GetModeFenLieList_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                    aesJson.getString("data");
                    String code = aesJson.getString("code");
                    final String msg = aesJson.getString("msg");
                    if ("1".equals(code)) {
                        JSONArray array = aesJson.getJSONArray("data");
                        // Both branches fill the lists the same way; the else branch clears them
                        // first, so a repeat load replaces rather than appends.
                        if (strlist.size() == 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject temp = (JSONObject) array.get(i);
                                String name = temp.getString("name");
                                strlist.add(i, name);//存 模型分类
                                String id = temp.getString("id");
                                modeId.add(i, id);
                            }
                        } else {
                            modeId.clear();
                            strlist.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject temp = (JSONObject) array.get(i);
                                String name = temp.getString("name");
                                strlist.add(i, name);
                                String id = temp.getString("id");
                                modeId.add(i, id);
                            }
                        }
                        // The first successful reply builds the list adapter on the UI thread;
                        // later replies only notify it of the changed strlist.
                        if (adapter == null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataTv.setVisibility(View.GONE);
                                    adapter = new ModeFenLeiAdapter(getActivity(), strlist);
                                    listView.setAdapter(adapter);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //刷新
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        //去辅助列表显示数据
                        showGridView(last);
                    }else {
                        //给出提示，改变组件可见性
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataTv.setVisibility(View.VISIBLE);
                                dataTv.setText(msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void executeFailure(Request result) {
                // Once the user has left the screen there is no activity to show the toast on.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"网络错误",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads page 1 (20 rows) of the category at index last and replaces all three grid lists with
     * it.
     */
    private void showGridView(int last) {
        //获取模型分类list集合变量
        String type = KomlinUtils.getEncrypt(modeId.get(last));
        LinkedHashMap<String,String> hashMap = new LinkedHashMap<>();
        hashMap.put("page","1");
        hashMap.put("pagesize","20");//每页20条数据
        hashMap.put("type",type);//传这个参数就是获取模型中的选择分
        OkHttpUtils.OkHttpConnect(hashMap,getActivity(), Constants.GetModeList_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                // The lists are shared with the grid's adapter, so they change only on the UI thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                            final String msg = aesJson.getString("msg");
                            JSONObject arrayData = aesJson.getJSONObject("data");
                            // total arrives as a string; "0" means the category has no models and
                            // takes the empty branch below.
                            final String total = arrayData.getString("total");
                            String code = aesJson.getString("code");
                            JSONArray array = arrayData.getJSONArray("rows");

                            if (code.equals("1")) {
                                if (!total.equals("0")) {
                                    // All three lists are cleared together before refilling, so
                                    // they stay aligned for the adapter.
                                    if (strGridId.size() == 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject temp = (JSONObject) array.get(i);
                                            String id1 = temp.getString("id");
                                            strGridId.add(i, id1);//存 模型名字对应id
                                            String name = temp.getString("name");
                                            strGridname.add(i, name);//存 模型名字
                                            String img = temp.getString("img");
                                            imgGridview.add(i, img);
                                        }
                                    } else {
                                        strGridId.clear();
                                        strGridname.clear();
                                        imgGridview.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject temp = (JSONObject) array.get(i);
                                            String id1 = temp.getString("id");
                                            strGridId.add(i, id1);//存 模型名字对应id
                                            String name = temp.getString("name");
                                            strGridname.add(i, name);//存 模型名字
                                            String img = temp.getString("img");
                                            imgGridview.add(i, img);
                                        }
                                    }
                                    // The grid adapter is made once; later loads set the same
                                    // adapter again, which makes the grid rebind from the replaced
                                    // lists.
                                    if (netAdapter == null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dataTv.setVisibility(View.GONE);
                                                netAdapter = new MyNetAdapter();
                                                recyclerView.setAdapter(netAdapter);
                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dataTv.setVisibility(View.GONE);
                                                recyclerView.setAdapter(netAdapter);
                                            }
                                        });
                                    }
                                    //给出提示，改变组件可见性
                                } else {
                                    // An empty category clears the lists, re-sets the adapter so
                                    // the grid shows nothing, and shows the "no models" text.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            strGridId.clear();
                                            strGridname.clear();
                                            imgGridview.clear();
                                            recyclerView.setAdapter(netAdapter);
                                            dataTv.setVisibility(View.VISIBLE);
                                            dataTv.setText("该分类无模型");
                                        }
                                    });
                                }

                            } else {
                                // A code other than "1" shows the server's msg; data and rows are
                                // read before this check, so a reply without them ends in the
                                // catch instead.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void executeFailure(Request result) {
                // Once the user has left the screen there is no activity to show the toast on.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"网络错误",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModeNetDetailActivity sets RESULT_OK only from its print button, after saving the
        // choice, so finishing the host closes the whole picker.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    class  MyNetAdapter extends RecyclerView.Adapter<MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated without a parent and bound afterwards in onBindViewHolder.
            return new MyViewHolder(View.inflate(getActivity(),R.layout.net_item,null));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // One position indexes all three lists; a shorter strGridname or imgGridview would
            // throw here.
            holder.net_text.setText(strGridname.get(position));
            // Thumbnails come from Constants.PhotoMin_IP plus the stored path, unlike the detail
            // screen's full-size Photo_IP.
            String img = Constants.PhotoMin_IP + imgGridview.get(position);
            Glide.with(getActivity()).load(img).into(holder.image);//glide异步加载图片
            //recycleView实现监听回调方法
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the model's name and id; request code 0, with the reply handled by
                    // onActivityResult.
                    Intent intent = new Intent(getActivity(), ModeNetDetailActivity.class);
                    intent.putExtra("strGridName", strGridname.get(position));
                    intent.putExtra("strGridId", strGridId.get(position));
                    startActivityForResult(intent,0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return strGridId.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView net_text;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            net_text = itemView.findViewById(R.id.net_item_name);
            image = itemView.findViewById(R.id.net_item_iv);
        }
    }

    /**
     * Loads the next page when the list comes to rest with its last item visible. For an
     * AbsListView it does this once per arrival at the bottom.
     */
    public class AutoLoadListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {
        public AutoLoadCallBack mCallback;
        /**
         * The last visible position and its on-screen Y recorded when the AbsListView last
         * triggered a load at the bottom; both reset to 0 otherwise.
         */
        private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
        public AutoLoadListener(AutoLoadCallBack callback) {
            mCallback = callback;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Only acts when the list is at rest with its final item visible.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        int y=0;
                        View v=null;
                        v = view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);// 获取在窗体的坐标
                        y = location[1];
                        // A first settle at the bottom differs from the stored 0, 0, so it loads,
                        // stores the spot and returns. A second settle at the same spot matches,
                        // does nothing and falls through to reset to 0, so a third settle there
                        // loads again.
                        if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {// 第一次拖至底部
                            loadSpareItems(currentPage+1);//去加载数据
                            getLastVisiblePosition = view.getLastVisiblePosition();
                            lastVisiblePositionY = y;
                            return;
                        } else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {// 第二次拖至底部
                        }
                    }
                    // Leaving the bottom clears the stored spot, so the next arrival there loads
                    // again.
                    getLastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            // The form RecyclerView calls: at rest at the end of the grid, the next page loads.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                // Each settle at the end asks for currentPage + 1, including pages past the last
                // one the server has.
                loadSpareItems(currentPage + 1);
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    public interface AutoLoadCallBack {
        void execute();
    }

    /**
     * Appends page currentpage of the category shown. Row i goes to index
     * (currentpage-1)*20+i, so page 3, row 5 lands at 45. Every earlier page must have added
     * exactly 20 rows. If the lists are shorter, add throws IndexOutOfBoundsException, which the
     * catch below logs.
     */
    private void loadSpareItems(final int currentpage) {
        // The page is recorded before the request, so a second settle before the reply arrives
        // asks for the page after it.
        currentPage = currentpage;
        // The category shown: the first one on load, else the one last chosen in the list.
        int position = currPosition;
        String type = KomlinUtils.getEncrypt(modeId.get(position));
        LinkedHashMap<String,String> hashMap = new LinkedHashMap<>();
        hashMap.put("page",""+currentPage);
        hashMap.put("pagesize","20");
        hashMap.put("type",type);
        OkHttpUtils.OkHttpConnect(hashMap,getActivity(), Constants.GetModeList_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                // The lists are shared with the grid's adapter, so they change only on the UI thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                            JSONObject arrayData = aesJson.getJSONObject("data");
                            JSONArray array = arrayData.getJSONArray("rows");
                            // pagecount is compared only after the rows are inserted; asking for
                            // page 4 of 3 gets no rows and shows the "no more data" toast.
                            String pages = arrayData.getString("pagecount");
                           for (int i = 0; i < array.length(); i++) {
                                JSONObject temp = (JSONObject) array.get(i);
                                String id1 = temp.getString("id");
                                strGridId.add((currentpage-1)*20+i,id1);
                                String name = temp.getString("name");
                                strGridname.add((currentpage-1)*20+i, name);
                                String img = temp.getString("img");
                                imgGridview.add((currentpage-1)*20+i,img);
                            }
                            if(currentpage<=Integer.parseInt(pages)){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The whole grid is rebound, since rows were inserted at
                                        // computed indices rather than at known ranges.
                                        netAdapter.notifyDataSetChanged();
                                    }
                                });

                            }else{
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(),"已没有更多数据",Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void executeFailure(Request result) {
                // Once the user has left the screen there is no activity to show the toast on.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"网络错误",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }
}

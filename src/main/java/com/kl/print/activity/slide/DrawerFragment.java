/*
 * Builds a drawer menu whose rows open printer tools, and decides whether each tool may open from
 * printer state pushed over a socket. onCreateView fills a RecyclerView from the title array and
 * then calls initData, which gets a KomlinClient for the saved user code and registers
 * mSocketCallBack on it. Status events reaching the callback go through statusBack, which writes
 * the stat field. The row click handlers and isPrintMove read stat to choose between opening a
 * screen and showing a toast, and onDestroy unregisters the callback.
 */
package com.kl.print.activity.slide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.PrintActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.KomlinClient;
import com.kl.print.utils.KomlinSocketCallBack;
import com.kl.print.utils.SharedPreferencesUtils;
import com.telbevex.jad.easydemo.SettingWiFiInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * One row per entry; a row's index picks its action in onBindViewHolder.
     */
    private String[] title = {"WiFi", "移动", "换料"};
    private KomlinClient mKomlinClient;
    /**
     * Last printer state code written by statusBack and read by the click checks. It stays null
     * until a status event arrives, so with a printer selected every check falls through to its
     * busy toast until then. "10" is set for any non-zero reply code and is treated as offline.
     */
    private String stat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new MyAdapter());
        // Runs after the adapter is set; the list itself does not depend on the socket, only the
        // click checks do, through stat.
        initData();
        return view;
    }

    private void initData() {
        String userCode = SharedPreferencesUtils.getString(getContext(), Constants.USERCODE, "");
        mKomlinClient = KomlinClient.getInstance(Constants.internet, userCode);
        // With no client no listener is registered, so stat stays null and every printer check
        // shows busy.
        if (mKomlinClient != null) {
            mKomlinClient.registerSocketListener(mSocketCallBack);
        }
    }

    KomlinSocketCallBack mSocketCallBack = new KomlinSocketCallBack() {
        @WorkerThread
        @Override
        public void onMessage(String data) {
            // Only the two status events go on to statusBack. A message missing code or event
            // throws JSONException and is dropped after the stack trace is printed.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String code = jsonObject.getString("code");
                String event = jsonObject.getString("event");
                if ("CURRENT_STATUS_BACK".equals(event) || "GET_CURRENT_STATUS_BACK".equals(event)) {
                    statusBack(code, jsonObject, event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {
        }

        @Override
        public void onError(Exception e) {
            // Toasts need the UI thread, so the error message is posted to the host activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(View.inflate(getActivity(), R.layout.fragment_item_adpter, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder viewHolder, @SuppressLint("RecyclerView") final int postion) {
            viewHolder.textView.setText(title[postion]);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host to be PrintActivity; while its isOccupy flag is
                    // set no row action runs.
                    if (((PrintActivity) getActivity()).isOccupy) {
                        Toast.makeText(getActivity(), "设备被占用", Toast.LENGTH_SHORT).show();
                    } else {
                        ((PrintActivity) getActivity()).startDrawerLayout();
                        if (postion == 0) {
                            // The Wi-Fi row does not check the printer code or stat.
                            startActivity(new Intent(getActivity(), SettingWiFiInfoActivity.class));
                        } else if (postion == 1) {
                            isPrintMove();
                        } else if (postion == 2) {
                            // Needs a saved printer code, then opens ReLodeActivity only when stat
                            // is "3" or "0"; "10" shows the offline toast and any other value,
                            // including null, shows busy. Example: code saved and stat "3" opens
                            // the screen.
                            String code = SharedPreferencesUtils.getString(getActivity(), "Code", "");
                            if (TextUtils.isEmpty(code)) {
                                Toast.makeText(getActivity(), "请选择打印机", Toast.LENGTH_SHORT).show();
                            } else if ("10".equals(stat)) {
                                Toast.makeText(getActivity(), "设备离线", Toast.LENGTH_SHORT).show();
                            } else if ("3".equals(stat) || "0".equals(stat)) {
                                startActivity(new Intent(getActivity(), ReLodeActivity.class));
                            } else {
                                Toast.makeText(getActivity(), "设备繁忙", Toast.LENGTH_SHORT).show();
                            }
                        } else if (postion == 4) {
                            String code = SharedPreferencesUtils.getString(getActivity(), "Code", "");
                            if (TextUtils.isEmpty(code)) {
                                Toast.makeText(getActivity(), "请选择打印机", Toast.LENGTH_SHORT).show();
                            } else if ("10".equals(stat)) {
                                Toast.makeText(getActivity(), "设备离线", Toast.LENGTH_SHORT).show();
                            } else if ("3".equals(stat) || "0".equals(stat)) {
                                startActivity(new Intent(getActivity(), ReLodeActivity.class));
                            } else {
                                Toast.makeText(getActivity(), "设备繁忙", Toast.LENGTH_SHORT).show();
                            }
                        } else if (postion == 5) {
                            startActivity(new Intent(getActivity(), TempSettingActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), SpeedActivity.class));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return title.length;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout re;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.slide_text);
            re = itemView.findViewById(R.id.relative);
        }
    }

    /**
     * Same check as the material row but stricter: only stat "0" opens MoveActivity, so stat "3"
     * gives the busy toast here.
     */
    void isPrintMove() {
        String code = SharedPreferencesUtils.getString(getActivity(), "Code", "");
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), "请选择打印机", Toast.LENGTH_SHORT).show();
        } else if ("10".equals(stat)) {
            Toast.makeText(getActivity(), "设备离线", Toast.LENGTH_SHORT).show();
        } else if ("0".equals(stat)) {
            startActivity(new Intent(getActivity(), MoveActivity.class));
        } else {
            Toast.makeText(getActivity(), "设备繁忙", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same check as isPrintMove, opening SettingLevelActivity when stat is "0".
     */
    void isPrintLevel() {
        String code = SharedPreferencesUtils.getString(getActivity(), "Code", "");
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), "请选择打印机", Toast.LENGTH_SHORT).show();
        } else if ("10".equals(stat)) {
            Toast.makeText(getActivity(), "设备离线", Toast.LENGTH_SHORT).show();
        } else if ("0".equals(stat)) {
            startActivity(new Intent(getActivity(), SettingLevelActivity.class));
        } else {
            Toast.makeText(getActivity(), "设备繁忙", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A reply code other than "0" marks the printer offline by setting stat to "10". Otherwise the
     * state comes from data.status, a comma-separated string whose third field is taken, e.g.
     * "a,b,3" gives stat "3"; if status is absent or empty, data.print_status is used instead, and
     * stat becomes an empty string when that is absent too.
     */
    private void statusBack(String code, JSONObject jsonObject, String event) {
        if ("0".equals(code)) {
            try {
                // A missing data object throws here and leaves stat at its previous value.
                JSONObject datajson = jsonObject.getJSONObject("data");
                String status = getJson(datajson, "status");
                if (!TextUtils.isEmpty(status)) {
                    String[] split1 = status.split(",");
                    stat = split1[2];
                } else {
                    stat = getJson(datajson, "print_status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            stat = "10";
        }
    }

    /**
     * Returns the key's value as a string, or an empty string when the key is absent, so callers
     * test with TextUtils.isEmpty instead of catching.
     */
    String getJson(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client outlives this fragment, so its errors must not reach it once it is gone.
        if (mKomlinClient != null) {
            mKomlinClient.unRegisterSocketListener(mSocketCallBack);
        }
    }
}

/*
 * Lists the user's bound printing devices from a server, lets the user pick one as the current
 * device, rename or unbind a device with a long press, and open a QR scan screen after a camera
 * permission check. getPrintUser fetches the list, decrypts it with JSONUtils.AESJson and fills
 * parallel lists (strid, titleName, groups, available) that share row positions; MyAdapter reads
 * those lists directly to draw each row. The chosen device is stored in SharedPreferences under
 * "Code" (its id) and "titleName", and both rename and unbind refresh the list and then check that
 * stored choice in a task posted one second later.
 */
package com.kl.print.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.zxing.CaptureActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.JSONUtils;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.OkHttpUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择设备
public class PrintSelectSettingActivity extends BaseActivity {

    private static final String TAG = "PrintSelectSettingActiv";
    private RecyclerView recyclerView;
    /**
     * Adapter position of the row tapped on this screen; it is cleared before each add, so it
     * holds at most one entry.
     */
    private ArrayList<Integer> isCheck = new ArrayList<>();
    MyAdapter adapter;
    /**
     * The last "data" array from a response whose code was "1"; it stays null until such a
     * response arrives, and removeBind's delayed task reads its length.
     */
    private JSONArray arrayData;

    /**
     * Device ids, one per row; its size is the adapter's item count, so the other lists are read
     * with the same positions.
     */
    private ArrayList<String> strid = new ArrayList<>();
    private ArrayList<String> titleName = new ArrayList<>();
    /**
     * Status labels in parentheses, appended to the device name in each row.
     */
    private ArrayList<String> groups = new ArrayList<>();
    /**
     * Expiry flag per row: 0 shows the usable label, any other value shows the expired label, and
     * exactly 1 also brings up the renewal prompt on tap.
     */
    private ArrayList<Integer> available = new ArrayList<>();
    /**
     * Created with no Looper argument while the activity object is built, so it binds to the main
     * thread and its delayed tasks run there.
     */
    Handler handler = new Handler();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_print_setting);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.select_recycler);
    }

    @Override
    public void initData() {
        // Only the layout manager is set here; the adapter is attached after the first list
        // response.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.select_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开扫码
                isOpenCamera();
            }
        });

        //返回页面
        findViewById(R.id.print_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Reloads the list every time the screen comes back, for example after the scan screen
        // closes; tag 1 lets an empty list show the "no printer bound" toast.
        getPrintUser(1);
    }

    //删除或重命名弹窗
    void showPrintDialog(final int position) {
        // The position is the adapter position at long-press time; the positive button renames and
        // the negative button unbinds at once, with no second confirmation.
        new AlertDialog.Builder(ct).setMessage("请选择操作")
                .setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                    @Override                                  //重命名
                    public void onClick(DialogInterface dialog, int which) {
                        showNameDialog(position);
                        dialog.dismiss();
                    }
                }).setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override                                       //删除
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog by themselves, so this branch
                        // needs no explicit dismiss.
                        removeBind(position);
                    }
                }).show();
    }


    //获取设备
    private void getPrintUser(final int tag) {
        // No parameters are added to the request from this screen.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        OkHttpUtils.OkHttpConnect(map, ct, Constants.UserSheBeiList_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                // The lists are shared with the adapter, so they change only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The raw response is parsed and then decrypted; code and msg are both
                            // required, since getString throws JSONException when a key is
                            // missing, and the catch below only prints it.
                            JSONObject jsonObject = new JSONObject(result);
                            //解密
                            JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                            String code = aesJson.getString("code");
                            String msg = aesJson.getString("msg");
                            // Only code "1" means success; any other code shows the server's msg
                            // and leaves the rows unchanged.
                            if ("1".equals(code)) {
                                arrayData = aesJson.getJSONArray("data");
                                if (arrayData.length() != 0) {
                                    // On a later load the three string lists already hold rows and
                                    // are cleared first; on the first load they are empty and are
                                    // filled directly, with the same status mapping in both
                                    // branches.
                                    if (strid.size() != 0) {

                                        groups.clear();
                                        titleName.clear();
                                        strid.clear();
                                        for (int i = 0; i < arrayData.length(); i++) {
                                            JSONObject temp = (JSONObject) arrayData.get(i);
                                            String s = temp.getString("status");
                                            // Status "0" becomes offline, "1" idle, "2" busy, "3"
                                            // no device under the box, "4" box offline, "5" not
                                            // connected, and any other value becomes connecting.
                                            if (s.equals("0")) {
                                                s = "(离线)";
                                            } else if (s.equals("1")) {
                                                s = "(空闲)";
                                            } else if (s.equals("2")) {
                                                s = "(繁忙)";
                                            } else if (s.equals("3")) {
                                                s = "(盒子下无设备)";
                                            } else if (s.equals("4")) {
                                                s = "(盒子离线)";
                                            } else if (s.equals("5")) {
                                                s = "(未连接)";
                                            } else {
                                                s = "(连接中)";
                                            }
                                            // Inserting at index i into a list emptied beforehand
                                            // appends in order, so row i matches data[i].
                                            groups.add(i, s);
                                            titleName.add(i, temp.getString("name"));
                                            strid.add(i, temp.getString("id"));
                                            // A missing or non-integer "available" throws
                                            // JSONException, which ends the loop and is only
                                            // printed by the catch below.
                                            available.add(i, temp.getInt("available"));
                                        }
                                    } else {
                                        for (int i = 0; i < arrayData.length(); i++) {
                                            JSONObject temp = (JSONObject) arrayData.get(i);
                                            String s = temp.getString("status");
                                            if (s.equals("0")) {
                                                s = "(离线)";
                                            } else if (s.equals("1")) {
                                                s = "(空闲)";
                                            } else if (s.equals("2")) {
                                                s = "(繁忙)";
                                            } else if (s.equals("3")) {
                                                s = "(盒子下无设备)";
                                            } else if (s.equals("4")) {
                                                s = "(盒子离线)";
                                            } else if (s.equals("5")) {
                                                s = "(未连接)";
                                            } else {
                                                s = "(连接中)";
                                            }
                                            groups.add(i, s);
                                            titleName.add(i, temp.getString("name"));
                                            strid.add(i, temp.getString("id"));
                                            available.add(i, temp.getInt("available"));
                                        }

                                    }
                                } else {
                                    // An empty data array removes all rows and also clears the
                                    // saved device name and id, since the chosen device can no
                                    // longer be in the list.
                                    groups.clear();
                                    titleName.clear();
                                    strid.clear();
                                    SharedPreferencesUtils.saveString(ct, "titleName", "");
                                    SharedPreferencesUtils.saveString(ct, "Code", "");


                                    // This already runs on the UI thread, so
                                    // Activity.runOnUiThread runs the toast at once; with tag 2,
                                    // after a rename or unbind, no toast appears.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tag == 1) {
                                                Toast.makeText(ct, "没有绑定打印机", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter is built once; setting it again on later
                                        // loads makes the RecyclerView rebind every row from the
                                        // refreshed lists.
                                        if (adapter == null) {
                                            adapter = new MyAdapter();
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            recyclerView.setAdapter(adapter);
                                        }

                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any parsing failure is only printed, so the rows from the previous
                            // load stay on screen.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void executeFailure(Request result) {
                // The callback thread has no Looper for a toast, so it is shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct, "网路连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //删除绑定打印机
    private void removeBind(final int position) {
        // The id is captured before the request, so the delayed check compares against the tapped
        // device even after the refresh rewrites strid.
        final String removedId = strid.get(position);
        String[] split = removedId.split("_");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Only the part before the first "_" is sent. For example, "abc_2" sends
        // getEncrypt("abc"), and an id with no "_" is sent whole.
        map.put("id", KomlinUtils.getEncrypt(split[0]));
        OkHttpUtils.OkHttpConnect(map, ct, Constants.RemoveBind_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                    final String msg = aesJson.getString("msg");
                    String code = aesJson.getString("code");
                    if (code.equals("1")) {
                        // Tag 2 keeps the "no printer bound" toast from showing when the last
                        // device was just removed.
                        getPrintUser(2);

                        //删除的是选中打印机时清除选中
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (arrayData.length() != 0) {
                                    String code = SharedPreferencesUtils.getString(ct, "Code", "");
                                    // The full row id is compared, suffix included, because a row
                                    // tap saves the whole strid value as "Code".
                                    if (code.equals(removedId)) {
                                        SharedPreferencesUtils.saveString(ct, "titleName", "");
                                        SharedPreferencesUtils.saveString(ct, "Code", "");
                                    }
                                }
                            }
                        }, 1000);
                    }
                    // The server's msg is shown for success and failure codes alike.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void executeFailure(Request result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ct, "网路连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    //重命名显示dialog
    private void showNameDialog(int position) {
        // A plain Dialog with a custom layout; cancel only dismisses, and sure sends the text when
        // it is not empty.
        Dialog dialog = new Dialog(ct);
        View view = View.inflate(ct, R.layout.set_name_dialog, null);
        EditText name = view.findViewById(R.id.name_edit);
        TextView cancel = view.findViewById(R.id.name_cancel);
        TextView sure = view.findViewById(R.id.name_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = name.getText().toString();
                // TextUtils.isEmpty rejects only empty text, so a name made of spaces is still
                // sent.
                if (!TextUtils.isEmpty(string)) {
                    //上传服务器修改名字
                    setName(string, position);
                    dialog.dismiss();
                } else {
                    Toast.makeText(ct, "名称不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    //修改设备名字
    private void setName(String string, int position) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

        // Both the id and the new name go through KomlinUtils.getEncrypt before they are sent.
        hashMap.put("id", KomlinUtils.getEncrypt(strid.get(position)));
        hashMap.put("name", KomlinUtils.getEncrypt(string));
        OkHttpUtils.OkHttpConnect(hashMap, ct, Constants.UserSetName_IP, new OkHttpUtils.CallBack() {

            @Override
            public void executeSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                    final String msg = aesJson.getString("msg");
                    String code = aesJson.getString("code");
                    if (code.equals("1")) {
                        getPrintUser(2);
                        //重命名的是选中打印机时更新保存的名字
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String code = SharedPreferencesUtils.getString(ct, "Code", "");
                                if (code.equals(strid.get(position))) {
                                    SharedPreferencesUtils.saveString(ct, "titleName", titleName.get(position));
                                }
                            }
                        }, 1000);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void executeFailure(Request result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure text here is "network error", which differs from the other
                        // two requests.
                        Toast.makeText(ct, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    //检查相机权限，有权限则打开扫码
    private void isOpenCamera() {
        // Request code 100 ties this request to the case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(ct, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            Intent intent1 = new Intent(ct, CaptureActivity.class);
            startActivity(intent1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // An empty result array, as when the request is cancelled, counts as denied and
                // shows the permission toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ct, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ct, "摄像头权限没有打开", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //设置
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName, device, tvAvailable;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.setting_text_name);
            device = itemView.findViewById(R.id.setting_device);
            checkBox = itemView.findViewById(R.id.setting_check);
            tvAvailable = itemView.findViewById(R.id.tv_available);
        }
    }

    /**
     * Reads the activity's lists directly; getItemCount follows strid, so the other lists must
     * have at least as many entries.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row is created without the RecyclerView's layout
            // parameters.
            View inflate = View.inflate(ct, R.layout.select_print_activity, null);

            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Holders are recycled, so the check state is reset on every bind; a row is then
            // forced checked when its id equals the saved "Code", which keeps the chosen device
            // checked across reloads.
            if (isCheck.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            String deviceID = SharedPreferencesUtils.getString(ct, "Code", "");
            if (deviceID.equals(strid.get(position))) {
                holder.checkBox.setChecked(true);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Tapping the row that is already checked only makes its checkbox
                    // non-clickable, but the selection below is still saved again; tapping another
                    // row replaces the one entry in isCheck.
                    if (isCheck.contains(position)) {
                        holder.checkBox.setClickable(false);
                    } else {
                        isCheck.clear();
                        isCheck.add(position);
                        holder.checkBox.setChecked(true);
                    }
                    // Choosing a device clears the saved modeId and modeName, so any mode picked
                    // for the previous device is dropped.
                    SharedPreferencesUtils.saveString(ct, "titleName", titleName.get(position));
                    SharedPreferencesUtils.saveString(ct, "Code", strid.get(position));
                    SharedPreferencesUtils.saveString(ct, "modeId", "");
                    SharedPreferencesUtils.saveString(ct, "modeName", "");
                    //判断设备是否到期
                    if (1 == available.get(position)) {
                        new AlertDialog.Builder(PrintSelectSettingActivity.this).setTitle("提示")
                                .setMessage("该设备已过期,是否前往续费?")
                                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("TAG", "onClick: 跳转到续费界面.设备序列号:" + strid.get(position));
                                Bundle bundle = new Bundle();
                                bundle.putString("id", strid.get(position));
                                Intent intent = new Intent();
                                intent.setAction("simple_back_activity");
                                intent.putExtra("BUNDLE_KEY_ARGS", bundle);
                                intent.putExtra("BUNDLE_KEY_PAGE", 4);
                                startActivity(intent);
                            }
                        }).show();
                    }
                    // Rebinds every row so the old checked row turns off: after tapping row 3 when
                    // row 1 was chosen, isCheck is [3] and "Code" is strid[3], so row 1 binds
                    // unchecked.
                    notifyDataSetChanged();
                }
            });
            // The name and status label are joined with no space, giving for example "Office(空闲)".
            holder.textViewName.setText(titleName.get(position) + groups.get(position));
            holder.device.setText(strid.get(position));
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPrintDialog(position);
                    return true;
                }
            });
            //显示设备是否到期
            holder.tvAvailable.setText(available.get(position) == 0 ? "可用" : "已到期");
        }

        @Override
        public int getItemCount() {
            // The row count follows the id list alone.
            return strid.size();
        }
    }
}

/*
 * Lets the user enter x,y coordinates for five points, four corners and the center, and keeps them
 * in SharedPreferences. initView binds the five buttons to onClick, which maps each to a tag from
 * 1 to 5 and opens levelDialog. Confirming the dialog saves the pair as "x,y" under that point's
 * key and shows it on the button as "(x,y)". initData reads the same keys back, so the buttons
 * show the saved pairs when the screen is opened again.
 */
package com.kl.print.activity.slide;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.SharedPreferencesUtils;

public class LevelParamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One button per point; each shows its saved pair and opens the entry dialog for that point.
     */
    private Button leftTop, rightTop, leftBottom, rightBottom, center;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_level_param);
    }

    @Override
    public void initView() {
        leftTop = findViewById(R.id.param_leftTop);
        rightTop = findViewById(R.id.param_rightTop);
        leftBottom = findViewById(R.id.param_leftBottom);
        rightBottom = findViewById(R.id.param_rightBottom);
        center = findViewById(R.id.param_center);
        leftTop.setOnClickListener(this);
        rightTop.setOnClickListener(this);
        leftBottom.setOnClickListener(this);
        rightBottom.setOnClickListener(this);
        center.setOnClickListener(this);

    }

    @Override
    public void initData() {
        findViewById(R.id.param_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keys must match those written in levelDialog. An empty result means nothing was saved,
        // and the button keeps its layout text. These lines use the buttons bound in initView, so
        // initView must have run first.
        String leftTops = SharedPreferencesUtils.getString(ct, "leftTop", "");
        String rightTops = SharedPreferencesUtils.getString(ct, "rightTop", "");
        String leftBottoms = SharedPreferencesUtils.getString(ct, "leftBottom", "");
        String rightBottoms = SharedPreferencesUtils.getString(ct, "rightBottom", "");
        String centers = SharedPreferencesUtils.getString(ct, "center", "");
        if (!TextUtils.isEmpty(leftTops)) {
            leftTop.setText("(" + leftTops + ")");
        }
        if (!TextUtils.isEmpty(rightTops)) {
            rightTop.setText("(" + rightTops + ")");
        }
        if (!TextUtils.isEmpty(leftBottoms)) {
            leftBottom.setText("(" + leftBottoms + ")");
        }
        if (!TextUtils.isEmpty(rightBottoms)) {
            rightBottom.setText("(" + rightBottoms + ")");
        }
        if (!TextUtils.isEmpty(centers)) {
            center.setText("(" + centers + ")");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five point buttons use this listener; any id other than the first four maps to
        // tag 5, the center.
        int id = v.getId();
        if (id == R.id.param_leftTop) {
            levelDialog(1);
        } else if (id == R.id.param_rightTop) {
            levelDialog(2);
        } else if (id == R.id.param_leftBottom) {
            levelDialog(3);
        } else if (id == R.id.param_rightBottom) {
            levelDialog(4);
        } else {
            levelDialog(5);
        }
    }


    /**
     * tag picks the button and preference key the confirmed pair goes to: 1 leftTop, 2 rightTop, 3
     * leftBottom, 4 rightBottom, any other value center. A new Dialog is built on each call.
     */
    void levelDialog(int tag) {
        final Dialog dialog = new Dialog(ct);
        View view = View.inflate(ct, R.layout.level_dialog, null);
        final EditText xvalue = view.findViewById(R.id.xValue);
        final EditText yvalue = view.findViewById(R.id.yValue);
        TextView sure = view.findViewById(R.id.param_sure);
        TextView cancel = view.findViewById(R.id.param_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text is accepted. If either field is
                // empty the prompt toast shows and the dialog stays open for correction.
                if (!(TextUtils.isEmpty(xvalue.getText())) && !(TextUtils.isEmpty(yvalue.getText()))) {
                    if (tag == 1) {
                        Editable xvalueText = xvalue.getText();
                        Editable yvalueText = yvalue.getText();
                        leftTop.setText("(" + xvalueText + "," + yvalueText + ")");
                        // Example: x "12" and y "30" shows "(12,30)" and stores "12,30", which
                        // initData wraps in the same parentheses when the screen opens again.
                        SharedPreferencesUtils.saveString(ct, "leftTop", xvalueText + "," + yvalueText);
                        dialog.dismiss();
                    } else if (tag == 2) {
                        Editable xvalueText = xvalue.getText();
                        Editable yvalueText = yvalue.getText();
                        rightTop.setText("(" + xvalueText + "," + yvalueText + ")");
                        SharedPreferencesUtils.saveString(ct, "rightTop", xvalueText + "," + yvalueText);
                        dialog.dismiss();
                    } else if (tag == 3) {
                        Editable xvalueText = xvalue.getText();
                        Editable yvalueText = yvalue.getText();
                        leftBottom.setText("(" + xvalueText + "," + yvalueText + ")");
                        SharedPreferencesUtils.saveString(ct, "leftBottom", xvalueText + "," + yvalueText);
                        dialog.dismiss();
                    } else if (tag == 4) {
                        Editable xvalueText = xvalue.getText();
                        Editable yvalueText = yvalue.getText();
                        rightBottom.setText("(" + xvalueText + "," + yvalueText + ")");
                        SharedPreferencesUtils.saveString(ct, "rightBottom", xvalueText + "," + yvalueText);
                        dialog.dismiss();
                    } else {
                        Editable xvalueText = xvalue.getText();
                        Editable yvalueText = yvalue.getText();
                        center.setText("(" + xvalueText + "," + yvalueText + ")");
                        SharedPreferencesUtils.saveString(ct, "center", xvalueText + "," + yvalueText);
                        dialog.dismiss();
                    }

                } else {
                    Toast.makeText(ct, "请输入坐标值", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}

/*
 * Bottom-anchored, full-width reply box. The constructor inflates dialog_send without a title bar
 * and wires a TextWatcher that enables the send view only while the text box holds text. onCreate
 * stretches the window to the display width. Tapping send passes the current text to the
 * OnSendListener set by the caller; the dialog neither dismisses itself nor clears the box.
 * setContent pre-fills the box, which also runs the watcher.
 */
package com.example.online3d.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.online3d.R;

/**
 * 回复Dialog
 *
 */
public class ReplyDialog extends AppCompatDialog implements View.OnClickListener {

    private Context mContext;
    private EditText mEtReplyContent;
    private TextView mTvSend;

    private OnSendListener onSendListener;

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public ReplyDialog(Context context) {
        this(context, R.style.ReplyDialog);
    }

    /**
     * Field initializers run right after the super call, so this watcher already exists when the
     * two-argument constructor registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks the whole field, so deleting the last character disables send and typing any
            // character enables it again.
            if (mEtReplyContent.getText().toString().equals("")){
                mTvSend.setEnabled(false);
            }else
                if (!mTvSend.isEnabled()){
                mTvSend.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public ReplyDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mEtReplyContent = view.findViewById(R.id.et_reply_content);
        mEtReplyContent.addTextChangedListener(textWatcher);

        mTvSend = view.findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(this);
        // The widgets are found on the inflated view before it is set as content, so the fields
        // already point at the live views.
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();

        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With gravity BOTTOM and the full display width in pixels, the dialog spans the screen
        // edge to edge along the bottom.
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Without a listener, tapping send does nothing.
                if (onSendListener != null){
                    onSendListener.onSend(mEtReplyContent.getText().toString());
                }
                break;
        }
    }

    public interface OnSendListener {
        void onSend(String content);
    }

    public void setContent(String content) {
        mEtReplyContent.setText(content);
    }
}

/*
 * Shows a chat conversation as a list of EMMessage rows: a right-side layout for the current
 * user's messages and a left-side layout for messages addressed to them. getItemViewType picks the
 * side for each position, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * hands the message to that holder's setData. The constructor keeps the caller's list itself.
 * addData and addDatas append to that list and refresh everything, and getData returns the same
 * list object.
 */
package com.example.online3d.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.online3d.R;
import com.example.online3d.bean.HXConst;
import com.example.online3d.date.User;
import com.example.online3d.utils.ImageLoadUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private  User user;
    private List<EMMessage> allMessagesHX = new ArrayList<>();
    private List<HXConst> hxConsts=new ArrayList<>();


    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * value would leave the holder null.
     */
    private final int my = 0x0000;
    private  final int its = 0x0001;

    public ChatAdapter(Context context, User user, List<HXConst>hxConsts, List<EMMessage> allMessagesHX) {
        this.context = context;
        this.user = user;
        this.hxConsts = hxConsts;
        this.allMessagesHX = allMessagesHX;
    }

    /**
     * Rows follow list order, so appended messages appear below the existing ones.
     * notifyDataSetChanged rebinds every visible row instead of animating the insert.
     */
    public void addDatas(List<EMMessage> all){
        allMessagesHX.addAll(all);
        notifyDataSetChanged();
    }

    public void addData(EMMessage msg){
        allMessagesHX.add(msg);
        notifyDataSetChanged();
    }

    public  List<EMMessage> getData(){
        return allMessagesHX;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case my:
                holder = new RightViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chatright, null));
                break;
            case its:
                holder = new LeftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chatleft, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by the view type, decides which setData binds the message at
        // this position.
        if (holder instanceof RightViewHolder) {
            RightViewHolder rightViewHolder = (RightViewHolder) holder;
            rightViewHolder.setData(allMessagesHX.get(position));

        } else if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
            leftViewHolder.setData(allMessagesHX.get(position));

        }

    }

    @Override
    public int getItemCount() {
        return allMessagesHX.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A message counts as incoming when its recipient, with the fixed marker string removed,
        // equals the current user's id. For example, user id "42" matches a recipient made of the
        // marker followed by "42". Every other message, including the ones the user sent, is drawn
        // on the right.
        String myId= user.getUser().getId();
        String toId= allMessagesHX.get(position).getTo().replace("3dpedu","");
        if(myId.equals(toId)){
            return its;
        }else{
            return my;
        }
    }


    /**
     * Row for the current user's own messages; the avatar always comes from the logged-in user,
     * not from the message.
     */
    class RightViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public RightViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_userIcon);
            textView = itemView.findViewById(R.id.tv_userName);


        }

        public void setData(EMMessage emMessage) {
            // Only text messages show their text; any other body type shows an empty row text.
            String text = emMessage.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) emMessage.getBody()).getMessage() : "";
            textView.setText(text);
            ImageLoadUtils.loadCircularImageView(context,user.getUser().getMediumAvatar(), imageView);
        }
    }

    /**
     * Row for messages addressed to the current user, with the sender's avatar looked up by the
     * sender id.
     */
    class LeftViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public LeftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_userIcon);
            textView = itemView.findViewById(R.id.tv_userName);
        }

        public void setData(EMMessage emMessage) {
            String text = emMessage.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) emMessage.getBody()).getMessage() : "";
             String from=emMessage.getFrom();
            // Every message shows its text. Messages from admin, and from senders hxConsts does not
            // hold, are drawn with an empty avatar URL.
            textView.setText(text);
            ImageLoadUtils.loadCircularImageView(context,"", imageView);

            // For senders in hxConsts, the avatar comes from the entry whose userId matches the
            // sender.
            for (int i = 0; i < hxConsts.size(); i++) {
                HXConst hxConst = hxConsts.get(i);
                // If several entries share the sender id, the last match wins, because the loop
                // does not stop early.
                if (hxConst.getUserId().equals(from)){
                    textView.setText(text);
                    ImageLoadUtils.loadCircularImageView(context,hxConst.getAvatar(), imageView);
                }
            }



        }
    }
}

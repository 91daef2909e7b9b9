/*
 * Posts status-bar notifications through the NotificationManager fetched in the constructor.
 * sendHXNotification is the only public method: it turns a Hyphenate message into one line of text
 * by message type and posts it with all default effects. The private show methods each post a
 * sample notification with one effect under their own fixed id from 1 to 6. clearNotify cancels
 * one id or all of them.
 */
package com.example.online3d.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.example.online3d.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * @description：通知工具
 *
 */
public class NotifyUtil {

    /**
     * Protected, so subclasses can post or cancel through the same manager.
     */
    protected NotificationManager notificationManager = null;

    private Context context;

    public NotifyUtil(Context cxt) {
        this.context = cxt;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示环信消息的通知
     * @param message
     * @param notifyID
     */
    public void sendHXNotification(EMMessage message, int notifyID) {
        // Any exception while reading the body or posting is only printed, and no notification
        // appears.
        try {
            // A fixed id means each new message replaces the previous one in the status bar, since
            // the manager overwrites notifications that share an id.
            int id = 1001;
            // Non-blank placeholder for message types the switch does not name.
            String notifyText = " ";
            switch (message.getType()) {
                case TXT:
                    // Text messages show their own content; every other listed type shows a fixed
                    // phrase.
                    notifyText = ((EMTextMessageBody) message.getBody()).getMessage();
                    break;
                case IMAGE:
                    notifyText = "发来一张图片";
                    break;
                case VOICE:
                    notifyText = "发来一段语音";
                    break;
                case LOCATION:
                    notifyText = "发来位置信息";
                    break;
                case VIDEO:
                    notifyText = "发来一个视频";
                    break;
                case FILE:
                    notifyText = "发来一个文件";
                    break;
                default:
                    break;
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            mBuilder.setContentTitle("消息");
            mBuilder.setContentText(notifyText);
            // DEFAULT_ALL turns on the default sound, vibration and lights together.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            Notification notification = mBuilder.build();
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个普通通知
     */
    private void showNotifyOnlyText() {
        NotificationCompat.Builder mCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("我是只有文字效果的通知").setContentText(
                        "我没有铃声、震动、呼吸灯,但我就是一个通知");
        // The samples use distinct ids, so they can be shown side by side and cancelled one at a
        // time.
        notificationManager.notify(1, mCompat.build());
    }

    /**
     * 显示一个带有铃声的通知
     *
     */
    private void showNotifyWithRing() {
        NotificationCompat.Builder mCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("我是伴有铃声效果的通知").setContentText(
                        "美妙么?安静听~")
                .setSound(
                        Uri.withAppendedPath(
                                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2"));//去系统中找ID为2的media来设置成为通知的铃声
        notificationManager.notify(2, mCompat.build());
    }

    /**
     * 显示一个带有震动效果的通知
     *
     */
    private void showNotifyWithVibrate() {
        NotificationCompat.Builder mCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("我是伴有震动效果的通知").setContentText(
                        "颤抖吧,凡人~").setVibrate(
                        new long[]{0, 500, 1000, 1500});//震动模式：依次为等待、震动、停止、震动的毫秒数
        notificationManager.notify(3, mCompat.build());

    }

    /**
     * 显示一个带有呼吸灯的通知
     *
     */
    private void showNotifyWithLights() {
        // Lights stay on for 3000 ms, then off for 3000 ms, repeating.
        NotificationCompat.Builder mCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("我是带有呼吸灯效果的通知").setContentText(
                        "一闪一闪亮晶晶~").setLights(0xFF0000, 3000, 3000);
        mCompat.build().flags = Notification.FLAG_SHOW_LIGHTS;
        notificationManager.notify(4, mCompat.build());
    }

    /**
     * 显示一个带有铃声、震动、呼吸灯效果的通知
     */
    private void showNotifyWithMixed() {
        NotificationCompat.Builder mCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("我是有铃声+震动+呼吸灯效果的通知").setContentText("我是最棒的~");

        mCompat.setDefaults(NotificationCompat.DEFAULT_ALL);//这里是将三者全部启用
        notificationManager.notify(5, mCompat.build());

    }

    /**
     * 显示一个不断发送的被震动效果的通知
     *
     */
    private void showInsistentNotify() {
        NotificationCompat.Builder mCompat = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("我是一个死循环,除非你取消或者响应").setContentText(
                        "啦啦啦~").setDefaults(NotificationCompat.DEFAULT_ALL);
        // The flag is OR-ed onto the built Notification so the flags the builder already set are
        // kept.
        Notification notify = mCompat.build();
        notify.flags |= Notification.FLAG_INSISTENT;//不断发送,不去响应或者取消的话，震动不断
        notificationManager.notify(6, notify);
    }

    /**
     * 移除通知，notifyID 为 -1 时移除全部
     *
     * @param notifyID
     */
    private void clearNotify(int notifyID) {
        // -1 is the sentinel for all; any other value, including an id never posted, cancels just
        // that one id.
        if (notifyID == -1) {
            notificationManager.cancelAll();
        } else {
            notificationManager.cancel(notifyID);
        }
    }
}

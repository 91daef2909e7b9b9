/*
 * Keeps the login session as a serialized User in the app-private file named ACCOUNT, and being
 * logged in means only that this file exists. Saving deletes and rewrites the file, and loading
 * falls back to an empty User when the file is missing or unreadable. Logging out deletes the
 * app's private files but spares UserLocal's stored credentials.
 */
package com.example.online3d.date;

import android.content.Context;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*
 *
 *账号
 */
public class AccountData {

    private static final String ACCOUNT = "ACCOUNT";

    //删除本地缓存
    public static void loginOut(Context ctx) {
        // Removes every top-level file except ACCOUNTLOCAL, including ACCOUNT, so isLogin returns
        // false afterwards; subdirectories are left in place.
        File dir = ctx.getFilesDir();
        String[] fileNameList = dir.list();
        for (String item : fileNameList) {
            File file = new File(dir, item);
            if (file.exists() && !file.isDirectory() && !file.getName().equals(UserLocal.ACCOUNTLOCAL)) {
                file.delete();
            }
        }
    }

    //是否登录
    public static boolean isLogin(Context ctx) {
        File file = new File(ctx.getFilesDir(), ACCOUNT);
        // Only the file's presence is checked, not whether it deserializes.
        return file.exists();
    }

    //  保存账户
    public static void saveAccount(Context ctx, User data) {
        // The old file is removed before writing; any write error is swallowed, so a failed save
        // gives no signal to the caller.
        File file = new File(ctx.getFilesDir(), ACCOUNT);
        if (file.exists())
            file.delete();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(ctx.openFileOutput(ACCOUNT, Context.MODE_PRIVATE));
            oos.writeObject(data);
            oos.close();
        } catch (Exception e) {
        }
    }

    /**
     * 用data中的token和用户信息覆盖本地账户并保存
     *
     * @param ctx
     * @param data
     */
    public static void saveSafeAccount(Context ctx, User data) {
        // loadAccount never returns null, so with no stored account this starts from a fresh User.
        User localUser = loadAccount(ctx);
        localUser.token = data.token;

        // The token and the user object come from data; any other fields of the stored User are
        // kept.
        localUser.user = data.user;
        localUser.user.id = data.user.id;
        localUser.user.email = data.user.email;
        localUser.user.nickname = data.user.nickname;
        localUser.user.title = data.user.title;
        localUser.user.type = data.user.type;
        localUser.user.smallAvatar = data.user.smallAvatar;
        localUser.user.mediumAvatar = data.user.mediumAvatar;
        localUser.user.largeAvatar = data.user.largeAvatar;
        localUser.user.promotedSeq = data.user.promotedSeq;
        localUser.user.locked = data.user.locked;
        localUser.user.currentIp = data.user.currentIp;
        localUser.user.gender = data.user.gender;
        localUser.user.iam = data.user.iam;
        localUser.user.city = data.user.city;
        localUser.user.qq = data.user.qq;
        localUser.user.company = data.user.company;
        localUser.user.job = data.user.job;
        localUser.user.school = data.user.school;
        localUser.user.classX = data.user.classX;
        localUser.user.weibo = data.user.weibo;
        localUser.user.weixin = data.user.weixin;
        saveAccount(ctx, localUser);
    }

    /**
     * Returns a new empty User instead of null when nothing can be read.
     */
    public static User loadAccount(Context ctx) {
        User data = null;
        File file = new File(ctx.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(ctx.openFileInput(ACCOUNT));
                data = (User) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data == null) {
            data = new User();
        }
        return data;
    }
}

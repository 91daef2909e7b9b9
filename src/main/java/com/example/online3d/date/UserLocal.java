/*
 * Remembers a user name and password as a serialized UserLocal in the app-private file
 * ACCOUNTLOCAL, apart from the session file. AccountData.loginOut spares this file, so it outlives
 * logout until deleteAc removes it. Loading returns an empty instance when the file is missing or
 * unreadable, and a failed save is silent.
 */
package com.example.online3d.date;

import android.content.Context;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserLocal implements Serializable {
    public String name;
    public String pwd;

    public UserLocal(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public UserLocal() {
    }

    /**
     * File name also referenced by AccountData.loginOut to keep it during logout.
     */
    public static final String ACCOUNTLOCAL = "ACCOUNTLOCAL";

    public static void deleteAc(Context ctx) {
        File file = new File(ctx.getFilesDir(), ACCOUNTLOCAL);
        if (file.exists())
            file.delete();
    }

    //  保存账户
    public static void saveAccount(Context ctx, UserLocal data) {
        File file = new File(ctx.getFilesDir(), ACCOUNTLOCAL);
        if (file.exists())
            file.delete();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(ctx.openFileOutput(ACCOUNTLOCAL, Context.MODE_PRIVATE));
            oos.writeObject(data);
            oos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Never returns null; with no stored file, name and pwd are both null.
     */
    public static UserLocal loadAccount(Context ctx) {
        UserLocal data = null;
        File file = new File(ctx.getFilesDir(), ACCOUNTLOCAL);
        if (file.exists()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(ctx.openFileInput(ACCOUNTLOCAL));
                data = (UserLocal) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data == null) {
            data = new UserLocal();
        }
        return data;
    }
}

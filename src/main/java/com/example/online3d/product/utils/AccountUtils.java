/*
 * Stores the signed-in user as a serialized ProductUser in a private app file named by ACCOUNT,
 * and the file's presence is what counts as being logged in. saveAccount deletes that file and
 * rewrites it with Java serialization. loadAccount reads it back and falls back to an empty
 * ProductUser. saveSafeAccount chains the two so that only the data part changes. loginOut deletes
 * every regular file in the files directory except ACCOUNTLOCAL, which also removes the account
 * file.
 */
package com.example.online3d.product.utils;

import android.content.Context;

import com.example.online3d.product.bean.ProductUser;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountUtils {

    private static final String ACCOUNT = "ProductUser";

    // 退出账号
    public static void loginOut(Context context ) {
        File dir = context.getFilesDir();
        String [] fileNameList=dir.list();
        for(String name :fileNameList){
            File file=new File(dir,name);
            if(file.exists()&&!file.isDirectory()){
                // Only a file named exactly ACCOUNTLOCAL survives; subdirectories are left
                // untouched.
                if (!file.getName().equals("ACCOUNTLOCAL")) {
                    file.delete();
                }
            }
        }
    }

    // 判断用户是否登录
    public static boolean isLogin(Context context) {
        File file = new File(context.getFilesDir(), ACCOUNT);
        return file.exists();
    }

    // 保存登录
    public static void saveAccount(Context context, ProductUser userInfo) {
        File file = new File(context.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            file.delete();
        }
        try {
            // Any write failure is swallowed, so the caller gets no signal that the save did not
            // happen.
            ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(ACCOUNT,
                    context.MODE_PRIVATE));
            oos.writeObject(userInfo);
            oos.close();
        } catch (Exception e) {
        }
    }

    // 刷新账号：只更新本地账号中的 data
    public static void saveSafeAccount(Context context, ProductUser userInfo) {
        ProductUser user = loadAccount(context);
        // loadAccount never returns null, so with no stored account this saves a fresh ProductUser
        // holding only the given data.
        user.setData(userInfo.getData());
        saveAccount(context, user);
    }

    // 获取用户信息
    public static ProductUser loadAccount(Context context) {
        ProductUser userInfo = null;
        File file = new File(context.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(context.openFileInput(ACCOUNT));
                // A read or cast failure leaves userInfo null, which the check below turns into an
                // empty ProductUser.
                userInfo = (ProductUser) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userInfo == null) {
            userInfo = new ProductUser();
        }
        return userInfo;
    }
}

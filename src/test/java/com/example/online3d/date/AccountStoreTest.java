/*
 * Checks how AccountData keeps the signed-in account, using Robolectric's application context.
 * Saving an account turns login on. saveSafeAccount replaces the token and profile but keeps the
 * login name saved earlier. loginOut clears both the AccountData account and the ProductUser
 * account kept by AccountUtils, while UserLocal's saved credentials stay.
 */
package com.example.online3d.date;

import android.content.Context;

import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a User holding only a token and a nested UserBean id and nickname. The login name is
     * left unset, so each test sets it only where it matters.
     */
    private static User user(String token, String id, String nickname) {
        User u = new User();
        u.token = token;
        u.user = new User.UserBean();
        u.user.id = id;
        u.user.nickname = nickname;
        return u;
    }

    @Test
    public void accountIsSavedLoadedAndRefreshedKeepingTheLoginName() {
        // Preferences start empty in each Robolectric test. Before any save, loadAccount still
        // returns an object, but its token is null.
        assertFalse(AccountData.isLogin(ctx));
        assertNull(AccountData.loadAccount(ctx).getToken());
        User saved = user("t1", "7", "old");
        saved.setLoginname("13800000000");
        AccountData.saveAccount(ctx, saved);
        assertTrue(AccountData.isLogin(ctx));

        // The refreshed user has no login name. The last assertion shows that the name from the
        // earlier full save survives.
        AccountData.saveSafeAccount(ctx, user("t2", "7", "new"));
        User loaded = AccountData.loadAccount(ctx);
        assertEquals("t2", loaded.getToken());
        assertEquals("new", loaded.getUser().getNickname());
        assertEquals("13800000000", loaded.getLoginname());
    }

    @Test
    public void logoutDropsBothAccountsButKeepsTheLocalOne() {
        AccountData.saveAccount(ctx, user("t", "1", "n"));
        ProductUser mall = new ProductUser();
        ProductUser.UserBean data = new ProductUser.UserBean();
        data.setId("m1");
        mall.setData(data);
        AccountUtils.saveAccount(ctx, mall);
        UserLocal.saveAccount(ctx, new UserLocal("13800000000", "pwd"));
        assertEquals("m1", AccountUtils.loadAccount(ctx).getData().getId());

        AccountData.loginOut(ctx);

        assertFalse(AccountData.isLogin(ctx));
        assertFalse(AccountUtils.isLogin(ctx));
        // loginOut leaves UserLocal alone, so the remembered password can still be read back.
        assertEquals("pwd", UserLocal.loadAccount(ctx).pwd);
    }
}

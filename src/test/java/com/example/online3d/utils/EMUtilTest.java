/*
 * Tests the chat login flow, whose outcomes arrive as LoginHXEvent posts on EventManager. Logins
 * queues each event so the test can wait up to five seconds for it. The server state is reset
 * before and after, and the subscriber is unregistered in finally, so later tests start without
 * this account or listener.
 */
package com.example.online3d.utils;

import com.example.online3d.bean.eventbean.LoginHXEvent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EMUtilTest {

    public static class Logins {
        final BlockingQueue<LoginHXEvent> events = new LinkedBlockingQueue<>();

        @Subscribe public void on(LoginHXEvent event) { events.add(event); }
    }

    @Test
    public void loginOfAMissingAccountAsksForItsCreationAndTheCreatedAccountLogsIn() throws Exception {
        EMServer.reset();
        Logins logins = new Logins();
        EventManager.register(logins);
        try {
            EMUtil.loginHX("", "3dpedu7", "7");
            // poll returns null on timeout, so a missing event fails on the next line.
            LoginHXEvent missing = logins.events.poll(5, TimeUnit.SECONDS);
            assertFalse(missing.isSuccess());
            // RegisterActivity creates the account on exactly this message, and shows any other.
            assertEquals("User dosn't exist", missing.getMsg());
            assertFalse(EMUtil.isConnected());

            // Creating the account posts a new LoginHXEvent, and this one reports success for the
            // same user.
            EMUtil.createAccountHX("", "3dpedu7", "7");
            assertTrue(logins.events.poll(5, TimeUnit.SECONDS).isSuccess());
            assertEquals("3dpedu7", EMClient.getInstance().getCurrentUser());
        } finally {
            EventManager.unregister(logins);
            EMServer.reset();
        }
    }
}

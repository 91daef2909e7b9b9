/*
 * Tests of pages that other parts of the app open in SimpleBackActivity. One page is reached
 * through an implicit intent action with literal extra keys. The other is reached through UIHelper
 * after a real login at the school server whose URL comes from the school.login.url system
 * property. Each test builds the started page and then takes one more step from it.
 */
package com.example.online3d.product;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.online3d.R;
import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.bean.TopicDetail;
import com.example.online3d.date.AccountData;
import com.example.online3d.date.User;
import com.example.online3d.utils.UIHelper;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pages that other parts of the app open in SimpleBackActivity. */
public class SimpleBackActivityTest extends MallScreens {

    @Test
    public void renewalPageOpensFromThePrinterScreensAction() throws Exception {
        login("4");
        Bundle args = new Bundle();
        args.putString("id", "1");
        // The action string and the bare extra keys are what a caller outside this module would
        // use, and page 4 is passed as a plain number.
        Intent intent = new Intent("simple_back_activity").putExtra("BUNDLE_KEY_ARGS", args).putExtra("BUNDLE_KEY_PAGE", 4);
        // resolveActivity confirms that the manifest maps this action to SimpleBackActivity.
        assertEquals(SimpleBackActivity.class.getName(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SimpleBackActivity pk = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        waitText(pk, R.id.tv_head_title, "选择租赁套餐");
        assertEquals("3个月", text(row(pk.findViewById(R.id.recyclerview), 3, 1), R.id.tv_name));
        click(pk, R.id.tv_next);
        // From the renewal page, the next step is PAY with the 3-month package price of 199.
        assertEquals("199", text(next(SimpleBackPage.PAY), R.id.tv_price));
    }

    @Test
    public void topicPageShowsItsRepliesAndPostsOne() throws Exception {
        FormBody form = new FormBody.Builder().add("_username", "13800138000").add("_password", "123456").build();
        // This login runs synchronously, and the JSON reply is parsed as a User and saved through
        // AccountData before the page opens.
        String body = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("school.login.url")).post(form).build()).execute().body().string();
        AccountData.saveAccount(app(), new Gson().fromJson(body, User.class));
        TopicDetail topic = new TopicDetail();
        topic.setId("1");
        topic.setCourseId("10");
        Bundle args = new Bundle();
        args.putSerializable("data", topic);
        // The topic travels as a Serializable under key "data", and the page loads the topic's
        // replies from its id.
        UIHelper.showSimpleBack(app(), SimpleBackPage.MORE_SETTING, args);

        SimpleBackActivity page = next(SimpleBackPage.MORE_SETTING);
        waitText(page, R.id.tv_title, "喷头堵了怎么办");
        RecyclerView replies = page.findViewById(R.id.recyclerView);
        assertEquals("张明", text(row(replies, 1, 0), R.id.tv_name));
        click(page, R.id.tv_reply);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((TextView) reply.findViewById(R.id.et_reply_content)).setText("谢谢，已解决");
        click(reply.findViewById(R.id.tv_send));
        // The sent reply is appended, so the list grows from one row to two, with the new reply at
        // index 1.
        assertEquals("谢谢，已解决", text(row(replies, 2, 1), R.id.tv_content));
    }
}

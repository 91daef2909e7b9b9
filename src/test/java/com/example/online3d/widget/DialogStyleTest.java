/*
 * Checks that each DialogStyle dialog closes when an option is tapped, and that the option posts
 * its event type on EventManager. Choices records every event as its kind followed by its type, so
 * the final list shows both the order of the events and their type values. The collect dialog's
 * tap and the share dialog's cancel add no entry.
 */
package com.example.online3d.widget;

import android.app.Activity;
import android.app.Dialog;

import com.example.online3d.R;
import com.example.online3d.bean.eventbean.CourseShareDialog;
import com.example.online3d.bean.eventbean.SelectCollectBean;
import com.example.online3d.bean.eventbean.SelectPhotoBean;
import com.example.online3d.bean.eventbean.SelectSexBean;
import com.example.online3d.utils.EventManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DialogStyleTest {

    public static class Choices {
        final List<String> seen = new ArrayList<>();

        @Subscribe public void on(SelectPhotoBean e) { seen.add("photo" + e.getType()); }

        @Subscribe public void on(SelectCollectBean e) { seen.add("collect" + e.getType()); }

        @Subscribe public void on(SelectSexBean e) { seen.add("sex" + e.getType()); }

        @Subscribe public void on(CourseShareDialog e) { seen.add("share" + e.getType()); }
    }

    /**
     * Each dialog must dismiss itself when tapped, so a dialog is used for one tap only.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachDialogChoicePostsItsEventTypeAndCancelPostsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Choices choices = new Choices();
        // The subscriber is removed in finally, so a failed tap does not leave it registered for
        // later tests.
        EventManager.register(choices);
        try {
            tap(DialogStyle.selectPhotoDialog(activity), R.id.tv_photos);
            tap(DialogStyle.selectPhotoDialog(activity), R.id.tv_camera);
            tap(DialogStyle.selectCourseDialog(activity), R.id.tv_photos);
            tap(DialogStyle.selectCourseDialog(activity), R.id.tv_camera);
            tap(DialogStyle.selectCollectDialog(activity), R.id.tv_photos);
            tap(DialogStyle.selectSexDialog(activity), R.id.tv_man);
            tap(DialogStyle.selectSexDialog(activity), R.id.tv_woman);
            tap(DialogStyle.selectSexDialog(activity), R.id.tv_secret);
            tap(DialogStyle.selectCourseShare(activity), R.id.ll_wenda);
            tap(DialogStyle.selectCourseShare(activity), R.id.ll_pingjia);
            tap(DialogStyle.selectCourseShare(activity), R.id.tv_cancel);
        } finally {
            EventManager.unregister(choices);
        }
        // The sex dialog maps man, woman and secret to 1, 0 and 2, and the share dialog maps its
        // two options to 0 and 3.
        assertEquals(Arrays.asList("photo0", "photo1", "collect0", "collect1", "sex1", "sex0", "sex2", "share0", "share3"),
                choices.seen);
    }
}

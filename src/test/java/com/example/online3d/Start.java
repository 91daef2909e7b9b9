/*
 * Walks the app the way a phone would, starting at SplashActivity and following each activity that
 * a screen starts until a screen starts nothing. Between steps, settle runs the screen's timers,
 * starts the services it asked for and gives network threads time to answer. texts then prints the
 * visible text of the screen. On the guide, the walk performs the user's drag so the flow can go
 * on. The last screen is drawn into a bitmap and saved as a PNG.
 */
package com.example.online3d;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.online3d.base.FirstStartActivity;
import com.example.online3d.base.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README: mvn -q test -Dtest=Start): on the stand-in servers, launches SplashActivity as a
 * phone does, starts what the screens start, prints each screen it reaches and saves the last one to
 * target/start.png. On the guide it drags past the last page, as a first-time user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            settle();
            System.out.println("screen " + screen.getClass().getName() + ": " + texts(screen.getWindow().getDecorView(), new ArrayList<>()));
            if (screen instanceof FirstStartActivity) {
                System.out.println("user: drags the guide past its last page");
                ViewPager pager = screen.findViewById(R.id.viewPager);
                // Jumps to page 2 without animation and drags left by 100 px from there;
                // FirstStartTest shows that this is the drag that opens home.
                pager.setCurrentItem(2, false);
                pager.beginFakeDrag();
                pager.fakeDragBy(-100);
                pager.endFakeDrag();
            }
            // Robolectric records started activities instead of launching them. Taking the next
            // one advances the walk, and null means this screen started nothing, which ends the
            // loop.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
            // Builds the recorded class with the same intent so its extras reach onCreate; setup()
            // runs create, start and resume.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View d = screen.getWindow().getDecorView();
        // Draws the decor view at its laid-out size; the class's NATIVE graphics mode is what lets
        // Canvas produce real pixels.
        Bitmap picture = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture target/start.png");
    }

    /** Starts the services asked for, runs the screen's timers and waits for its network answers. */
    private static void settle() throws Exception {
        // Runs 100 rounds. The first round moves the main looper 2500 ms of virtual time ahead,
        // past the 2000 ms splash wait used in FirstStartTest; later rounds only run what is due.
        // Each round starts at most one pending service, and the 20 ms real sleep (2 s in all)
        // lets background network threads post their replies.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 2500 : 0));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Walks depth-first in child order and keeps the text of each shown TextView that has
     * non-empty text and some area on screen. A hidden view stops the walk for its whole subtree,
     * since none of its children can be shown either.
     */
    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}

// Stand-in for Vitamio (io.vov.vitamio.widget): the playback controls of a VideoView (none, as nothing plays).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    public MediaController(Context context) {
        super(context);
    }
}

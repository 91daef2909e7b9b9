// Stand-in for Vitamio (io.vov.vitamio), a native video player: nothing native to set up, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a SimplePagerTitleView; its colour switches
// when the page is selected rather than blending during the swipe.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}

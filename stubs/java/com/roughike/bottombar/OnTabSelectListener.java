// Stand-in for BottomBar (com.roughike.bottombar): told the id of the tab that was selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}

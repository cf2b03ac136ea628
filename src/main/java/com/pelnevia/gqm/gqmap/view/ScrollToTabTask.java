/*
 * Runnable that smoothly scrolls the plan bar horizontally so the selected tab button ends up
 * centred in the scroll view.
 */
package com.pelnevia.gqm.gqmap.view;

class ScrollToTabTask implements Runnable {
    final RoutePlanView tabBar;

    ScrollToTabTask(RoutePlanView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void run() {
        // The offset is the button's left edge minus half the width the button leaves free, minus
        // the current scroll. For example, left 500, button width 100, scroll width 400 and
        // scrollX 0 give 500 - 150 = 350 px.
        this.tabBar.planScroll.smoothScrollBy((this.tabBar.selectedButton.getLeft() - ((this.tabBar.planScroll.getWidth() / 2) - (this.tabBar.selectedButton.getWidth() / 2))) - this.tabBar.planScroll.getScrollX(), 0);
    }
}

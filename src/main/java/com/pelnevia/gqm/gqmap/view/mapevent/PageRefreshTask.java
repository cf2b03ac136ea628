/*
 * Refreshes the owner page's camera button when run, reading the page through the owner each time.
 */
package com.pelnevia.gqm.gqmap.view.mapevent;

//实现Runnable，在MapEventListener的onReceiveLocation中通过post调用
class PageRefreshTask implements Runnable {
    final MapEventListener owner;

    PageRefreshTask(MapEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.page.updateCameraButton();
    }

}

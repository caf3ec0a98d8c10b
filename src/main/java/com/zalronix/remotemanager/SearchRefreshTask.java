/*
 * Background runnable started by SearchClickListener; it loads the next candidate page for the new
 * search key.
 */
package com.zalronix.remotemanager;

class SearchRefreshTask implements Runnable {

    final SearchClickListener owner;

    SearchRefreshTask(SearchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.loadNextPage();
    }
}

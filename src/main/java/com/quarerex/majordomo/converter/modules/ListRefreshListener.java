/*
 * Forwards a pull-to-refresh gesture on the module list to the fragment's reload, which sends a
 * new request.
 */
package com.quarerex.majordomo.converter.modules;

import eu.erikw.PullToRefreshListView;

class ListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final ModuleListFragment fragment;

    ListRefreshListener(ModuleListFragment moduleListFragment) {
        fragment = moduleListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }
}

package com.quarerex.majordomo.converter.modules;

import a.a.d;

/**
 * Forwards a pull-to-refresh gesture to the fragment's reload.
 */
class ListRefreshListener implements d {
    final ModuleListFragment fragment;

    ListRefreshListener(ModuleListFragment moduleListFragment) {
        fragment = moduleListFragment;
    }

    @Override
    public void a() {
        fragment.reload();
    }
}

package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for appcompat-v7's ActionBar: hands every call on to the platform action bar of its
 * activity's window. Tab callbacks get a support-v4 FragmentTransaction of the activity, which
 * is committed after the callback unless it is empty, as appcompat did.
 */
@SuppressWarnings("deprecation")
public class ActionBar {

    private final ActionBarActivity activity;
    private final android.app.ActionBar bar;

    ActionBar(ActionBarActivity activity, android.app.ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    public int getSelectedNavigationIndex() {
        return bar.getSelectedNavigationIndex();
    }

    public Tab newTab() {
        return new Tab(bar.newTab());
    }

    public void show() {
        bar.show();
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    /** Takes the platform's modes. */
    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void addTab(Tab tab) {
        bar.addTab(tab.platformTab);
    }

    public void removeTab(Tab tab) {
        bar.removeTab(tab.platformTab);
    }

    public void selectTab(Tab tab) {
        bar.selectTab(tab.platformTab);
    }

    public void setBackgroundDrawable(Drawable d) {
        bar.setBackgroundDrawable(d);
    }

    public void setStackedBackgroundDrawable(Drawable d) {
        bar.setStackedBackgroundDrawable(d);
    }

    /** A tab of the bar; it wraps one platform tab and bridges its callbacks. */
    public class Tab {

        final android.app.ActionBar.Tab platformTab;
        private TabListener listener;

        private Tab(android.app.ActionBar.Tab platformTab) {
            this.platformTab = platformTab;
        }

        public Tab setText(CharSequence text) {
            platformTab.setText(text);
            return this;
        }

        public CharSequence getText() {
            return platformTab.getText();
        }

        public Tab setTabListener(TabListener tabListener) {
            listener = tabListener;
            // A null listener still gets a Bridge here, so addTab accepts the tab and the first
            // callback throws NullPointerException; appcompat throws IllegalStateException at
            // addTab.
            platformTab.setTabListener(new Bridge());
            return this;
        }

        private void dispatch(int event) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction()
                    .disallowAddToBackStack();
            if (event == 0) {
                listener.onTabSelected(this, ft);
            } else if (event == 1) {
                listener.onTabUnselected(this, ft);
            } else {
                listener.onTabReselected(this, ft);
            }
            if (!ft.isEmpty()) {
                ft.commit();
            }
        }

        /** Turns the platform's callbacks (with a platform transaction) into support ones. */
        private class Bridge implements android.app.ActionBar.TabListener {
            @Override
            public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                dispatch(0);
            }

            @Override
            public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                dispatch(1);
            }

            @Override
            public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                dispatch(2);
            }
        }
    }

    /** Callbacks for tab changes, each with a support-v4 transaction to fill. */
    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }
}

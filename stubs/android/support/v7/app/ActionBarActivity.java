package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity: a support-v4 FragmentActivity whose support
 * action bar and progress indicators hand on to the platform's (the window's
 * android.app.ActionBar, which the app's theme provides).
 */
public class ActionBarActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /** The window's action bar, wrapped; null if the theme has none. */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            android.app.ActionBar platformBar = getActionBar();
            if (platformBar != null) {
                supportActionBar = new ActionBar(this, platformBar);
            }
        }
        return supportActionBar;
    }

    @SuppressWarnings("deprecation")
    public void setSupportProgressBarVisibility(boolean visible) {
        setProgressBarVisibility(visible);
    }

    @SuppressWarnings("deprecation")
    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }
}

package com.telrotor.AcrylicNails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen of the app. It sets the screen's layout, shows the action bar with Up
 * where the screen's parent can be reached, and takes Up back to that parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether the parent screen that an activity names can be reached, whatever the
     * navigation style.
     */
    public static class NavigationHelper {

        /**
         * The style is not read; only whether a named parent class exists decides.
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            return activity.getParentActivityClass() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their layout here, so their own onCreate code after super.onCreate() can
        // find its views.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (!isToolbarEnabled()) {
            actionBar.hide();
        }
        // Up is set even on a hidden bar, so it is right if the bar is shown later.
        actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a reachable parent, Home falls through to the default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // CLEAR_TOP brings the parent already in the stack back instead of stacking another.
            Intent intent = new Intent(this, getParentActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.startActivity(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Titles the action bar.
     */
    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Returns the first class named by getParentClassNamesArray() that exists, or null.
     */
    Class<?> getParentActivityClass() {
        // Names are tried in order and the first that loads wins; an empty array gives null, so
        // the screen has no Up.
        for (String className : getParentClassNamesArray()) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // Try the next name.
            }
        }
        return null;
    }

    /**
     * Where a screen loads its ads again when the ad service asks for a later load. The
     * stand-in ad service never asks.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    /**
     * Fully qualified class names in order of preference; may be empty.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Whether the parent that getParentClassNamesArray() names can be reached, for Up.
     */
    protected boolean isParentReachable() {
        return getParentActivityClass() != null;
    }

    /**
     * Subclasses return false to hide the action bar.
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    // What the screens tell about themselves; the window colours and analytics that read them
    // are not part of the app here.
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();
}

/*
 * Builds the start screen's list from two parallel arrays of gallery classes and title strings,
 * then starts the gallery whose row is tapped. The base class sets the layout before this screen
 * looks up its list view.
 */
package com.telrotor.AcrylicNails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the galleries by their titles and opens the one tapped.
 */
public class MainActivity extends AndromoActivity {

    /**
     * Kept in the same order as galleryTitleIds: the row at position i shows title i and opens
     * class i, so the two arrays must change together.
     */
    private static final Class<?>[] galleryClasses = {
            Gallery46140.class, Gallery46141.class, Gallery46142.class, Gallery46145.class,
            Gallery46146.class, Gallery46147.class, Gallery46148.class, Gallery196979.class};
    private static final int[] galleryTitleIds = {
            R.string.Gallery46140_activity_title, R.string.Gallery46141_activity_title,
            R.string.Gallery46142_activity_title, R.string.Gallery46145_activity_title,
            R.string.Gallery46146_activity_title, R.string.Gallery46147_activity_title,
            R.string.Gallery46148_activity_title, R.string.Gallery196979_activity_title};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView(), so R.id.list exists before findViewById below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);

        String[] titles = new String[galleryTitleIds.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(galleryTitleIds[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is also an index into galleryClasses, because the adapter's rows
                // follow galleryTitleIds one to one.
                Navigator.startActivity(MainActivity.this,
                        new Intent(MainActivity.this, galleryClasses[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_menu);
    }

    /**
     * The start screen has no parent.
     */
    @Override
    public String[] getParentClassNamesArray() {
        // With no names, getParentActivityClass() returns null, so the action bar shows no Up and
        // the home item falls through to the superclass.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main Menu";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }
}

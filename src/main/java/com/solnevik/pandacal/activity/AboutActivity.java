/*
 * Builds the about screen: it inflates the layout, makes the toolbar the action bar with a white
 * title and a back icon, and fills the version label from CalendarHelper.
 */
package com.solnevik.pandacal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;

/**
 * Shows the app's version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("About");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        // A click on the navigation icon finishes this activity, so the back arrow returns to the
        // screen that started it.
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The label reads "Version " followed by the name CalendarHelper returns for this context.
        tv_version.setText("Version " + CalendarHelper.getAppVersionName(this));
    }
}

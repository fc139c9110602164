/*
 * Settings menu screen that opens one sub-screen per row. onCreate inflates the layout and binds
 * the views, then initViews styles the toolbar and registers this activity as the click listener
 * for all four rows. onClick picks the destination from the clicked view's id. Binding has to come
 * before initViews, since the fields stay null until ButterKnife.bind fills them.
 */
package com.solnevik.pandacal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_religious)
    TextView tv_religious;
    @Bind(R.id.tv_about)
    TextView tv_about;
    @Bind(R.id.tv_temp)
    TextView tv_temp;
    @Bind(R.id.tv_account)
    TextView tv_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The back arrow only finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One listener serves all rows, so onClick has to tell them apart by view id.
        tv_religious.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_temp.setOnClickListener(this);
        tv_account.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Ids outside these four cases do nothing. The account row opens its screen without
        // logging an analytics event, while the other three log one first.
        switch (v.getId()) {
            case R.id.tv_account:
                startActivity(new Intent(this, AccountSetActivity.class));
                break;
            case R.id.tv_religious:
                FlurryAgent.logEvent("Personal.CR");
                startActivity(new Intent(this, ReligiousActivity.class));
                break;
            case R.id.tv_temp:
                FlurryAgent.logEvent("Personal.TCCK");
                startActivity(new Intent(this, TempActivity.class));
                break;
            case R.id.tv_about:
                FlurryAgent.logEvent("Personal.ACK");
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}

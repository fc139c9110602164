/*
 * Lists the religions from the religious string array and marks the one stored by SettingsStore as
 * enabled. Each AlarmSetting holds a religion's name in its ringtone field and whether it is
 * selected. A row tap saves that name, reloads the holiday list, rebuilds the list so the mark
 * moves, and broadcasts ACTION_DATE_RESUME so other screens refresh.
 */
package com.solnevik.pandacal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.ReligiousAdapter;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.model.AlarmSetting;

import java.util.ArrayList;

/**
 * 宗教节日
 */
public class ReligiousActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_religious)
    ListView lv_religious;

    private ReligiousAdapter adapter;
    /**
     * Reused across loads. loadReligions clears it, so rows never pile up after a tap.
     */
    private ArrayList<AlarmSetting> items =new ArrayList<AlarmSetting>();
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_religious);
        ButterKnife.bind(this);
        initViews();
        loadReligions();
    }
    private void initViews() {
        toolbar.setTitle("Religious Holidays");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);//替换自带的ActionBar
        //设置状态栏
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        //ToolBar监听
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_religious.setOnItemClickListener(this);
    }

    //宗教节日列表
    private void loadReligions() {
        String savedReligion = SettingsStore.getReligious(this);
        names =getResources().getStringArray(R.array.religious);
        items.clear();
        for (int i = 0; i < names.length; i++) {
            AlarmSetting item = new AlarmSetting();
            // Only an exact string match is marked. With no saved religion, or a value missing
            // from the array, no row is enabled.
            if(names[i].equals(savedReligion)){
                item.setEnabled(true);
            }else {
                item.setEnabled(false);
            }
            item.setRingtone(names[i]);
            items.add(item);
        }
        // A new adapter is built on every load, replacing the one from the last tap.
        adapter = new ReligiousAdapter(this,items);
        lv_religious.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlarmSetting alarmSetting =items.get(position);
        // Only positions 1 to 3 log an event. Position 0 and any later rows save without logging.
        if(position==1){
            FlurryAgent.logEvent("Personal.CCK");
        }
        else if(position==2){
            FlurryAgent.logEvent("Personal.ICK");

        }
        else if(position==3){
            FlurryAgent.logEvent("Personal.BCK");

        }
        // The name is saved before the holiday list is reloaded and the rows are rebuilt, so both
        // read the new choice.
        SettingsStore.saveReligious(this, alarmSetting.getRingtone());
        CalendarHelper.reloadHolidayList(this);
        loadReligions();
        //发送节假日刷新的广播
        Intent intent =new Intent();
        intent.setAction("ACTION_DATE_RESUME");
        sendBroadcast(intent);
    }
}

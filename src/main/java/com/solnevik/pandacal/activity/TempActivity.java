/*
 * Lets the user pick a temperature unit from the temp string array. loadItems builds one
 * NotifySetting per unit, using its vibrate flag to mark the stored unit and its sound field to
 * carry the unit's text, and gives the list to a FestivalAdapter. A tap saves the tapped unit,
 * rebuilds the list so the mark moves, and has WeatherCard refresh its temperature.
 */
package com.solnevik.pandacal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.FestivalAdapter;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.card.WeatherCard;
import com.solnevik.pandacal.model.NotifySetting;

import java.util.ArrayList;

public class TempActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_temp)
    ListView lv_temp;
    private FestivalAdapter adapter;
    private ArrayList<NotifySetting> items = new ArrayList<>();
    private String[] tempUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        ButterKnife.bind(this);
        initViews();
        loadItems();
    }

    private void initViews() {
        toolbar.setTitle("Temp unit");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_temp.setOnItemClickListener(this);
    }

    private void loadItems() {
        String unit = SettingsStore.getTempUnit(this);
        tempUnits = getResources().getStringArray(R.array.temp);
        // Cleared because loadItems runs again after every selection; otherwise each pick would
        // append another full set of rows.
        items.clear();
        for (int i = 0; i < tempUnits.length; i++) {
            NotifySetting setting = new NotifySetting();
            // Exact string match against the stored unit; if the stored value matches none of the
            // entries, no row is marked.
            if (tempUnits[i].equals(unit)) {
                setting.setVibrate(true);
            } else {
                setting.setVibrate(false);
            }
            setting.setSound(tempUnits[i]);
            items.add(setting);
        }
        adapter = new FestivalAdapter(this, items);
        lv_temp.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so the tap position indexes items directly.
        NotifySetting setting = items.get(position);
        FlurryAgent.logEvent("Personal.TCCK");
        SettingsStore.saveTempUnit(this, setting.getSound());
        // Reloading after the save reads the unit back, so the marked row follows the new choice.
        loadItems();
        WeatherCard.refreshTemperature();
    }
}

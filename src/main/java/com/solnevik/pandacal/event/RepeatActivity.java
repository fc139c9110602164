/*
 * Shows six repeat choices and checks the one whose description equals the "name" extra. The
 * tapped choice goes back as result code 1 with its title as "unit", its color as "value" and its
 * description as "name". EventItem fields carry these values: title holds the unit word, color is
 * 0 only for the none row, and allDay holds the checked state. The last row starts
 * RepeatCustomActivity and closes instead of returning a result.
 */
package com.solnevik.pandacal.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.RepeatAdapter;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.model.EventItem;

import java.util.ArrayList;

public class RepeatActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_repeat)
    ListView lv_repeat;
    private RepeatAdapter repeatAdapter;
    /**
     * Row order equals list position, and onItemClick indexes this list with the tapped position.
     */
    private ArrayList<EventItem> repeatOptions = new ArrayList<>();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        ButterKnife.bind(this);
        initToolbar();
        initOptions();
    }

    private void initToolbar() {
        toolbar.setTitle("Repeat");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepeatActivity.this.finish();
            }
        });
    }

    private void initOptions() {
        intent = getIntent();
        intent.getExtras().getInt("key");
        // equals is called on name for every row, so it must be non-null. A name matching no
        // description leaves all rows unchecked.
        String name = intent.getExtras().getString("name");
        EventItem noneItem = new EventItem();
        // Ids run 0, 2, 3, 4, 5, 6 and are never sent back; only title, color and description are.
        noneItem.setId(0);
        noneItem.setTitle("none");
        noneItem.setColor(0);
        noneItem.setDescription("Does not repeat");
        noneItem.setAllDay(name.equals(noneItem.getDescription()));

        EventItem dailyItem = new EventItem();
        dailyItem.setId(2);
        dailyItem.setTitle("day");
        dailyItem.setColor(1);
        dailyItem.setDescription("Every day");
        dailyItem.setAllDay(name.equals(dailyItem.getDescription()));

        EventItem weeklyItem = new EventItem();
        weeklyItem.setId(3);
        weeklyItem.setTitle("week");
        weeklyItem.setColor(1);
        weeklyItem.setDescription("Every week");
        weeklyItem.setAllDay(name.equals(weeklyItem.getDescription()));

        EventItem monthlyItem = new EventItem();
        monthlyItem.setId(4);
        monthlyItem.setTitle("month");
        monthlyItem.setColor(1);
        monthlyItem.setDescription("Every month");
        monthlyItem.setAllDay(name.equals(monthlyItem.getDescription()));

        EventItem yearlyItem = new EventItem();
        yearlyItem.setId(5);
        yearlyItem.setTitle("year");
        yearlyItem.setColor(1);
        yearlyItem.setDescription("Every year");
        yearlyItem.setAllDay(name.equals(yearlyItem.getDescription()));

        EventItem customItem = new EventItem();
        customItem.setId(6);
        customItem.setTitle("custom");
        customItem.setColor(1);
        customItem.setDescription("Custom...");
        customItem.setAllDay(name.equals(customItem.getDescription()));

        repeatOptions.add(noneItem);
        repeatOptions.add(dailyItem);
        repeatOptions.add(weeklyItem);
        repeatOptions.add(monthlyItem);
        repeatOptions.add(yearlyItem);
        repeatOptions.add(customItem);
        repeatAdapter = new RepeatAdapter(this, repeatOptions);
        lv_repeat.setAdapter(repeatAdapter);
        lv_repeat.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last entry opens the custom repeat editor
        if (i == repeatOptions.size() - 1) {
            // finish() right after starting the editor drops this screen, so leaving the editor
            // does not return here.
            Intent intent = new Intent(this, RepeatCustomActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, NewActivity.class);
            // For example, tapping "Every week" returns unit "week", value 1 and name "Every
            // week". Tapping the none row returns value 0.
            intent.putExtra("unit", repeatOptions.get(i).getTitle());
            intent.putExtra("value", repeatOptions.get(i).getColor());
            intent.putExtra("name", repeatOptions.get(i).getDescription());
            setResult(1, intent);
            finish();
        }
    }
}

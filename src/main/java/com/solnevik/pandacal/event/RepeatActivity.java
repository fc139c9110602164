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

/**
 * Offers repeat presets for an event and returns the chosen one under result code 1.
 */
public class RepeatActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_repeat)
    ListView lv_repeat;
    private RepeatAdapter repeatAdapter;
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
        // The "name" extra must be non-null. setAllDay marks the row whose description equals it,
        // e.g. "Every week".
        String name = intent.getExtras().getString("name");
        EventItem item = new EventItem();
        item.setId(0);
        item.setTitle("none");
        // color is 0 only for the non-repeating row and 1 for all others. It is returned as
        // "value".
        item.setColor(0);
        item.setDescription("Does not repeat");
        item.setAllDay(name.equals(item.getDescription()));

        EventItem item2 = new EventItem();
        item2.setId(2);
        item2.setTitle("day");
        item2.setColor(1);
        item2.setDescription("Every day");
        item2.setAllDay(name.equals(item2.getDescription()));

        EventItem item3 = new EventItem();
        item3.setId(3);
        item3.setTitle("week");
        item3.setColor(1);
        item3.setDescription("Every week");
        item3.setAllDay(name.equals(item3.getDescription()));

        EventItem item4 = new EventItem();
        item4.setId(4);
        item4.setTitle("month");
        item4.setColor(1);
        item4.setDescription("Every month");
        item4.setAllDay(name.equals(item4.getDescription()));

        EventItem item5 = new EventItem();
        item5.setId(5);
        item5.setTitle("year");
        item5.setColor(1);
        item5.setDescription("Every year");
        item5.setAllDay(name.equals(item5.getDescription()));

        EventItem item6 = new EventItem();
        item6.setId(6);
        item6.setTitle("custom");
        item6.setColor(1);
        item6.setDescription("Custom...");
        item6.setAllDay(name.equals(item6.getDescription()));

        // Keep the custom entry last, because onItemClick treats the last index as custom.
        repeatOptions.add(item);
        repeatOptions.add(item2);
        repeatOptions.add(item3);
        repeatOptions.add(item4);
        repeatOptions.add(item5);
        repeatOptions.add(item6);
        repeatAdapter = new RepeatAdapter(this, repeatOptions);
        lv_repeat.setAdapter(repeatAdapter);
        lv_repeat.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last entry opens the custom repeat editor
        if (i == repeatOptions.size() - 1) {
            // Finishes without a result, so the caller gets no repeat choice from this path.
            Intent intent = new Intent(this, RepeatCustomActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, NewActivity.class);
            // unit carries the title, e.g. "week", and name the shown description. The id is not
            // returned.
            intent.putExtra("unit", repeatOptions.get(i).getTitle());
            intent.putExtra("value", repeatOptions.get(i).getColor());
            intent.putExtra("name", repeatOptions.get(i).getDescription());
            setResult(1, intent);
            finish();
        }
    }
}

/*
 * Edits an existing calendar event. onCreate binds the views, wires the listeners, the local
 * broadcast receiver and EventBus, and fills in default begin and end times. It then overwrites
 * them with the event that populateFields reloads from CalendarProvider through the static event
 * field. Begin and end are held as separate year, month, day, hour and minute ints; picker wheels
 * post ColorScheme objects that onEventMainThread routes to the begin or end fields, and moving
 * the begin recomputes the end. Repeat, notification, location and account come back through
 * onActivityResult or ActionReceiver broadcasts. The save menu item validates the form, copies it
 * into the same event object in buildEvent and hands that object to saveEvent.
 */
package com.solnevik.pandacal.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarProvider;
import com.solnevik.pandacal.calendar.CalendarUtils;
import com.solnevik.pandacal.calendar.ToastUtil;
import com.solnevik.pandacal.model.ColorScheme;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.picker.DatePicker;
import com.solnevik.pandacal.picker.TimePicker;
import com.solnevik.pandacal.view.ScrollViewLock;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditEventActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.tv_repeat)
    TextView tv_repeat;
    @Bind(R.id.tv_notification)
    TextView tv_notification;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.ll_parent)
    LinearLayout ll_parent;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_remark)
    EditText et_remark;

    @Bind(R.id.sve)
    ScrollViewLock sve;

    @Bind(R.id.tv_date_begin)
    TextView tv_date_begin;
    @Bind(R.id.tv_hour_begin)
    TextView tv_hour_begin;
    @Bind(R.id.tv_date_end)
    TextView tv_date_end;
    @Bind(R.id.tv_hour_end)
    TextView tv_hour_end;

    /**
     * Seed for the pickers. showDatePicker rewrites its date parts, showTimePicker replaces it
     * with a new Date, and onActivityResult only acts while it is non-null.
     */
    private Date selectedDate;
    /**
     * Flipped on every tap of a date or time label in onClick. They track what was tapped, not the
     * picker's own showing state.
     */
    private boolean datePickerShown=false;
    private boolean timePickerShown=false;
    private boolean unusedFlagOne=false;
    private boolean unusedFlagTwo=false;

    /**
     * Set by onClick before a picker opens. It decides whether wheel values in onEventMainThread
     * go to the begin fields or the end fields.
     */
    private boolean beginSelected=true;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Begin fields. month is 1-based (1 to 12) and is turned back with -1 whenever it is passed to
     * Calendar or Date.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    /**
     * Created in initDefaultDates and reused by populateFields, so it is null until
     * initDefaultDates has run.
     */
    private Calendar calendar;
    private int minute=0;

    /**
     * End fields, on the same 1-based month scale as the begin fields.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute=0;

    /**
     * 0 or 1. It picks the recurring flag passed to saveEvent and decides whether buildEvent
     * stores a duration string.
     */
    private int repeatEnabled=0;
    /**
     * Built by CalendarProvider.buildRRule and written to the event with setColorHex.
     */
    private String repeatRule ;

    /**
     * notificationEnabled (0 or 1) is saved as sortIndex; notificationValue holds minutes from
     * toMinutes and is saved with setStatus.
     */
    private int notificationEnabled=0;
    private int notificationValue=0;
    private ActionReceiver actionReceiver;

    /**
     * -1 means no account chosen; the save menu item refuses to save while it stays -1.
     */
    private int accountId=-1;
    @Bind(R.id.sc)
    SwitchCompat sc;

    /**
     * Must be set by whoever starts this activity, before onCreate. populateFields replaces it
     * with the reloaded copy, and buildEvent edits that same object in place.
     */
    public static EventDetail event;

    /**
     * Order matters here. initDefaultDates creates the calendar that populateFields reuses.
     * setupViews registers the switch listener before populateFields calls setChecked, so the
     * listener reacts to the loaded state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        ButterKnife.bind(this);
        setupViews();
        initDefaultDates();
        populateFields();
    }

    /**
     * Re-reads the event handed over in {@link #event} and fills the form with it. NewActivity
     * starts from an empty event instead.
     */
    protected void populateFields() {
        // Reloads the event using the values of getDuration and getPriority, turned into strings.
        // An empty result list makes get(0) throw, and a null event throws before the query runs.
        List<EventDetail>eventDetails=CalendarProvider.queryEventById(this,""+event.getDuration(),""+event.getPriority());
        event=eventDetails.get(0);
        et_title.setText(event.getTitle());
        // The account label shows getRepeatRule. The repeat label describes getColorHex, the same
        // value that is kept in repeatRule below.
        tv_account.setText(event.getRepeatRule());
        tv_repeat.setText(CalendarProvider.describeRepeat(event.getColorHex()));

        // Blank text and the literal string "null" both count as no value, and in that case the
        // hint is shown instead.
        if(event.getLocation().trim().length()==0||event.getLocation().equals("null")){
            tv_location.setHint("Add location");
        }else{
            tv_location.setText(event.getLocation());
        }

        if(event.getSubtitle().trim().length()==0||event.getSubtitle().equals("null")){
            et_remark.setHint("Add note");
        }else{
            et_remark.setText(event.getSubtitle());
        }

        // Copies the stored reminder values into the fields that buildEvent writes back, so saving
        // without changes keeps them.
        notificationValue=event.getStatus();
        notificationEnabled=event.getSortIndex();
        repeatRule=event.getColorHex();
        // repeatEnabled is taken from the label: only the exact text "Does not repeat" means no
        // repeat.
        if(tv_repeat.getText().toString().equals("Does not repeat")){
            repeatEnabled=0;
        }else{
            repeatEnabled=1;
        }
        accountId=event.getDuration();
        // setupViews has already registered onCheckedChanged, so turning sc on from its unchecked
        // default runs that listener and hides both hour labels. The notification text the
        // listener sets is replaced just below.
        if(event.getReminderMinutes()==1){
            sc.setChecked(true);
        }else{
            sc.setChecked(false);
        }
        Log.i("info","分钟全天："+event.getStatus()+"  "+event.getReminderMinutes());

        if(event.getSortIndex()==1){
            tv_notification.setText(CalendarProvider.describeReminder(event.getStatus()));
        }else{
            tv_notification.setText("None");
        }

        // Status 0 together with reminder flag 1 overrides the label chosen above and makes the
        // notification row unclickable, the same look onCheckedChanged gives when sc is checked.
        if(event.getStatus()==0&&event.getReminderMinutes()==1){
            tv_notification.setText("On the day at 8:00");
            Drawable drawable= getResources().getDrawable(R.mipmap.icon_remind);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_notification.setCompoundDrawables(drawable, null, null, null);
            tv_notification.setClickable(false);
        }

        // Begin is read from getEndMillis and end from getStartMillis; buildEvent writes them in
        // the same crossed order, so the pair round-trips. Calendar.MONTH counts from zero, hence
        // the +1: March reads as 2 and is stored as 3.
        calendar.setTimeInMillis(event.getEndMillis());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        tv_date_begin.setText(CalendarUtils.getMonthName(month)+" "+day+" , "+year);
        // Pads single-digit minutes: hour 9 with minute 5 shows "9:05".
        if(minute<10){
            tv_hour_begin.setText(hour+":0"+minute);
        }else{
            tv_hour_begin.setText(hour+":"+minute);
        }

      // The end from getStartMillis is used only when it is positive; otherwise the end values
      // from initDefaultDates stay.
      if(event.getStartMillis()>0){
          calendar.setTimeInMillis(event.getStartMillis());
          endYear = calendar.get(Calendar.YEAR);
          endMonth = calendar.get(Calendar.MONTH) + 1;
          endDay = calendar.get(Calendar.DAY_OF_MONTH);
          endHour = calendar.get(Calendar.HOUR_OF_DAY);

          endMinute = calendar.get(Calendar.MINUTE);

          tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
          if(endMinute<10){
              tv_hour_end.setText(endHour+":0"+endMinute);
          }else{
              tv_hour_end.setText(endHour+":"+endMinute);
          }
      }
      // When a duration string is present, the end is recomputed as the begin millis plus
      // parseDurationMillis of that string. This runs after the block above, so it replaces the
      // end set there. buildEvent writes such a string only for repeating events.
      if(event.getCategory()!=null){

          calendar.setTimeInMillis(event.getEndMillis()+ CalendarProvider.parseDurationMillis(event.getCategory()));
          endYear = calendar.get(Calendar.YEAR);
          endMonth = calendar.get(Calendar.MONTH) + 1;
          endDay = calendar.get(Calendar.DAY_OF_MONTH);
          endHour = calendar.get(Calendar.HOUR_OF_DAY);

          endMinute = calendar.get(Calendar.MINUTE);

          tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
          if(endMinute<10){
              tv_hour_end.setText(endHour+":0"+endMinute);
          }else{
              tv_hour_end.setText(endHour+":"+endMinute);
          }
      }
    }

    private void setupViews() {
        toolbar.setTitle("Edit event");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this,R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The back arrow clears AppGlobals.eventsChanged before finishing, as onKeyDown does for
        // the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobals.eventsChanged=false;
                finish();
            }
        });

        tv_account.setOnClickListener(this);
        tv_repeat.setOnClickListener(this);
        tv_notification.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        // A touch on ll_parent turns scrolling on sve back on through onTouch; the picker wheels
        // turn it off.
        ll_parent.setOnTouchListener(this);

        tv_date_begin.setOnClickListener(this);
        tv_hour_begin.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        tv_hour_end.setOnClickListener(this);
        sc.setOnCheckedChangeListener(this);

        // 注册广播接受  接受repeat notification calendar
        // Local: only this app's screens send these actions, other apps cannot reach the form.
        actionReceiver =new ActionReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("ACTION_CUSTOM_REPEAT");
        filter.addAction("ACTION_CUSTOM_NOTIFICATION");
        filter.addAction("ACTION_CALENDAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver,filter);

        // Subscribes onEventMainThread to picker values. onDestroy removes this registration
        // together with the receiver above.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts begin at today's date. Begin hour and minute come from createReminderTime for the
     * current time, and the end fields come from createAlarmTime applied to the begin fields, read
     * through the ColorScheme getters named below.
     */
    private void initDefaultDates() {
        calendar=Calendar.getInstance();
        selectedDate =new Date();
        year= calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH)+1;
        day=calendar.get(Calendar.DAY_OF_MONTH);
        hour=CalendarUtils.createReminderTime(selectedDate.getHours(),selectedDate.getMinutes()).getDividerColor();
        minute=CalendarUtils.createReminderTime(selectedDate.getHours(),selectedDate.getMinutes()).getSelectedColor();
        ColorScheme endArrays=CalendarUtils.createAlarmTime(year,month,day,hour,minute);
        endYear=endArrays.getHintColor();
        endDay=endArrays.getBorderColor();
        endMonth=endArrays.getBackgroundColor();
        endHour=endArrays.getDividerColor();
        endMinute=endArrays.getSelectedColor();

        tv_date_begin.setText(CalendarUtils.getMonthName(month)+" "+day+" , "+year);
        tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
        // A zero minute is written as "00", so hour 14 with minute 0 shows "14:00".
        if(minute==0){
            tv_hour_begin.setText(hour+":00");
        }else{
            tv_hour_begin.setText(hour+":"+minute);
        }
        if(endMinute==0){
            tv_hour_end.setText(endHour+":00");
        }else{
            tv_hour_end.setText(endHour+":"+endMinute);
        }
    }

    /**
     * Receives one wheel value at a time on the main thread. getAccentColor picks the unit (0
     * year, 1 month, 2 day, 3 hour, 4 minute), and each case reads the value from its own getter.
     * With beginSelected, the begin field changes and the end is rebuilt by createAlarmTime from
     * all five begin fields, so moving the begin moves the end. Otherwise only the matching end
     * field changes and nothing is compared with the begin. Codes outside 0 to 4 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ColorScheme event){
        //        year,month,day,hour,minute
        switch (event.getAccentColor()){
            case 0:
                //年
                if(beginSelected){
                    // The date cases refresh only the end year, day and month; endHour and
                    // endMinute keep their values.
                    year=event.getHolidayColor();
                    ColorScheme endArrays=CalendarUtils.createAlarmTime(year,month,day,hour,minute);
                    endYear=endArrays.getHintColor();
                    endDay=endArrays.getBorderColor();
                    endMonth=endArrays.getBackgroundColor();
                    tv_date_begin.setText(CalendarUtils.getMonthName(month)+" "+day+" , "+year);
                    tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                }else{
                    endYear=event.getHolidayColor();
                    tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                }
                break;
            case 1:
                // 月
                if(beginSelected){
                    month=event.getTodayColor();
                    ColorScheme endArrays=CalendarUtils.createAlarmTime(year,month,day,hour,minute);
                    endYear=endArrays.getHintColor();
                    endDay=endArrays.getBorderColor();
                    endMonth=endArrays.getBackgroundColor();
                    tv_date_begin.setText(CalendarUtils.getMonthName(month)+" "+day+" , "+year);
                    tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                }else{
                    endMonth=event.getTodayColor();
                    tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                }
                break;
            case 2:
                //日
                if(beginSelected){
                    day=event.getTextColor();
                    ColorScheme endArrays=CalendarUtils.createAlarmTime(year,month,day,hour,minute);
                    endYear=endArrays.getHintColor();
                    endDay=endArrays.getBorderColor();
                    endMonth=endArrays.getBackgroundColor();
                    tv_date_begin.setText(CalendarUtils.getMonthName(month)+" "+day+" , "+year);
                    tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                }else{
                    endDay=event.getTextColor();
                    tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                }
                break;
            case 3:
                //时
                if(beginSelected){
                    // The time cases also take endHour and endMinute from createAlarmTime and
                    // redraw the end date, since that call supplies all five end parts.
                    hour=event.getLunarColor();
                    ColorScheme endArrays=CalendarUtils.createAlarmTime(year,month,day,hour,minute);
                    endYear=endArrays.getHintColor();
                    endDay=endArrays.getBorderColor();
                    endMonth=endArrays.getBackgroundColor();
                    endHour=endArrays.getDividerColor();
                    endMinute=endArrays.getSelectedColor();
                    if(minute<10){
                        tv_hour_begin.setText(hour+":0"+minute);
                    }else{
                        tv_hour_begin.setText(hour+":"+minute);
                    }
                    if(endMinute<10){
                        tv_hour_end.setText(endHour+":0"+endMinute);
                        tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                    }else{
                        tv_hour_end.setText(endHour+":"+endMinute);
                        tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                    }
                }else{
                    endHour=event.getLunarColor();
                    if(endMinute<10){
                        tv_hour_end.setText(endHour+":0"+endMinute);
                    }else{
                        tv_hour_end.setText(endHour+":"+endMinute);
                    }
                }
                break;
            case 4:
                //分
                if(beginSelected){
                    minute=event.getWeekendColor();
                    ColorScheme endArrays=CalendarUtils.createAlarmTime(year,month,day,hour,minute);
                    endYear=endArrays.getHintColor();
                    endDay=endArrays.getBorderColor();
                    endMonth=endArrays.getBackgroundColor();
                    endHour=endArrays.getDividerColor();
                    endMinute=endArrays.getSelectedColor();
                    if(minute<10){
                        tv_hour_begin.setText(hour+":0"+minute);
                    }else{
                        tv_hour_begin.setText(hour+":"+minute);
                    }
                    if(endMinute<10){
                        tv_hour_end.setText(endHour+":0"+endMinute);
                        tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                    }else{
                        tv_hour_end.setText(endHour+":"+endMinute);
                        tv_date_end.setText(CalendarUtils.getMonthName(endMonth)+" "+endDay+" , "+endYear);
                    }
                }else{
                    endMinute=event.getWeekendColor();

                    if(endMinute<10){
                        tv_hour_end.setText(endHour+":0"+endMinute);
                    }else{
                        tv_hour_end.setText(endHour+":"+endMinute);
                    }
                }
                break;
        }
    }

    /**
     * showType 4 seeds the wheels from the begin fields and 5 from the end fields; any other value
     * keeps selectedDate as it is. Date counts years from 1900 and months from 0, so year-1900 and
     * month-1 convert the stored values. The same type is passed on to show.
     */
    private void showDatePicker(int showType) {
        datePicker=new DatePicker(this, DatePicker.DatePickerMode.YEAR_MONTH_DAY);
        datePicker.setRange(1901, 2099 );
        if(showType==4){
            selectedDate.setYear(year-1900);
            selectedDate.setMonth(month-1);
            selectedDate.setDate(day);
        }else if(showType==5){
            selectedDate.setYear(endYear-1900);
            selectedDate.setMonth(endMonth-1);
            selectedDate.setDate(endDay);
        }
        datePicker.setTime(selectedDate);
        datePicker.setCyclic(true);
        datePicker.setCancelable(false);
        datePicker.setHostActivity(this, true);
        datePicker.show(ll_parent, showType);
        // Each wheel turns off scrolling on sve while it is touched and returns false, so the
        // wheel still handles the touch; onTouch on ll_parent turns scrolling back on.
        datePicker.getYearWheel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sve.setScrollingEnabled(false);
                return false;
            }
        });
        datePicker.getMonthWheel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sve.setScrollingEnabled(false);
                return false;
            }
        });
        datePicker.getDayWheel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sve.setScrollingEnabled(false);
                return false;
            }
        });

    }

    /**
     * Builds a fresh Date every time, so only hours and minutes are seeded: from the begin fields
     * for type 4, from the end fields for type 5. The local calendar here shadows the field and
     * only feeds setRange.
     */
    private void showTimePicker(int showType) {
        timePicker=new TimePicker(this, TimePicker.TimePickerMode.HOURS_MINS);
        Calendar calendar=Calendar.getInstance();
        timePicker.setRange(1900, 100 + calendar.get(Calendar.YEAR));
        selectedDate=new Date();

        if(showType==4){
            selectedDate.setHours(hour);
            selectedDate.setMinutes(minute);
        }else if(showType==5){
            selectedDate.setHours(endHour);
            selectedDate.setMinutes(endMinute);
        }

        timePicker.setTime(selectedDate);
        timePicker.setCyclic(false);
        timePicker.setCancelable(false);
        timePicker.setHostActivity(this, true);
        timePicker.show(ll_parent, showType);
        timePicker.getHourWheel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sve.setScrollingEnabled(false);
                return false;
            }
        });
        timePicker.getMinuteWheel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sve.setScrollingEnabled(false);
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newactive, menu);
        return true;
    }

    /**
     * Save hides the keyboard and checks the account before the title; on failure it shows one
     * toast and the screen stays open. On success it logs to Flurry, saves with the recurring flag
     * set whenever repeatEnabled is not 0, and finishes. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.action_save) {
            CalendarHelper.hideKeyboard(this, et_title);
            if(accountId==-1){
                ToastUtil.show(this,"Account can't be null");
            }else if(et_title.getText().toString().trim().length()==0){
                ToastUtil.show(this,"Title can't be null");
            }else{
                FlurryAgent.logEvent("EVENTS.SAV");

                if(repeatEnabled==0){
                    saveEvent(buildEvent(),false);
                }else{
                    saveEvent(buildEvent(),true);
                }
                finish();
            }

        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Writes the form's event over its row; NewActivity inserts a new row instead.
     */
    protected void saveEvent(EventDetail eventDetail, boolean recurring) {
        CalendarProvider.updateEvent(this, eventDetail, recurring);
    }

    /**
     * Writes the form into the static event object itself rather than a new one, so event already
     * holds the edits before saveEvent runs.
     */
    private EventDetail buildEvent() {
        EventDetail eventDetail =event;
        eventDetail.setTitle(et_title.getText().toString());

        // Mirrors populateFields, which reads accountId back from getDuration.
        eventDetail.setDuration(accountId);

        if(sc.isChecked()){
            eventDetail.setReminderMinutes(1);
        }else{
            eventDetail.setReminderMinutes(0);
        }
        eventDetail.setRemark(CalendarProvider.getTimeZoneId());
        if(notificationEnabled==0){
            eventDetail.setSortIndex(0);
        }else{
            eventDetail.setSortIndex(1);
        }
        eventDetail.setColorHex(repeatRule);
        eventDetail.setLocation(tv_location.getText().toString());
        eventDetail.setSubtitle(et_remark.getText().toString());
        eventDetail.setShareUrl(tv_repeat.getText().toString());

        eventDetail.setExtraInfo(tv_notification.getText().toString());

        eventDetail.setStatus(notificationValue);
       //begin
        Calendar cal=Calendar.getInstance();
        // month-1 turns the 1-based field back into Calendar's zero-based month.
        cal.set(year,month-1,day,hour,minute);
        long startDate=cal.getTimeInMillis();
        //end
        Calendar endcal=Calendar.getInstance();
        endcal.set(endYear,endMonth-1,endDay,endHour,endMinute);
        long endDate=endcal.getTimeInMillis();
        // Begin goes to setEndMillis and end to setStartMillis, the same pairing that
        // populateFields reads.
        eventDetail.setEndMillis(startDate);
        eventDetail.setStartMillis(endDate);
        // For a repeating event the span is stored as whole seconds in a P…S string: begin 10:00
        // and end 11:30 differ by 5400000 ms, giving "P5400S", and integer division drops any
        // leftover milliseconds. Non-repeating events get null, so populateFields keeps
        // getStartMillis as the end.
        if(repeatEnabled==1){
            long millis=endDate-startDate;
            String duration = "P" + (millis / 1000) + "S";
            eventDetail.setCategory(duration);
        }else{
            eventDetail.setCategory(null);
        }
        return eventDetail;
    }


    /**
     * The date and time labels set beginSelected first, so later wheel values go to the right
     * fields. Each tap toggles that picker's flag: it either opens the picker, first closing the
     * other one and flipping its flag if it is showing, or dismisses it. Because the flags follow
     * taps, tapping the begin date label while the end date picker is open dismisses it rather
     * than switching to the begin date.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The chosen account comes back as an ACTION_CALENDAR broadcast to ActionReceiver, so
            // this starts the activity without asking for a result.
            case R.id.tv_account:
                Intent accountsIntent=new Intent(this,AccountsActivity.class);
                accountsIntent.putExtra("select",true);
                accountsIntent.putExtra("name", tv_account.getText().toString());
                startActivity(accountsIntent);
                break;
            case R.id.tv_date_begin:
                beginSelected=true;
                if (datePickerShown) {
                    datePicker.dismiss();
                } else {
                    if (timePicker != null && timePicker.isShowing()) {
                        timePicker.dismiss();
                        timePickerShown = !timePickerShown;
                    }
                    showDatePicker(4);
                }
                datePickerShown = !datePickerShown;
                break;
            case R.id.tv_hour_begin:
                beginSelected=true;
                if (timePickerShown) {
                    timePicker.dismiss();
                } else {
                    if (datePicker != null && datePicker.isShowing()) {
                        datePicker.dismiss();
                        datePickerShown = !datePickerShown;
                    }
                    showTimePicker(4);
                }
                timePickerShown = !timePickerShown;
                break;
            case R.id.tv_date_end:
                beginSelected=false;
                if (datePickerShown) {
                    datePicker.dismiss();
                } else {
                    if (timePicker != null && timePicker.isShowing()) {
                        timePicker.dismiss();
                        timePickerShown = !timePickerShown;
                    }
                    showDatePicker(5);
                }
                datePickerShown = !datePickerShown;
                break;
            case R.id.tv_hour_end:
                beginSelected=false;
                if (timePickerShown) {
                    timePicker.dismiss();
                } else {
                    if (datePicker != null && datePicker.isShowing()) {
                        datePicker.dismiss();
                        datePickerShown = !datePickerShown;
                    }
                    showTimePicker(5);
                }
                timePickerShown = !timePickerShown;
                break;
            // Repeat, notification and location use request codes 0, 2 and 4, while
            // onActivityResult switches on the result codes 1, 3 and 5.
            case R.id.tv_repeat:
                Intent intent=new Intent(this,RepeatActivity.class);
                intent.putExtra("key", repeatEnabled);
                intent.putExtra("name", tv_repeat.getText().toString());
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_notification:
                Intent notificationIntent=new Intent(this,NotificationActivity.class);
                notificationIntent.putExtra("key", notificationEnabled);
                notificationIntent.putExtra("name", tv_notification.getText().toString());
                startActivityForResult(notificationIntent, 2);
                break;
            case R.id.tv_location:
                Intent locationIntent=new Intent(this,LocationActivity.class);
                locationIntent.putExtra("key",tv_location.getText().toString());
                startActivityForResult(locationIntent, 4);
                break;
        }
    }





    /**
     * Re-enables scrolling on sve after the picker wheels turned it off; returning false leaves
     * the touch to normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        sve.setScrollingEnabled(true);
        return false;
    }
    /**
     * Undoes the receiver and EventBus registrations made in setupViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Branches on resultCode rather than requestCode. For codes 1, 3 and 5 it reads extras from
     * data without a null check, so those results must carry extras. selectedDate is set in
     * initDefaultDates, so the guard passes once onCreate has run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (selectedDate != null) {
            switch (resultCode) {
                case 1:
                    String repeatUnit=data.getExtras().getString("unit");
                    String repeat=data.getExtras().getString("name");
                    int value=data.getExtras().getInt("value");
                    if(repeatUnit.equals("none")){
                        repeatEnabled=0;
                    }else{
                        repeatEnabled=1;
                    }
                    // The rule is built from value and unit, the begin day, and the weekday code
                    // of the begin date; month-1 gives getDayOfWeek a zero-based month. The last
                    // argument is false here and true in ActionReceiver.
                    repeatRule=CalendarProvider.buildRRule(value, day, repeatUnit, CalendarProvider.weekdayCode(CalendarUtils.getDayOfWeek(year, (month-1), day)),false);
                    tv_repeat.setText(repeat);
                    break;
                case 3:
                    int key=data.getExtras().getInt("key");
                    value=data.getExtras().getInt("value");
                    String unit=data.getExtras().getString("unit");
                    String  notification=data.getExtras().getString("name");
                    if(notification.equals("None")){
                        notificationEnabled=0;
                    }else{
                        notificationEnabled=1;
                    }
                    // toMinutes converts the chosen value and unit into the minutes that
                    // buildEvent saves with setStatus; the label alone decides
                    // notificationEnabled, with "None" meaning off.
                    notificationValue= CalendarProvider.toMinutes(value, unit);
                    tv_notification.setText(notification);
                    break;
                case 5:
                    String location=data.getExtras().getString("value");
                    tv_location.setText(location);
                    break;
            }
        }
    }


    /**
     * Checked hides both hour labels with INVISIBLE, which keeps their layout space, fixes the
     * notification text and makes the row unclickable. Unchecked shows them again, resets the text
     * to "At time of event" and adds the arrow. notificationValue and notificationEnabled are not
     * changed. The drawables get explicit bounds because setCompoundDrawables draws them at the
     * bounds already set.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
            tv_hour_begin.setVisibility(View.INVISIBLE);
            tv_hour_end.setVisibility(View.INVISIBLE);
            Drawable drawable= getResources().getDrawable(R.mipmap.icon_remind);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_notification.setCompoundDrawables(drawable,null,null,null);
            tv_notification.setClickable(false);
            tv_notification.setText("On the day at 8:00");
        }else{
            tv_hour_begin.setVisibility(View.VISIBLE);
            tv_hour_end.setVisibility(View.VISIBLE);
            tv_notification.setText("At time of event");
            Drawable rightDrawable= getResources().getDrawable(R.mipmap.icon_gray_arrow);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            Drawable drawable= getResources().getDrawable(R.mipmap.icon_remind);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_notification.setCompoundDrawables(drawable,null,rightDrawable,null);
            tv_notification.setClickable(true);
        }
    }
    /**
     * The back key clears AppGlobals.eventsChanged like the toolbar's back arrow, then falls
     * through to normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            AppGlobals.eventsChanged=false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the three local broadcasts registered in setupViews and updates the same fields as
     * onActivityResult. ACTION_CALENDAR is the only way besides populateFields to set accountId,
     * which saving requires.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction=intent.getAction();
            if(intentAction.equals("ACTION_CUSTOM_REPEAT")){
                String repeatUnit=intent.getExtras().getString("unit");
                String repeat=intent.getExtras().getString("name");
                int value=intent.getExtras().getInt("value");
                if(repeatUnit.equals("none")){
                    repeatEnabled=0;
                }else{
                    repeatEnabled=1;
                }
                // Same rule building as result code 1, except for true as the last argument.
                repeatRule=CalendarProvider.buildRRule(value, day, repeatUnit, CalendarProvider.weekdayCode(CalendarUtils.getDayOfWeek(year, (month-1), day)), true);
                tv_repeat.setText(repeat);
            }else if(intentAction.equals("ACTION_CUSTOM_NOTIFICATION")){
                int key=intent.getExtras().getInt("key");
                int  value=intent.getExtras().getInt("value");
                String  unit=intent.getExtras().getString("unit");
                String  notification=intent.getExtras().getString("name");
                if(notification.equals("none")){
                    notificationEnabled=0;
                }else{
                    notificationEnabled=1;
                }
                notificationValue= CalendarProvider.toMinutes(value, unit);
                tv_notification.setText(notification);
            }else if(intentAction.equals("ACTION_CALENDAR")){
                // The "key" extra replaces the loaded account id, and buildEvent writes it on save
                // through setDuration.
                accountId=intent.getExtras().getInt("key");
                String toShow=intent.getExtras().getString("value");
                tv_account.setText(toShow);
            }
        }
    }
}

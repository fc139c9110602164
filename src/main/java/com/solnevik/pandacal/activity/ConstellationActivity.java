/*
 * Shows a horoscope screen for one zodiac sign: a themed header, five ratings, a lucky number,
 * three matching signs, and text for today, tomorrow, the week or the month. onCreate binds the
 * views; initViews wires clicks, card sizes and the sign picker; applyInitialConstellation themes
 * the screen for the sign passed in the intent, then either parses the text passed with it or
 * fetches it. Fetched text goes into CacheStore under today's date and the sign. showHoroscope
 * then parses it into the static horoscope that tab clicks, the share action and a failed fetch
 * read or clear. Picking another sign repeats the theming, reads the cache first and announces the
 * change by broadcast.
 */
package com.solnevik.pandacal.activity;

import okhttp3.ResponseBody;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.AddressFormatter;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.calendar.ToastUtil;
import com.solnevik.pandacal.model.AlmanacDay;
import com.solnevik.pandacal.picker.datetime.ConstellationPicker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements View.OnClickListener itself, so one onClick handles the sign label, the four tab
 * labels and the four tab arrows by view id.
 */
public class ConstellationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fields below are filled by ButterKnife.bind in onCreate and are null before that. They
     * stay non-private so the binder can assign them.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_constellation)
    TextView tv_constellation;
    @Bind(R.id.tv_constellation1)
    TextView tv_constellation1;
    @Bind(R.id.tv_constellation2)
    TextView tv_constellation2;
    @Bind(R.id.tv_constellation3)
    TextView tv_constellation3;
    @Bind(R.id.iv_constellation)
    ImageView iv_constellation;
    @Bind(R.id.tv_date)
    TextView tv_date;
    /**
     * The scroll area whose background takes the sign's colour in applyColor, together with line1
     * and line2.
     */
    @Bind(R.id.sv)
    ScrollView sv;
    /**
     * Divider views: each is coloured per sign in applyColor and hidden with the title and value
     * rows on the week and month tabs.
     */
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;

    @Bind(R.id.tv_info)
    TextView tv_info;
    @Bind(R.id.tv_today)
    TextView tv_today;
    @Bind(R.id.tv_tomorrow)
    TextView tv_tomorrow;
    @Bind(R.id.tv_lucky_num)
    TextView tv_lucky_num;
    @Bind(R.id.tv_week)
    TextView tv_week;
    @Bind(R.id.tv_month)
    TextView tv_month;
    @Bind(R.id.tv_number)
    TextView tv_number;
    @Bind(R.id.tv_love)
    TextView tv_love;
    @Bind(R.id.tv_love2)
    TextView tv_love2;
    @Bind(R.id.tv_mood)
    TextView tv_mood;
    @Bind(R.id.tv_career)
    TextView tv_career;
    @Bind(R.id.tv_career2)
    TextView tv_career2;
    @Bind(R.id.tv_wellness)
    TextView tv_wellness;
    @Bind(R.id.tv_finance)
    TextView tv_finance;
    @Bind(R.id.tv_friendship)
    TextView tv_friendship;

    @Bind(R.id.ll_frame)
    LinearLayout ll_frame;
    /**
     * Card images for the three matching signs; initViews sets their height to a third of the
     * screen width.
     */
    @Bind(R.id.iv_card1)
    ImageView iv_card1;
    @Bind(R.id.iv_card2)
    ImageView iv_card2;
    @Bind(R.id.iv_card3)
    ImageView iv_card3;
    /**
     * Tab markers for today, tomorrow, week and month. selectArrow keeps one of them visible, and
     * each arrow is also clickable as its tab.
     */
    @Bind(R.id.iv_arrow1)
    ImageView iv_arrow1;
    @Bind(R.id.iv_arrow2)
    ImageView iv_arrow2;
    @Bind(R.id.iv_arrow3)
    ImageView iv_arrow3;
    @Bind(R.id.iv_arrow4)
    ImageView iv_arrow4;
    /**
     * Rows shown only on the today and tomorrow tabs; setSectionsVisible toggles all six rows
     * together with the dividers.
     */
    @Bind(R.id.ll_title1)
    LinearLayout ll_title1;
    @Bind(R.id.ll_title2)
    LinearLayout ll_title2;
    @Bind(R.id.ll_title3)
    LinearLayout ll_title3;
    @Bind(R.id.ll_value1)
    LinearLayout ll_value1;
    @Bind(R.id.ll_value2)
    LinearLayout ll_value2;
    @Bind(R.id.ll_value3)
    LinearLayout ll_value3;

    /**
     * Filled in showDataForTab from numeric strings in the parsed horoscope, converted with
     * Integer.parseInt.
     */
    @Bind(R.id.rb_love)
    RatingBar rb_love;
    @Bind(R.id.rb_mood)
    RatingBar rb_mood;
    @Bind(R.id.rb_career)
    RatingBar rb_career;
    @Bind(R.id.rb_wellness)
    RatingBar rb_wellness;
    @Bind(R.id.rb_finance)
    RatingBar rb_finance;


    /**
     * Taken from getWindow in initViews for the status bar colour in applyTheme, so applyTheme
     * must run after initViews.
     */
    private Window window;
    /**
     * A single LayoutParams object shared by all three card images, so a later change to it
     * reaches every card.
     */
    private ViewGroup.LayoutParams cardLayoutParams;
    /**
     * Year-month-day pattern in the device's default locale and time zone. Its output for the
     * current date is the day part of the cache key, so a cached horoscope is reused only on the
     * same calendar day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Horoscope text waiting to be shown: first the intent's data extra, then whatever the cache
     * returns for a newly picked sign. In applyInitialConstellation a null or empty value triggers
     * a fetch; after a picker choice only null does.
     */
    private String pendingData = "";

    /**
     * Opened in initViews and closed in onDestroy; stores fetched horoscope text by date and sign.
     */
    private CacheStore cacheManager;

    /**
     * Built once in initPicker; onClick shows it with the current sign preselected.
     */
    private ConstellationPicker constellationPicker;

    /**
     * Static, so the last parsed horoscope outlives this activity instance and is shared by any
     * other instance. showHoroscope replaces it, a failed fetch blanks its texts, and the share
     * action and tab clicks read it.
     */
    public static AlmanacDay horoscope;
    /**
     * The launching intent, kept by initViews so that applyInitialConstellation can read its value
     * extra afterwards.
     */
    private Intent intent = null;

    /**
     * Order matters here. bind must come before initViews, which uses the bound views and stores
     * intent and window. initViews must come before applyInitialConstellation, which reads intent
     * and pendingData and reaches applyTheme, which uses window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constellation);
        ButterKnife.bind(this);

        initViews();
        applyInitialConstellation();
    }

    /**
     * Wires the toolbar, the shared typeface, the click listeners and the card sizes, then reads
     * the data extra and builds the picker. It expects the launching intent to carry extras.
     */
    private void initViews() {
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setupToolbar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen without setting a result.
                finish();
            }
        });

        window = getWindow();

        // Gives the sign name and the three match labels the typeface loaded through AppGlobals.
        tv_constellation.setTypeface(AppGlobals.loadTypeface(this));
        tv_constellation1.setTypeface(AppGlobals.loadTypeface(this));
        tv_constellation2.setTypeface(AppGlobals.loadTypeface(this));
        tv_constellation3.setTypeface(AppGlobals.loadTypeface(this));

        tv_constellation.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_tomorrow.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        iv_arrow1.setOnClickListener(this);
        iv_arrow2.setOnClickListener(this);
        iv_arrow3.setOnClickListener(this);
        iv_arrow4.setOnClickListener(this);

        // Height is the screen width divided by three in integer arithmetic. For example, a width
        // of 1080 gives 360, and so does 1081, because the remainder is dropped. The width stays
        // as the layout gives it.
        cardLayoutParams = iv_card1.getLayoutParams();
        cardLayoutParams.height = CalendarHelper.getScreenWidth(this) / 3;
        iv_card1.setLayoutParams(cardLayoutParams);
        iv_card2.setLayoutParams(cardLayoutParams);
        iv_card3.setLayoutParams(cardLayoutParams);

        cacheManager = new CacheStore(this);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // This may be null when the extra is absent; applyInitialConstellation treats null the
        // same as an empty string.
        pendingData = bundle.getString("data");

        initPicker();
    }

    /**
     * 应用初始值
     */
    private void applyInitialConstellation() {
        // The value extra must be one of the twelve English sign names matched in
        // updateConstellationInfo for the header to be themed. Any other text is still shown in
        // the label but leaves the theme unchanged.
        Bundle bundle = intent.getExtras();
        String constellationName = bundle.getString("value");
        tv_constellation.setText(constellationName);
        // Saves the sign's icon resource as a JPEG through CalendarHelper. The share action later
        // attaches AppGlobals.constellationImagePath when that file exists.
        CalendarHelper.saveResourceAsJpeg(this, CalendarHelper.getZodiacIconRes(constellationName));

        updateConstellationInfo(constellationName);
        // Text passed in the intent is shown without a network call; only a missing or empty extra
        // falls back to fetchHoroscope.
        if (pendingData != null) {
            if (pendingData.length() > 0) {
                showHoroscope(pendingData);
            } else {
                fetchHoroscope(constellationName);
            }
        } else {
            fetchHoroscope(constellationName);
        }
    }

    /**
     * Sets the sign picker up as a non-cyclic, cancellable list. Every selection goes through one
     * listener that saves, loads, announces and themes the new sign.
     */
    private void initPicker() {
        constellationPicker = new ConstellationPicker(this);
        constellationPicker.setCyclic(false);
        constellationPicker.setCancelable(true);
        constellationPicker.init(this, false);
        constellationPicker.setOnPickerSelectListener(new ConstellationPicker.OnPickerSelectListener() {
            @Override
            public void onSelected(String name) {
                // Flurry analytics event for a sign change.
                FlurryAgent.logEvent("AstCard.CCS");

                // The choice is persisted through SettingsStore first, so it is stored even if
                // loading the horoscope later fails.
                SettingsStore.saveConstellation(ConstellationActivity.this, name);
                tv_constellation.setText(name);
                CalendarHelper.saveResourceAsJpeg(ConstellationActivity.this, CalendarHelper.getZodiacIconRes(name));

                // 读取缓存
                pendingData = cacheManager.getConstellationCache(dateFormat.format(new Date()), tv_constellation.getText().toString());
                // The cache key uses today's date and the label text just set, so the lookup is
                // for the new sign. Null means there is no entry for today and triggers a fetch.
                if (pendingData == null) {
                    fetchHoroscope(tv_constellation.getText().toString());
                } else {
                    showHoroscope(pendingData);
                }
                // 通知界面改变
                Intent intent = new Intent();
                // Any registered receiver can react to this action and read the new sign name from
                // the constellation extra.
                intent.putExtra("constellation", name);
                intent.setAction("ACTION_CONSTELLATION_CHANGE");
                sendBroadcast(intent);

                // Theming runs after showHoroscope here, so when cached data is shown, applyTheme
                // recolours the three match labels with the chosen sign's colour over the
                // per-match colours that applyCardTheme just set. A fetch result arrives later and
                // applies the per-match colours.
                updateConstellationInfo(name);
            }
        });

    }

    /**
     * Builds a Retrofit client on AppGlobals.wnlApiBase for every call and requests the sign's
     * fortune as a raw body. Retrofit on Android runs the callback later on the main thread, and
     * by then a different sign may be on screen.
     */
    private void fetchHoroscope(final String constellation) {
        WeatherApi api = new Retrofit.Builder()
                .baseUrl(AppGlobals.wnlApiBase)
                .build().create(WeatherApi.class);

        // No converter is added, so the response stays a ResponseBody;
        // AddressFormatter.parseHoroscope parses its text later.
        Call<ResponseBody> call = api.getFortune(constellation);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error status comes without a body: handled as a failed request.
                if (!response.isSuccessful()) {
                    // For example, a 404 status reaches onFailure with an IOException whose
                    // message is HTTP 404.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // string() consumes the whole body in one read. An IOException here is only
                    // printed, and the screen keeps what it showed.
                    String data = response.body().string();
                    // Only a body that reads successfully is cached, under today's date and the
                    // requested sign, and then displayed if that sign is still the one shown.
                    cacheManager.saveConstellationCache(data, dateFormat.format(new Date()), constellation);
                    if (constellation.equals(tv_constellation.getText().toString())) {
                        showHoroscope(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Resets today's fields to a lucky number of 0 and empty text; the ratings, match
                // cards and tab arrow keep what they showed.
                tv_lucky_num.setText("0");
                tv_info.setText("");

                // Blanks the texts of the shared horoscope instead of discarding it. Later tab
                // clicks then show empty text rather than old data, and the share action still
                // finds a non-null horoscope.
                if (horoscope != null) {
                    horoscope.setText("");
                    horoscope.getTomorrow().setText("");
                    horoscope.getWeek().setText("");
                    horoscope.getMonth().setText("");

                    horoscope.getWeek().setTitle("");
                    horoscope.getMonth().setTitle("");
                }
            }
        });
    }

    /**
     * Parses raw response text into the shared horoscope and shows it on the today tab. Clearing
     * horoscope first means a NullPointerException during parsing leaves it null, so the share
     * action reports no data. That exception is caught, and the views stay as they were.
     */
    private void showHoroscope(String data) {
        try {
            horoscope = null;
            horoscope = AddressFormatter.parseHoroscope(data);

            // Always lands on the today data, with its arrow and sections.
            selectArrow(0);
            setSectionsVisible(true);
            showDataForTab(horoscope, 0);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Themes the header for one of twelve English sign names: the icon, toolbar and card styling
     * through applyTheme, the background colour through applyColor, and the sign's date range in
     * tv_date. A name outside these cases changes nothing, and a null name throws
     * NullPointerException from the string switch.
     */
    private void updateConstellationInfo(String constellation) {
        switch (constellation) {
            case "Aries":
                iv_constellation.setImageResource(R.mipmap.icon_aries);
                applyTheme(constellation);
                applyColor(R.color.aries);
                tv_date.setText("(Mar21-Apr19)");
                break;
            case "Taurus":
                iv_constellation.setImageResource(R.mipmap.icon_taurus);
                applyTheme(constellation);
                applyColor(R.color.taurus);
                tv_date.setText("(Apr20-May20)");
                break;
            case "Gemini":
                iv_constellation.setImageResource(R.mipmap.icon_gemini);
                applyTheme(constellation);
                applyColor(R.color.gemini);
                tv_date.setText("(May21-June20)");
                break;
            case "Cancer":
                iv_constellation.setImageResource(R.mipmap.icon_cancer);
                applyTheme(constellation);
                applyColor(R.color.cancer);
                tv_date.setText("(June21-July22)");
                break;
            case "Leo":
                iv_constellation.setImageResource(R.mipmap.icon_leo);
                applyTheme(constellation);
                applyColor(R.color.leo);
                tv_date.setText("(July23-Aug22)");
                break;
            case "Virgo":
                iv_constellation.setImageResource(R.mipmap.icon_virgo);
                applyTheme(constellation);
                applyColor(R.color.virgo);
                tv_date.setText("(Aug23-Sept22)");
                break;
            case "Libra":
                iv_constellation.setImageResource(R.mipmap.icon_libra);
                applyTheme(constellation);
                applyColor(R.color.libra);
                tv_date.setText("(Sept23-Oct22)");
                break;
            case "Scorpio":
                iv_constellation.setImageResource(R.mipmap.icon_scoprio);
                applyTheme(constellation);
                applyColor(R.color.scorpio);
                tv_date.setText("(Oct23-Nov21)");
                break;
            case "Capricorn":
                iv_constellation.setImageResource(R.mipmap.icon_caprocorn);
                applyTheme(constellation);
                applyColor(R.color.caprocorn);
                tv_date.setText("(Dec22-Jan19)");
                break;
            case "Aquarius":
                iv_constellation.setImageResource(R.mipmap.icon_aquarius);
                applyTheme(constellation);
                applyColor(R.color.aquarius);
                tv_date.setText("(Jan20-Feb18)");
                break;
            case "Pisces":
                iv_constellation.setImageResource(R.mipmap.icon_pisces);
                applyTheme(constellation);
                applyColor(R.color.pisces);
                tv_date.setText("(Feb19-Mar20)");
                break;
            case "Sagittarius":
                iv_constellation.setImageResource(R.mipmap.icon_sagittarius);
                applyTheme(constellation);
                applyColor(R.color.sagittarius);
                tv_date.setText("(Nov22-Dec21)");
                break;
        }
    }

    /**
     * Resolves the colour resource for each view and paints the scroll area and both dividers with
     * it.
     */
    private void applyColor(int colorId) {
        sv.setBackgroundColor(getResources().getColor(colorId));
        line1.setBackgroundColor(getResources().getColor(colorId));
        line2.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * Gets the sign's index from CalendarHelper.getZodiacIndex and uses it for every themed
     * resource: toolbar and status bar colour, frame and card backgrounds, arrow bitmaps, the
     * drop-down arrow on the sign label, and the text colour of the labels.
     */
    private void applyTheme(String constellation) {
        toolbar.setBackgroundColor(getResources().getColor(CalendarHelper.getZodiacTextColorRes(this, CalendarHelper.getZodiacIndex(constellation))));
        // The helper call covers older platforms. On API 21 and up, the window's own status bar
        // colour is set as well, since Window.setStatusBarColor does not exist below 21.
        CalendarHelper.setStatusBarColorPreLollipop(this, CalendarHelper.getZodiacTextColorRes(this, CalendarHelper.getZodiacIndex(constellation)));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(CalendarHelper.getZodiacTextColorRes(this, CalendarHelper.getZodiacIndex(constellation))));
        }
        ll_frame.setBackgroundResource(CalendarHelper.getZodiacBackground(this, CalendarHelper.getZodiacIndex(constellation)));
        iv_card1.setBackgroundResource(CalendarHelper.getZodiacCardBackground(this, CalendarHelper.getZodiacIndex(constellation)));
        iv_card2.setBackgroundResource(CalendarHelper.getZodiacCardBackground(this, CalendarHelper.getZodiacIndex(constellation)));
        iv_card3.setBackgroundResource(CalendarHelper.getZodiacCardBackground(this, CalendarHelper.getZodiacIndex(constellation)));
        // Each arrow gets its own decoded bitmap of the sign's indicator icon; whether an arrow is
        // visible is handled separately by selectArrow.
        iv_arrow1.setImageBitmap(BitmapFactory.decodeResource(getResources(), CalendarHelper.getZodiacIndicatorIcon(this, CalendarHelper.getZodiacIndex(constellation))));
        iv_arrow2.setImageBitmap(BitmapFactory.decodeResource(getResources(), CalendarHelper.getZodiacIndicatorIcon(this, CalendarHelper.getZodiacIndex(constellation))));
        iv_arrow3.setImageBitmap(BitmapFactory.decodeResource(getResources(), CalendarHelper.getZodiacIndicatorIcon(this, CalendarHelper.getZodiacIndex(constellation))));
        iv_arrow4.setImageBitmap(BitmapFactory.decodeResource(getResources(), CalendarHelper.getZodiacIndicatorIcon(this, CalendarHelper.getZodiacIndex(constellation))));
        Drawable drawable = getResources().getDrawable(CalendarHelper.getZodiacArrowIcon(this, CalendarHelper.getZodiacIndex(constellation)));
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_constellation.setCompoundDrawables(null, null, drawable, null);
        // Colours the match labels with the main sign's colour as well; applyCardTheme recolours
        // them per match when data is shown afterwards.
        CalendarHelper.setZodiacTextColor(this, tv_constellation, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_constellation1, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_constellation2, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_constellation3, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_date, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_today, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_tomorrow, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_week, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_month, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_info, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_number, CalendarHelper.getZodiacIndex(constellation));

        CalendarHelper.setZodiacTextColor(this, tv_love, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_love2, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_mood, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_career, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_career2, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_wellness, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_finance, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(this, tv_friendship, CalendarHelper.getZodiacIndex(constellation));


    }

    /**
     * 0->今日 1->明日 2->本周 3->本月
     *
     * @param index
     */
    private void selectArrow(int index) {
        // Any index other than 0 to 3 leaves all four arrows as they were. INVISIBLE keeps each
        // arrow's space, so the tab row does not shift.
        switch (index) {
            case 0:
                iv_arrow1.setVisibility(View.VISIBLE);
                iv_arrow2.setVisibility(View.INVISIBLE);
                iv_arrow3.setVisibility(View.INVISIBLE);
                iv_arrow4.setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_arrow1.setVisibility(View.INVISIBLE);
                iv_arrow2.setVisibility(View.VISIBLE);
                iv_arrow3.setVisibility(View.INVISIBLE);
                iv_arrow4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv_arrow1.setVisibility(View.INVISIBLE);
                iv_arrow2.setVisibility(View.INVISIBLE);
                iv_arrow3.setVisibility(View.VISIBLE);
                iv_arrow4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_arrow1.setVisibility(View.INVISIBLE);
                iv_arrow2.setVisibility(View.INVISIBLE);
                iv_arrow3.setVisibility(View.INVISIBLE);
                iv_arrow4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows or hides the title rows, value rows and both dividers together; INVISIBLE keeps their
     * space, so switching tabs does not reflow the layout.
     */
    private void setSectionsVisible(boolean visible) {
        if (visible) {
            ll_title1.setVisibility(View.VISIBLE);
            ll_title2.setVisibility(View.VISIBLE);
            ll_title3.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            ll_value1.setVisibility(View.VISIBLE);
            ll_value2.setVisibility(View.VISIBLE);
            ll_value3.setVisibility(View.VISIBLE);
        } else {
            ll_title1.setVisibility(View.INVISIBLE);
            ll_title2.setVisibility(View.INVISIBLE);
            ll_title3.setVisibility(View.INVISIBLE);
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.INVISIBLE);
            ll_value1.setVisibility(View.INVISIBLE);
            ll_value2.setVisibility(View.INVISIBLE);
            ll_value3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds the share item from R.menu.constellation; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.constellation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Sharing needs a parsed horoscope. Before one is parsed, or after parsing failed,
            // only a toast is shown.
            if (horoscope == null) {
                ToastUtil.show(this, "Data is null");
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Attaches the saved sign image if its file exists, and otherwise the image at
                // AppGlobals.iconFilePath.
                if (new File(AppGlobals.constellationImagePath).exists()) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppGlobals.constellationImagePath)));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppGlobals.iconFilePath)));
                }
                intent.setType("image/*");
                // The text is the sign name from the data, the date range label, a colon and
                // today's text. For example, a 200-character result is cut to its first 140
                // characters, while one of 140 or fewer is sent whole.
                String share_content = horoscope.getStarName() + tv_date.getText().toString() + ":" + horoscope.getText();
                intent.putExtra(Intent.EXTRA_TEXT, share_content.length() >= 140 ? share_content.substring(0, 140) : share_content);
                // FLAG_ACTIVITY_NEW_TASK is set on the send intent itself, not on the chooser that
                // wraps it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Please choose"));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each text tab and its arrow run the same three steps: mark the arrow, show or hide the
        // detail rows, and fill in the data for that tab. Today and tomorrow show the rows; week
        // and month hide them, since only tv_info changes for those tabs.
        switch (view.getId()) {
            case R.id.tv_constellation:
                // The picker is shown first and then moved to the current sign's index, so it
                // opens on the sign already displayed.
                constellationPicker.show();
                constellationPicker.setSelectedIndex(CalendarHelper.getZodiacIndex(tv_constellation.getText().toString()));
                break;
            case R.id.tv_today:
                // All eight tab clicks log the same Flurry event name.
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(0);
                setSectionsVisible(true);
                showDataForTab(horoscope, 0);
                break;
            case R.id.tv_tomorrow:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(1);
                setSectionsVisible(true);
                showDataForTab(horoscope, 1);
                break;
            case R.id.tv_week:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(2);
                setSectionsVisible(false);
                showDataForTab(horoscope, 2);
                break;
            case R.id.tv_month:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(3);
                setSectionsVisible(false);
                showDataForTab(horoscope, 3);
                break;
            case R.id.iv_arrow1:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(0);
                setSectionsVisible(true);
                showDataForTab(horoscope, 0);
                break;
            case R.id.iv_arrow2:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(1);
                setSectionsVisible(true);
                showDataForTab(horoscope, 1);
                break;
            case R.id.iv_arrow3:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(2);
                setSectionsVisible(false);
                showDataForTab(horoscope, 2);
                break;
            case R.id.iv_arrow4:
                FlurryAgent.logEvent("AstCard.TCS");

                selectArrow(3);
                setSectionsVisible(false);
                showDataForTab(horoscope, 3);
                break;
        }
    }

    /**
     * @param horoscope
     * @param tabIndex  0->今日 1->明日 2->本周 3->本月
     */
    private void showDataForTab(AlmanacDay horoscope, int tabIndex) {
        // A null horoscope, or a null tomorrow, week or month section, raises a
        // NullPointerException that is caught below. The update then stops at the first missing
        // value, and the views set before it keep their new text.
        try {
            // Tab 0 reads the horoscope itself, 1 its getTomorrow(), 2 its getWeek() and 3 its
            // getMonth(). Tabs 2 and 3 replace only tv_info, so the ratings, lucky number and
            // cards keep their last values.
            if (tabIndex == 0) {
                tv_info.setText(horoscope.getText());
                tv_lucky_num.setText(horoscope.getLuckyNumber());
                rb_love.setRating(Integer.parseInt(horoscope.getLove()));
                rb_mood.setRating(Integer.parseInt(horoscope.getMood()));
                rb_career.setRating(Integer.parseInt(horoscope.getCareer()));
                rb_wellness.setRating(Integer.parseInt(horoscope.getWellness()));
                rb_finance.setRating(Integer.parseInt(horoscope.getFinance()));

                // The match labels are set before setCardImage, because applyCardTheme colours all
                // three labels from their current text.
                tv_constellation1.setText(horoscope.getFirstMatch());
                tv_constellation2.setText(horoscope.getSecondMatch());
                tv_constellation3.setText(horoscope.getThirdMatch());

                setCardImage(iv_card1, horoscope.getFirstMatch());
                setCardImage(iv_card2, horoscope.getSecondMatch());
                setCardImage(iv_card3, horoscope.getThirdMatch());
            } else if (tabIndex == 1) {
                tv_info.setText(horoscope.getTomorrow().getText());
                tv_lucky_num.setText(horoscope.getTomorrow().getLuckyNumber());
                rb_love.setRating(Integer.parseInt(horoscope.getTomorrow().getLove()));
                rb_mood.setRating(Integer.parseInt(horoscope.getTomorrow().getMood()));
                rb_career.setRating(Integer.parseInt(horoscope.getTomorrow().getCareer()));
                rb_wellness.setRating(Integer.parseInt(horoscope.getTomorrow().getWellness()));
                rb_finance.setRating(Integer.parseInt(horoscope.getTomorrow().getFinance()));

                tv_constellation1.setText(horoscope.getTomorrow().getFirstMatch());
                tv_constellation2.setText(horoscope.getTomorrow().getSecondMatch());
                tv_constellation3.setText(horoscope.getTomorrow().getThirdMatch());


                setCardImage(iv_card1, horoscope.getTomorrow().getFirstMatch());
                setCardImage(iv_card2, horoscope.getTomorrow().getSecondMatch());
                setCardImage(iv_card3, horoscope.getTomorrow().getThirdMatch());
            } else if (tabIndex == 2) {
                // The week title passes through Html.fromHtml and is turned back into plain text
                // by string concatenation, so its markup is removed rather than styled. The month
                // title is used as it is.
                tv_info.setText(Html.fromHtml(horoscope.getWeek().getTitle()) + "\n\n" + horoscope.getWeek().getText());
            } else if (tabIndex == 3) {
                tv_info.setText(horoscope.getMonth().getTitle() + "\n\n" + horoscope.getMonth().getText());
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Sets the card's icon for a match sign name and themes the card. A name outside the twelve
     * cases leaves the card's previous image and background. A null name throws
     * NullPointerException, which showDataForTab catches.
     */
    private void setCardImage(ImageView imageView, String constellation) {
        switch (constellation) {
            case "Aries":
                imageView.setImageResource(R.mipmap.icon_aries);
                applyCardTheme(imageView, constellation);
                break;
            case "Taurus":
                imageView.setImageResource(R.mipmap.icon_taurus);
                applyCardTheme(imageView, constellation);
                break;
            case "Gemini":
                imageView.setImageResource(R.mipmap.icon_gemini);
                applyCardTheme(imageView, constellation);
                break;
            case "Cancer":
                imageView.setImageResource(R.mipmap.icon_cancer);
                applyCardTheme(imageView, constellation);
                break;
            case "Leo":
                imageView.setImageResource(R.mipmap.icon_leo);
                applyCardTheme(imageView, constellation);
                break;
            case "Virgo":
                imageView.setImageResource(R.mipmap.icon_virgo);
                applyCardTheme(imageView, constellation);
                break;
            case "Libra":
                imageView.setImageResource(R.mipmap.icon_libra);
                applyCardTheme(imageView, constellation);
                break;
            case "Scorpio":
                imageView.setImageResource(R.mipmap.icon_scoprio);
                applyCardTheme(imageView, constellation);
                break;
            case "Capricorn":
                imageView.setImageResource(R.mipmap.icon_caprocorn);
                applyCardTheme(imageView, constellation);
                break;
            case "Aquarius":
                imageView.setImageResource(R.mipmap.icon_aquarius);
                applyCardTheme(imageView, constellation);
                break;
            case "Pisces":
                imageView.setImageResource(R.mipmap.icon_pisces);
                applyCardTheme(imageView, constellation);
                break;
            case "Sagittarius":
                imageView.setImageResource(R.mipmap.icon_sagittarius);
                applyCardTheme(imageView, constellation);
                break;
        }
    }

    /**
     * Gives the card the match sign's background, then recolours all three match labels from their
     * own text, not only the label for this card. The three calls made per tab update therefore
     * repeat the same label colouring.
     */
    private void applyCardTheme(ImageView imageView, String constellation) {
        imageView.setBackgroundResource(CalendarHelper.getZodiacCardBackground(this, CalendarHelper.getZodiacIndex(constellation)));
        CalendarHelper.setZodiacTextColor(this, tv_constellation1, CalendarHelper.getZodiacIndex(tv_constellation1.getText().toString()));
        CalendarHelper.setZodiacTextColor(this, tv_constellation2, CalendarHelper.getZodiacIndex(tv_constellation2.getText().toString()));
        CalendarHelper.setZodiacTextColor(this, tv_constellation3, CalendarHelper.getZodiacIndex(tv_constellation3.getText().toString()));
    }

    /**
     * Closes the cache store that initViews opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cacheManager.close();
    }
}

/*
 * Runs the horoscope card: it picks a zodiac sign, shows its icon and colours, and fills the daily
 * fortune text, four ratings and lucky number. Fortune text comes from CacheStore under a key of
 * today's date and the sign; on a miss it is fetched from the remote service, saved and then
 * shown. Three paths change the sign or retry, namely the picker, an ACTION_CONSTELLATION_CHANGE
 * broadcast and a connectivity broadcast, and each repeats the same cache-or-fetch step. The
 * constructor builds the picker before loadConstellation registers the receiver and creates the
 * cache, and release must be called once to unregister that receiver.
 */
package com.solnevik.pandacal.card;

import okhttp3.ResponseBody;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.activity.ConstellationActivity;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseViewHolder;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.FortuneUtils;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.model.AlmanacDay;
import com.solnevik.pandacal.picker.datetime.ConstellationPicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConstellationViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;
    private View itemView;

    private View titleView;
    private TextView titleText;

    private TextView constellationText;
    private TextView wordText;

    private TextView loveText;
    private TextView moodText;
    private TextView careerText;
    private TextView wellnessText;
    private TextView luckyNumText;
    private RatingBar loveBar;
    private RatingBar moodBar;
    private RatingBar careerBar;
    private RatingBar wellnessBar;
    private TextView luckyNumberLabel;

    private ImageView constellationIcon;
    private ImageView changeButton;

    private View divider;

    private ConstellationPicker picker;
    private ConstellationReceiver constellationReceiver;

    /**
     * Formats the current day as year-month-day with zero padding; the result is the day part of
     * every cache key, so a lookup made after midnight reads a new key.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private CacheStore fortuneCache;
    /**
     * Holds the text last shown or looked up; a cache miss sets it to null, and onClick passes
     * whatever it holds to ConstellationActivity.
     */
    private String fortuneJson = "";
    private AlmanacDay fortune;

    /**
     * Looks up every child view first, since loadConstellation writes to them at once.
     */
    public ConstellationViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;

        constellationText = (TextView) itemView.findViewById(R.id.tv_constellation);

        titleView = itemView.findViewById(R.id.view_title);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);

        loveText = (TextView) itemView.findViewById(R.id.tv_love);
        moodText = (TextView) itemView.findViewById(R.id.tv_mood);
        careerText = (TextView) itemView.findViewById(R.id.tv_career);
        wellnessText = (TextView) itemView.findViewById(R.id.tv_wellness);
        luckyNumText = (TextView) itemView.findViewById(R.id.tv_lucky_num);
        luckyNumberLabel = (TextView) itemView.findViewById(R.id.tv_luckynumber);
        wordText = (TextView) itemView.findViewById(R.id.tv_word);

        loveBar = (RatingBar) itemView.findViewById(R.id.rb_love);
        moodBar = (RatingBar) itemView.findViewById(R.id.rb_mood);
        careerBar = (RatingBar) itemView.findViewById(R.id.rb_career);
        wellnessBar = (RatingBar) itemView.findViewById(R.id.rb_wellness);
        changeButton = (ImageView) itemView.findViewById(R.id.iv_change);
        constellationIcon = (ImageView) itemView.findViewById(R.id.iv_constellation);

        divider = itemView.findViewById(R.id.line);

        // Both clicks go to onClick, which switches on the clicked view's id.
        itemView.setOnClickListener(this);
        changeButton.setOnClickListener(this);

        setupPicker();
        loadConstellation();
    }

    /**
     * Registers the receiver, chooses the sign, styles its name, then shows cached fortune text
     * for today or starts a fetch. A stored value equal to "None" is replaced by the sign
     * CalendarHelper gives for the current date; that sign is shown but not saved.
     */
    private void loadConstellation() {
        constellationReceiver = new ConstellationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CONSTELLATION_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(constellationReceiver, filter);

        String constellation = SettingsStore.getConstellation(context);
        if (constellation.equals("None")) {
            constellationText.setText(CalendarHelper.getCurrentZodiacSign());
            updateConstellationIcon(CalendarHelper.getCurrentZodiacSign());             // 初始化星座图标
        } else {
            constellationText.setText(constellation);
            updateConstellationIcon(constellation);
        }

        constellationText.setTypeface(AppGlobals.loadTypeface(context));

        // Created here, after setupPicker; the picker's listener reads it only once the user
        // selects a sign, by which time it exists.
        fortuneCache = new CacheStore(context);
        fortuneJson = fortuneCache.getConstellationCache(dateFormat.format(new Date()), constellationText.getText().toString());

        // A null result is a miss, and fortuneJson stays null until a fetched response is shown.
        if (fortuneJson == null) {
            fetchFortune(constellationText.getText().toString());
        } else {
            showFortune(fortuneJson);
        }
    }

    /**
     * Builds a new Retrofit client on each call and sends the request asynchronously; on Android,
     * Retrofit delivers both callbacks on the main thread, so they can update views directly. The
     * sign is captured as a final parameter because the user may switch signs before the reply
     * arrives.
     */
    private void fetchFortune(final String constellation) {
        WeatherApi api = new Retrofit.Builder()
                .baseUrl(AppGlobals.wnlApiBase)
                .build()
                .create(WeatherApi.class);

        Call<ResponseBody> call = api.getFortune(constellation);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body: it is a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // string() reads the whole body once. That same text is cached under the sign
                    // asked for, and shown only while that sign is still the card's.
                    String responseText = response.body().string();
                    fortuneCache.saveConstellationCache(responseText, dateFormat.format(new Date()),
                            constellation);
                    if (constellation.equals(constellationText.getText().toString())) showFortune(responseText);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On any failure, including an error status, the lucky number reads 0 and the text
                // is emptied, while the four ratings and the cache keep their earlier values.
                luckyNumText.setText("0");
                wordText.setText("");
            }
        });
    }

    /**
     * Parses the text with FortuneUtils and fills the views in order: text, then love, mood,
     * career and wellness ratings, then lucky number. Each rating string is read as a whole
     * number, e.g. "4" sets that bar to 4.
     */
    private void showFortune(String data) {
        try {
            fortuneJson = data;
            // Cleared first so that, if parsing throws, fortune is left null rather than holding
            // the previous sign's data.
            fortune = null;
            fortune = FortuneUtils.parseFortune(fortuneJson);

            wordText.setText(fortune.getText());
            loveBar.setRating(Integer.parseInt(fortune.getLove()));
            moodBar.setRating(Integer.parseInt(fortune.getMood()));
            careerBar.setRating(Integer.parseInt(fortune.getCareer()));
            wellnessBar.setRating(Integer.parseInt(fortune.getWellness()));
            luckyNumText.setText(fortune.getLuckyNumber());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the sign picker once per holder: not cyclic, and dismissed by a touch outside it.
     * A selection is saved to SettingsStore, so loadConstellation reads it in later holders, and
     * then goes through the same cache-or-fetch step.
     */
    private void setupPicker() {
        picker = new ConstellationPicker(context);
        picker.setCyclic(false);
        picker.setCanceledOnTouchOutside(true);
        picker.init(context, false);
        picker.setOnPickerSelectListener(new ConstellationPicker.OnPickerSelectListener() {
            @Override
            public void onSelected(String constellation) {
                SettingsStore.saveConstellation(context, constellation);
                constellationText.setText(constellation);
                updateConstellationIcon(constellation);

                fortuneJson = fortuneCache.getConstellationCache(dateFormat.format(new Date()),
                        constellationText.getText().toString());
                if (fortuneJson == null) {
                    fetchFortune(constellationText.getText().toString());
                } else {
                    showFortune(fortuneJson);
                }
            }
        });

    }

    /**
     * Sets the icon and theme for one of the twelve signs; names are matched exactly and
     * case-sensitively, so any other string leaves the icon, background and colours as they were.
     */
    private void updateConstellationIcon(String constellation) {
        switch (constellation) {
            case "Aries":
                constellationIcon.setImageResource(R.mipmap.icon_aries);
                applyConstellationTheme(constellation);
                break;
            case "Taurus":
                constellationIcon.setImageResource(R.mipmap.icon_taurus);
                applyConstellationTheme(constellation);
                break;
            case "Gemini":
                constellationIcon.setImageResource(R.mipmap.icon_gemini);
                applyConstellationTheme(constellation);
                break;
            case "Cancer":
                constellationIcon.setImageResource(R.mipmap.icon_cancer);
                applyConstellationTheme(constellation);
                break;
            case "Leo":
                constellationIcon.setImageResource(R.mipmap.icon_leo);
                applyConstellationTheme(constellation);
                break;
            case "Virgo":
                constellationIcon.setImageResource(R.mipmap.icon_virgo);
                applyConstellationTheme(constellation);
                break;
            case "Libra":
                constellationIcon.setImageResource(R.mipmap.icon_libra);
                applyConstellationTheme(constellation);
                break;
            case "Scorpio":
                constellationIcon.setImageResource(R.mipmap.icon_scoprio);
                applyConstellationTheme(constellation);
                break;
            case "Capricorn":
                constellationIcon.setImageResource(R.mipmap.icon_caprocorn);
                applyConstellationTheme(constellation);
                break;
            case "Aquarius":
                constellationIcon.setImageResource(R.mipmap.icon_aquarius);
                applyConstellationTheme(constellation);
                break;
            case "Pisces":
                constellationIcon.setImageResource(R.mipmap.icon_pisces);
                applyConstellationTheme(constellation);
                break;
            case "Sagittarius":
                constellationIcon.setImageResource(R.mipmap.icon_sagittarius);
                applyConstellationTheme(constellation);
                break;
        }
    }

    /**
     * Looks up the sign's index with CalendarHelper and uses it for the icon background and for
     * the text colour of the sign name and the rating labels.
     */
    private void applyConstellationTheme(String constellation) {
        constellationIcon.setBackgroundResource(CalendarHelper.getZodiacCardBackground(context, CalendarHelper.getZodiacIndex(constellation)));
        CalendarHelper.setZodiacTextColor(context, constellationText, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(context, loveText, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(context, moodText, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(context, careerText, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(context, careerText, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(context, wellnessText, CalendarHelper.getZodiacIndex(constellation));
        CalendarHelper.setZodiacTextColor(context, luckyNumberLabel, CalendarHelper.getZodiacIndex(constellation));
    }

    @Override
    public void release() {
        context.unregisterReceiver(constellationReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the detail screen with the sign name as "value" and the current fortune text
            // as "data", which is null after a cache miss whose fetch has not yet been shown.
            case R.id.rl_constellation:
                FlurryAgent.logEvent("AstCard.CK");
                Intent intent = new Intent(context, ConstellationActivity.class);
                intent.putExtra("value", constellationText.getText().toString());
                intent.putExtra("data", fortuneJson);
                context.startActivity(intent);

                break;
            case R.id.iv_change:
                FlurryAgent.logEvent("AstCard.CCS");
                // The picker is shown first and then moved to the index of the sign now displayed.
                picker.show();
                picker.setSelectedIndex(CalendarHelper.getZodiacIndex(constellationText.getText().toString()));
                break;
        }
    }

    /**
     * Handles the two actions registered in loadConstellation. Unlike the picker, a change
     * broadcast does not save the new sign to SettingsStore.
     */
    class ConstellationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("ACTION_CONSTELLATION_CHANGE")) {
                // Requires the intent to carry extras with a "constellation" entry; the new name
                // then drives the icon, the theme and the cache lookup.
                constellationText.setText(intent.getExtras().getString("constellation"));
                updateConstellationIcon(constellationText.getText().toString());

                fortuneJson = fortuneCache.getConstellationCache(dateFormat.format(new Date()),
                        constellationText.getText().toString());
                if (fortuneJson == null) {
                    fetchFortune(constellationText.getText().toString());
                } else {
                    showFortune(fortuneJson);
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // When the network is connected again, the current sign is reloaded from cache or
                // fetched again, which retries a request that failed earlier.
                if (CalendarHelper.isNetworkConnected(context)) {
                    fortuneJson = fortuneCache.getConstellationCache(dateFormat.format(new Date()),
                            constellationText.getText().toString());
                    if (fortuneJson == null) {
                        fetchFortune(constellationText.getText().toString());
                    } else {
                        showFortune(fortuneJson);
                    }
                }
            }
        }
    }
}

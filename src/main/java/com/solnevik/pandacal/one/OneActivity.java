/*
 * Shows a swipeable pager of CalendarDay entries, one OneFragment per entry, with share and
 * download actions for the entry on screen. At creation it reuses a cached list when CacheStore
 * reports one for today's date; otherwise it fetches page 1 through Retrofit. The response is
 * parsed, cached and appended to wordList, and addFragments builds fragments in reverse order and
 * jumps to the last one. Menu actions locate the visible entry by reversing the pager position.
 * Image work reports back through two main-thread Handlers using what codes 0, 1, 2 and 3.
 */
package com.solnevik.pandacal.one;

import okhttp3.ResponseBody;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.OneFragmentPagerAdapter;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.AddressFormatter;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CalendarImage;
import com.solnevik.pandacal.calendar.ToastUtil;
import com.solnevik.pandacal.model.CalendarDay;
import com.solnevik.pandacal.view.LayoutDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the pager's page listener and as the click listener for iv_more, so both
 * callbacks below are driven by the views set up in setupViews.
 */
public class OneActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.vp_one)
    ViewPager vp_one;

    @Bind(R.id.iv_more)
    ImageView iv_more;

    private CacheStore cacheStore;
    private ImageLoader imageLoader;
    private SimpleDateFormat dateFormat;
    private LayoutDialog loadingDialog;
    /**
     * Stays 0 until handleResponse sets it to page + 1. Each fragment receives whatever value is
     * current when addFragments runs.
     */
    private int offset = 0;
    /**
     * Tracks the state flipped by toggleToolbar. It starts true because the toolbar is shown
     * initially.
     */
    private boolean toolbarVisible = true;
    /**
     * Entries in the order they were parsed or cached. The pager shows them reversed, so every
     * lookup converts a pager position with size - position - 1.
     */
    private ArrayList<CalendarDay> wordList;
    private ArrayList<OneFragment> fragments;
    private OneFragmentPagerAdapter pagerAdapter;
    private SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static CalendarDay currentWord;

    @Bind(R.id.tv_loading)
    TextView tv_loading;

    /**
     * Replaced on every download request. Only the most recent thread stays referenced, and
     * earlier ones keep running on their own.
     */
    private Thread downloadThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
        // Must run before setupViews, because the @Bind fields are null until ButterKnife fills
        // them.
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        CalendarHelper.adjustToolbarForStatusBar(this, toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter keeps this fragments list. addFragments and fetchWords later mutate the list
        // in place and then notify the adapter, so it must not be reassigned.
        wordList = new ArrayList<>();
        fragments = new ArrayList<>();
        pagerAdapter = new OneFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp_one.setAdapter(pagerAdapter);
        vp_one.setOnPageChangeListener(this);
        CalendarHelper.startBlinkAnimation(iv_more);
        iv_more.setOnClickListener(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        loadingDialog = new LayoutDialog(this, R.style.customDialog, R.layout.dialog_loading);
        loadingDialog.setCanceledOnTouchOutside(false);

        cacheStore = new CacheStore(this);
        imageLoader = ImageLoader.getInstance();
        // The cache check is keyed by today's date formatted year-month-day. A new day therefore
        // misses the cache and triggers a network fetch.
        if (cacheStore.hasOneListDate(dateFormat.format(new Date()))) {
            loadSavedWords();
        } else {
            requestFirstPage();
        }
    }

    private void requestFirstPage() {
        fetchWords(1, false);
    }

    /**
     * Walks the list backwards, so for entries [a, b, c] the fragments become [c, b, a]. The pager
     * then jumps to index 2, which shows a, the list's first entry. The loadMore argument does not
     * change this loop.
     */
    private void addFragments(ArrayList<CalendarDay> list, boolean loadMore) {
        for (int i = list.size() - 1; i >= 0; i--) {
            CalendarDay word = list.get(i);
            OneFragment fragment = new OneFragment();
            fragment.setData(word, offset, toolbar, this);
            fragments.add(fragment);
        }
        // The adapter is notified before the jump, so the pager knows the new count when moving to
        // the last index.
        pagerAdapter.notifyDataSetChanged();
        vp_one.setCurrentItem(fragments.size() - 1, false);
    }

    /**
     * Builds a fresh Retrofit client on every call and runs the request asynchronously through
     * enqueue. Results return through the callback below, and the requested page number is carried
     * into handleResponse.
     */
    private void fetchWords(final int page, final boolean loadMore) {
        new Retrofit.Builder()
                .baseUrl(AppGlobals.wnlApiBase)
                .build()
                .create(WeatherApi.class)
                .getQuote(page)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // An HTTP error status comes without a body: handled as a failed request.
                        if (!response.isSuccessful()) {
                            // Routes HTTP error statuses through the same onFailure toast that
                            // network errors use, and skips body parsing.
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        try {
                            // The body can be read only once. Reading it before clearing keeps the
                            // current pages intact if the read throws.
                            String bodyString = response.body().string();
                            // With loadMore set, both lists are cleared once the body is read, so
                            // the new page replaces the old one. A failed read leaves them as they
                            // were.
                            if (loadMore) {
                                fragments.clear();
                                wordList.clear();
                            }
                            handleResponse(bodyString, loadMore, page);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Shows a toast only. The lists, adapter and offset keep their previous
                        // state.
                        ToastUtil.show(OneActivity.this, "Get oneword list failure");
                    }
                });
    }

    /**
     * Parses the JSON into entries and stores them through CacheStore before showing them. Offset
     * is updated last, so this batch's fragments still receive the old value. For example, on page
     * 1 they get 0, and offset becomes 2 afterwards.
     */
    private void handleResponse(String json, boolean loadMore, int page) {
        ArrayList<CalendarDay> list = AddressFormatter.parseWordList(json);
        cacheStore.saveOneList(list);
        wordList.addAll(list);
        addFragments(list, loadMore);
        offset = page + 1;
    }

    private void loadSavedWords() {
        // Replaces wordList with the cached list instead of appending to it. Offset stays 0 on
        // this path.
        wordList = cacheStore.getOneList();
        addFragments(wordList, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.one, menu);
        return true;
    }

    /**
     * Created during field initialisation on the main thread, so it runs there. The download
     * thread posts what codes 0 to 3 to it, and it shows a toast for each; any other code is
     * ignored.
     */
    Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ToastUtil.show(OneActivity.this, "No Sdcard");
                    break;
                case 1:
                    ToastUtil.show(OneActivity.this, "Begin download");
                    break;
                case 2:
                    ToastUtil.show(OneActivity.this, "Download img success");
                    break;
                case 3:
                    ToastUtil.show(OneActivity.this, "This pic has already download");
                    break;
            }
        }
    };
    /**
     * Receives the result of CalendarImage.addInfoAndSave. Code 2 starts the share chooser; code 1
     * has no case here, so it is silently dropped.
     */
    Handler shareHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ToastUtil.show(OneActivity.this, "No Sdcard");
                    break;
                case 2:
                    // Recomputes the visible entry at delivery time, so a swipe made between the
                    // request and the message shares the newly visible entry.
                    CalendarDay word = wordList.get(wordList.size() - vp_one.getCurrentItem() -1);
                    // Points at a file named by the entry's lunar value with a .jpg suffix in
                    // AppGlobals.imageCacheDir. The chooser offers this Uri as the shared stream.
                    Uri uri = Uri.fromFile(new File(AppGlobals.imageCacheDir + word.getLunar() + ".jpg"));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, word.getWeekday());
                    // NEW_TASK lets the chooser start even though the Intent is built inside a
                    // Handler callback.
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(share, "Please choose"));
                    break;
                case 3:
                    ToastUtil.show(OneActivity.this, "This pic has already download");
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share always returns true without calling super. Every other item id, download included,
        // falls through to super's result.
        boolean ret = true;
        int id = item.getItemId();

        if (id == R.id.action_share) {

            FlurryAgent.logEvent("DstCard.CKS");

            if(wordList.size() == 0){
                ToastUtil.show(this, "Data is null");
            }else{
                // Converts the pager position back to a list index. With 10 entries, pager
                // position 9 gives index 0.
                int index = wordList.size() - vp_one.getCurrentItem() - 1;
                final CalendarDay word = wordList.get(index);
                Log.i("info", "缓存图片：" + word.getContent());
                // Looks up the already downloaded image in ImageLoader's disk cache, keyed by the
                // entry's content string. Sharing only proceeds when that file exists.
                File img = imageLoader.getDiskCache().get(word.getContent());
                if(img.exists()){
                    CalendarImage.addInfoAndSave(img, word, shareHandler, word.getLunar(), true, OneActivity.this);

                }else{
                    ToastUtil.show(this, "ImageCache is null");
                }
            }

        } else {
            if (id == R.id.action_download) {
                FlurryAgent.logEvent("DstCard.WD");
                if(wordList.size() == 0){
                    ToastUtil.show(this, "Data is null");
                    // Returns early with true, so super is not consulted when there is nothing to
                    // download.
                    return ret;
                }
                final CalendarDay word = wordList.get(wordList.size() - vp_one.getCurrentItem() -1);
                // Without a connection nothing is started and no toast appears. Control still
                // reaches super below.
                if (CalendarHelper.isNetworkConnected(this)) {
                    downloadThread = null;
                    // loadImage runs on a plain background thread and reports progress only
                    // through downloadHandler.
                    downloadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CalendarImage.loadImage(word.getLunar(), word, OneActivity.this, downloadHandler, false);
                        }
                    });
                    downloadThread.start();
                }
            }
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        FlurryAgent.logEvent("DstCard.SLR");
        // Reaching pager index 8 by swiping hides and stops the iv_more hint, the same way tapping
        // it does.
        if (position == 8) {
            CalendarHelper.stopAnimation(iv_more);
            iv_more.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                FlurryAgent.logEvent("DstCard.SLR");
                CalendarHelper.stopAnimation(iv_more);
                iv_more.setVisibility(View.GONE);
                // Moves one page back from the last fragment, which addFragments selected as the
                // starting page.
                vp_one.setCurrentItem(fragments.size() - 2);
                break;
        }
    }

    /**
     * Flips only the toolbar's visibility. Both branches set the same transparent status bar
     * colour. INVISIBLE keeps the toolbar's layout space, so the pages do not shift when it hides.
     */
    public void toggleToolbar() {
        if (toolbarVisible) {
            toolbar.setVisibility(View.INVISIBLE);
            CalendarHelper.setStatusBarColor(this, R.color.transparent);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            CalendarHelper.setStatusBarColor(this, R.color.transparent);
        }
        toolbarVisible = !toolbarVisible;
    }
}

/*
 * Shows a daily picture with a line of text from a web service, cached once per calendar day. The
 * constructor reads today's cache entry keyed by a yyyy-MM-dd string, and on a miss
 * loadOneFromNetwork fetches it asynchronously with Retrofit and caches a body that parses.
 * showOne parses the content and loads the picture through ImageLoader, using a URL built by
 * buildImageUrl. A connectivity receiver repeats the cache-or-fetch step each time the network is
 * reported connected, and release unregisters it. currentOne is static, so every instance shares
 * the last parsed content, which a click hands to OneActivity.
 */
package com.solnevik.pandacal.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseViewHolder;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.model.CalendarDay;
import com.solnevik.pandacal.calendar.AddressFormatter;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.DensityUtils;
import com.solnevik.pandacal.one.OneActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 每日一图
 */
public class OneCard extends BaseViewHolder implements View.OnClickListener{

    private Context context;
    private View rootView;
    private ImageView imageView;
    private TextView wordText;
    private NetworkChangeReceiver networkReceiver;
    private DecimalFormat ratioFormat = new DecimalFormat(".#");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts as screen width over maxWidth; buildImageUrl overwrites it with getYear over
     * getMonth.
     */
    private float scale = 1.0f;
    /**
     * Set to 228 dp in pixels in the constructor; buildImageUrl lowers it to getMonth when that is
     * smaller.
     */
    private int maxWidth = 0;
    private static CalendarDay currentOne;
    private CacheStore oneCache;
    private ImageLoader imageLoader;

    public OneCard(View item, Context ctx) {
        super(item);

        rootView = item;
        context = ctx;
        wordText = (TextView) rootView.findViewById(R.id.tv_word);
        imageView = (ImageView) rootView.findViewById(R.id.iv_one);
        imageLoader = ImageLoader.getInstance();
        rootView.setOnClickListener(this);
        maxWidth = DensityUtils.dpToPx(context, 228);
        scale = (float) CalendarHelper.getScreenWidth(context)/(float) maxWidth;
        //初始化缓存
        oneCache = new CacheStore(context);
        //监听网络状态
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
        //判断一张图的缓存
        String oneContent = oneCache.getOneCache(dateFormat.format(new Date()));
        if(oneContent == null){
            loadOneFromNetwork();
        }else {
            showOne(oneContent);
        }
    }
    public void loadOneFromNetwork(){
        // No converter is added, so the call returns the raw ResponseBody, read as a String below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppGlobals.wnlApiBase)
                .build();
        WeatherApi service = retrofit.create(WeatherApi.class);
        Call<ResponseBody> call = service.getOneWord();
        // enqueue runs the call off the main thread; on Android, Retrofit delivers the callbacks
        // on the main thread, where showOne may touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body: it is a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    //缓存一张图的内容
                    String responseBody =response.body().string();
                    // Only a body that parses is cached under today's key, so a bad one is
                    // fetched again on the next load.
                    if (AddressFormatter.parseOne(responseBody) != null) oneCache.saveOneCache(responseBody,dateFormat.format(new Date()));
                    // showOne is called even when parsing failed; its NullPointerException catch
                    // leaves the views unchanged.
                    showOne(responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("info","网络请求"+t.getLocalizedMessage());
            }
        });
    }
    //显示一张图
    private void showOne(String responseBody){
        try {
            // If parseOne returns null, buildImageUrl throws a NullPointerException that the catch
            // below swallows.
            currentOne = AddressFormatter.parseOne(responseBody);
            imageLoader.displayImage(buildImageUrl(currentOne),imageView,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // A centred placeholder is shown while loading and on failure; only a loaded
                    // bitmap switches to centre-crop.
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.mipmap.icon_loading);
                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.mipmap.icon_loading);
                    Log.i("info","图片加载："+failReason);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(loadedImage);
                    Log.i("info","图片加载："+"加载完成");
                }
                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.i("info","图片加载："+"加载取消");
                }
            });
            wordText.setText(currentOne.getWeekday());
            SpannableString spanString = new SpannableString(wordText.getText().toString());
            RelativeSizeSpan span = new RelativeSizeSpan(1.5f);
            // Only the first space-separated word is enlarged 1.5 times: for "abc def", only
            // "abc".
            spanString.setSpan(span, 0, wordText.getText().toString().split(" ")[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordText.setText(spanString);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    private String buildImageUrl(CalendarDay content) {
        // The title must have at least three "/"-separated parts or the indexing below throws. For
        // "a/b/c/d/e": tail = 1 + 1, trim = 1 + 2 = 3, and substring(0, 9 - 3 - 2) gives "a/b/",
        // dropping the last three parts and the two slashes between them.
        int partCount = content.getTitle().split("/").length;
        int tailLength = content.getTitle().split("/")[partCount - 1].length() + content.getTitle().split("/")[partCount - 2].length();
        int trimLength = content.getTitle().split("/")[partCount - 3].length() + tailLength;
        String realPath = content.getTitle().substring(0, content.getTitle().length() - trimLength - 2);

        if(content.getMonth() < maxWidth){
            maxWidth = content.getMonth();
        }

        if(content.getYear() < CalendarHelper.getScreenWidth(context)){
            content.getYear();
        }

        // Example: getMonth 200 and getYear 300 with maxWidth above 200 give maxWidth 200 and
        // scale 1.5, so the result is realPath + "300/h/200".
        scale = (float)content.getYear() / (float)content.getMonth();
        return realPath + (int)(maxWidth * scale) + "/h/" + maxWidth;
    }
    @Override
    public void release() {
        context.unregisterReceiver(networkReceiver);
    }

    /**
     * 卡片点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_one:
                FlurryAgent.logEvent("DstCard.CK");
                Intent intent = new Intent(context,OneActivity.class);
                // Passes the current content through a static field, set before startActivity; it
                // is null if nothing has been shown yet.
                OneActivity.currentWord = currentOne;
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }
    /**
     * 网络状态变化广播接受
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 判断当前是否有网络
                boolean netAvailable = CalendarHelper.isNetworkConnected(context);
                //联网时加载
                if (netAvailable) {
                    //判断一张图的缓存
                    String oneContent = oneCache.getOneCache(dateFormat.format(new Date()));
                    // Same cache-or-fetch step as in the constructor, so each reconnect without a
                    // cache entry starts a new request.
                    if(oneContent == null){
                        loadOneFromNetwork();
                    }else {
                        showOne(oneContent);
                    }

                }
            }
        }
    }

}

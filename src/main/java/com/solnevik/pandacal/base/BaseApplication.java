/*
 * Sets up process-wide services when the application starts: the analytics agent first, then the
 * shared Universal Image Loader singleton with its memory cache, disk cache and default display
 * options. Because this runs in Application.onCreate, the loader is initialised before any
 * activity or card asks it to display an image.
 */
package com.solnevik.pandacal.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new FlurryAgent.Builder().withLogEnabled(false).build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.init(this, "YOUR_FLURRY_INIT_KEY");

        initImageLoader(getApplicationContext());

    }

    /**
     * 初始化imageLoader
     * @param context                   上下文
     */
    public void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        // Keeps one decoded size per image in memory, so a new size replaces the older one instead
        // of both being held.
        config.denyCacheImageMultipleSizesInMemory();
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; when it is reached, the least often
        // used bitmaps are dropped first.
        config.memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024));
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "PandaCalendar/ImageCache");
        config.diskCache(new UnlimitedDiskCache(cacheDir));
        config.defaultDisplayImageOptions(createDisplayOptions());
        // LIFO makes the most recently queued image load first, which favours the rows most
        // recently requested.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Defaults for every display call that passes no options: cached in memory and on disk,
     * corners rounded with a 5-pixel radius, and decoded as RGB_565, which takes 2 bytes per pixel
     * instead of 4 and has no alpha.
     */
    public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}

package com.solnevik.pandacal.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.a.b.a.c_2;
import com.a.a.b.a.g;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.e;
import com.flurry.android.FlurryAgent;

import java.io.File;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new FlurryAgent.Builder().withLogEnabled(false).build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.init(this, "YOUR_FLURRY_INIT_KEY");

        // Runs once per process start, before any activity, so image loading is set up before the
        // cards use it.
        initImageLoader(getApplicationContext());

    }

    /**
     * 初始化imageLoader
     * @param context                   上下文
     */
    public void initImageLoader(Context context) {

        e_2.a_2 config = new e_2.a_2(context);
        config.a(3);
        config.a();
        // 10 * 1024 * 1024 = 10485760 bytes, that is 10 MiB.
        config.a(new c_2(10 * 1024 * 1024));
        config.a(new com.a.a.a.a.b.c_2());

        // This relative path matches the folder in AppGlobals.imageCacheDir.
        File cacheDir = e.b(context, "PandaCalendar/ImageCache");
        config.a(new com.a.a.a.a.a.b_2(cacheDir));
        config.a(createDisplayOptions());
        config.a(g.LIFO);
        d_2.a().a(config.b());
    }

    public com.a.a.b.c_2 createDisplayOptions() {
        return new com.a.a.b.c_2.a_2()
                .b(true)
                .a(true)
                .a(new com.a.a.b.c.b_2(5))
                .a(Bitmap.Config.RGB_565)
                .a();
    }
}

/*
 * Exercises OneActivity, the quote pager opened by tapping the card at position 3 of the home
 * list. Expected values come from the first page of the server's oneWord_lq list, read directly by
 * serverPage. They are compared with widgets of the page the pager currently shows, found through
 * current. openPager returns only once the adapter holds pages, so every test starts with the
 * server's data loaded. The like test reuses one MainActivity, so the second pager sees what the
 * first one stored.
 */
package com.solnevik.pandacal;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.activity.MainActivity;
import com.solnevik.pandacal.adapter.OneFragmentPagerAdapter;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.one.OneActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the quote pager opened from the home picture card.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    @Test
    public void pictureCardOpensPagerOnServerQuotes() throws Exception {
        OneActivity one = openPager();
        JSONArray data = serverPage();
        final ViewPager pager = (ViewPager) one.findViewById(R.id.vp_one);
        assertEquals(data.length(), pager.getAdapter().getCount());
        // The adapter holds the page in reverse and opens on the last position, which shows
        // data[0]. With three entries it opens on position 2, and position 1 shows data[1].
        assertEquals(data.length() - 1, pager.getCurrentItem());
        assertEquals(data.getJSONObject(0).getString("text"), quote(pager));
        // Waits for the current page's picture before paging.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture(pager).getDrawable() != null;
            }
        });
        // Moving one position back without smooth scrolling should show data[1].
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        AppHost.idle();
        assertEquals(data.getJSONObject(1).getString("text"), quote(pager));
    }

    @Test
    public void likeRaisesCountAndStaysLiked() throws Exception {
        AppHost.device();
        MainActivity main = AppHost.launch();
        OneActivity one = openPager(main);
        // The server's like count for the first entry, taken before any tap.
        int zan = serverPage().getJSONObject(0).getInt("zan");
        CheckBox star = (CheckBox) current((ViewPager) one.findViewById(R.id.vp_one)).findViewById(R.id.cb_zan);
        assertFalse(star.isChecked());
        // The tap shows the raised count at once; the wait below then checks that the server's
        // count also rose by one.
        star.performClick();
        assertEquals("" + (zan + 1), star.getText().toString());
        final int liked = zan + 1;
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return serverPage().getJSONObject(0).getInt("zan") == liked;
            }
        });
        // A fresh pager opened from the same home screen must show the entry as checked and keep
        // the raised count.
        one.finish();
        OneActivity again = openPager(main);
        star = (CheckBox) current((ViewPager) again.findViewById(R.id.vp_one)).findViewById(R.id.cb_zan);
        assertTrue(star.isChecked());
        assertEquals("" + liked, star.getText().toString());
    }

    @Test
    public void shareAndDownloadWriteTheirFiles() throws Exception {
        final OneActivity one = openPager();
        final ViewPager pager = (ViewPager) one.findViewById(R.id.vp_one);
        // The picture is awaited first, because the shared and saved files are then checked for
        // content.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture(pager).getDrawable() != null;
            }
        });
        // Both files are named after the entry's date plus ".jpg", under AppGlobals.imageCacheDir
        // and AppGlobals.cameraDir respectively.
        String date = serverPage().getJSONObject(0).getString("date");
        one.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        AppHost.idle();
        File shared = new File(AppGlobals.imageCacheDir + date + ".jpg");
        assertTrue(shared.length() > 0);
        // The started activity is a chooser whose EXTRA_INTENT carries the ACTION_SEND with the
        // shared file's URI.
        Intent chooser = shadowOf(one).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

        final File saved = new File(AppGlobals.cameraDir + date + ".jpg");
        one.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // Download completes asynchronously; the test waits for the media-scanner broadcast for
        // the saved file's URI before checking its size.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                            && Uri.fromFile(saved).equals(intent.getData())) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(saved.length() > 0);
    }

    /** From the start: the home screen, then the pager opened from its picture card. */
    private static OneActivity openPager() throws Exception {
        AppHost.device();
        return openPager(AppHost.launch());
    }

    /** Scrolls the home list to the picture card, taps it and follows to the pager. */
    private static OneActivity openPager(MainActivity main) throws Exception {
        View card = AppHost.card(main, 3);
        // Fails early if position 3 is not the picture card.
        assertEquals(R.id.rl_one, card.getId());
        card.performClick();
        final OneActivity one = AppHost.follow(main, OneActivity.class);
        // Pages come from the server, so the pager stays empty until they arrive.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) one.findViewById(R.id.vp_one)).getAdapter().getCount() > 0;
            }
        });
        return one;
    }

    private static JSONArray serverPage() throws Exception {
        try (InputStream in = new URL(AppHost.server.baseUrl() + "oneWord_lq/?P=1").openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
        }
    }

    private static String quote(ViewPager pager) {
        return ((TextView) current(pager).findViewById(R.id.tv_quote)).getText().toString();
    }

    private static ImageView picture(ViewPager pager) {
        return (ImageView) current(pager).findViewById(R.id.iv_picture);
    }

    private static View current(ViewPager pager) {
        // The view of the page the adapter gives for the current position, so assertions read the
        // visible page's widgets.
        return ((OneFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}

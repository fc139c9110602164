/*
 * Downloads a day's picture from the URL the CalendarDay holds, paints the day number, month,
 * weekday and the weekday text onto a mutable copy, and writes the result as a JPEG. loadImage
 * resolves the target file, then downloadBitmap fetches, decodes, draws and writes it before
 * handing the bitmap to saveBitmap, which writes it again to the cache or camera folder and asks
 * the media scanner to index it. addInfoAndSave runs the same drawing and saving on a file already
 * on disk. The caller's Handler gets empty messages 0, 1 and 2 at the storage check, at download
 * start and after each save.
 */
package com.solnevik.pandacal.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.model.CalendarDay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CalendarImage {
    // Downloads the day's image, draws the date info on it and saves it
    public static Bitmap loadImage(String imageName, CalendarDay day,
                                   Context context, Handler handler, boolean isCache) {
        // The file name is the image name plus ".jpg", placed in the folder getStoragePath
        // resolves.
        File file = new File(getStoragePath(context, handler), imageName + ".jpg");
        return downloadBitmap(day, file, context, handler, imageName, isCache);
    }

    private static String getStoragePath(Context context, Handler handler) {
        String storagePath;
        File cacheDirectory;
        // When external storage is mounted, the cache folder is created with mkdirs, so missing
        // parent folders are made too. Otherwise the handler gets message 0 and an empty path
        // comes back.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storagePath = AppGlobals.imageCacheDir;
            cacheDirectory = new File(storagePath);
            if (!cacheDirectory.exists())
                cacheDirectory.mkdirs();
            return cacheDirectory.getPath();
        } else handler.sendEmptyMessage(0);
        return "";
    }


    private static Bitmap downloadBitmap(CalendarDay calendarDay, File f, Context context, Handler handler,
                                         String imageName, boolean isCache) {
        Bitmap bm = null;
        // With no network the method returns null at once, before any handler message or file
        // work.
        boolean isOnline = CalendarHelper.isNetworkConnected(context);
        if (!isOnline) return null;
        InputStream inputStream = null;
        FileOutputStream outputStream;
        HttpURLConnection connection = null;
        try {
            {
                // Message 1 goes out before the connection opens.
                handler.sendEmptyMessage(1);
            }
            URL url = new URL(calendarDay.getContent());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            // The decoded bitmap is copied as mutable ARGB_8888 because a Canvas can only draw
            // into a mutable bitmap. If decoding yields null, the copy call throws
            // NullPointerException, which is caught below, and null is returned.
            bm = BitmapFactory.decodeStream(inputStream).copy(Bitmap.Config.ARGB_8888, true);
            drawDateInfo(bm, calendarDay, context);
            // The drawn image is written to the resolved file first; saveBitmap then writes it a
            // second time under its own folder rule.
            outputStream = new FileOutputStream(f.getPath());
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            saveBitmap(context, bm, handler, imageName, isCache);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed again and the connection dropped whatever happened above, so a
            // failure partway through does not leave them open.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }
        // The result is null when offline or when decoding failed; otherwise it is the drawn
        // bitmap, even if a later write step threw.
        return bm;
    }

    public static File saveBitmap(Context context, Bitmap bitmap, Handler handler,
                                  String imageName, boolean isCache) {
        File file;
//         保存到缓存目录
        if (isCache) {
            // mkdir creates only the last folder level, so the parent path must already exist.
            file = new File(AppGlobals.imageCacheDir);
            if (!file.exists()) file.mkdir();
            // The folder string is joined directly to the name, so it must end with a separator to
            // produce a file inside that folder.
            file = new File(AppGlobals.imageCacheDir + imageName + ".jpg");
        } else {
            //保存到相册目录
            file = new File(AppGlobals.cameraDir);
            if (!file.exists()) file.mkdir();
            file = new File(AppGlobals.cameraDir + imageName + ".jpg");
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Message 2 is sent only after the JPEG has been flushed and closed. Broadcasting the
            // scan request makes the media scanner index the new file so it can show up in media
            // apps.
            handler.sendEmptyMessage(2);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //图片加字
    private static void drawDateInfo(Bitmap bitmap, CalendarDay calendarDay, Context context) {

        // The lunar string is read as "year-month-day"; for example "2016-3-8" gives 2016, 3 and
        // 8. A string with fewer than three parts, or non-numeric parts, throws here.
        int sYear = Integer.parseInt(calendarDay.getLunar().split("-")[0]);
        int sMonth = Integer.parseInt(calendarDay.getLunar().split("-")[1]);
        int sDay = Integer.parseInt(calendarDay.getLunar().split("-")[2]);

        Canvas mCanvas = new Canvas(bitmap);

        TextPaint dayPaint = new TextPaint();
        int dayY;
        dayPaint.setColor(Color.WHITE);
        dayPaint.setShadowLayer(3f, 3f, -3f, Color.parseColor("#30000000"));
        dayPaint.setTextSize(DensityUtils.spToPx(context, 50f));
        dayPaint.setAntiAlias(true);
        dayPaint.setTypeface(Typeface.create("sans-serif-thin", 0));
        Rect dayRect = new Rect();
        // Text bounds are measured up front because the layout below places each line from these
        // heights and widths.
        dayPaint.getTextBounds("" + sDay, 0, ("" + sDay).length(), dayRect);

        TextPaint monthPaint = new TextPaint();
        Rect monthRect = new Rect();
        monthPaint.setColor(Color.WHITE);
        monthPaint.setShadowLayer(2, 2, -2, Color.parseColor("#30000000"));
        monthPaint.setAntiAlias(true);
        monthPaint.setTypeface(Typeface.SANS_SERIF);
        monthPaint.setTextSize(DensityUtils.spToPx(context, 12));
        String month = CalendarUtils.getMonthAbbr(sMonth);
        monthPaint.getTextBounds(month,
                0, month.length(), monthRect);

        TextPaint weekPaint = new TextPaint();
        Rect weekRect = new Rect();
        weekPaint.setColor(Color.WHITE);
        weekPaint.setAntiAlias(true);
        weekPaint.setShadowLayer(2, 2, -2, Color.parseColor("#30000000"));
        weekPaint.setTextSize(DensityUtils.spToPx(context, 12));
        int dayOfWeek = CalendarUtils.getDayOfWeekOneBasedMonth(sYear, sMonth, sDay);
        String weekdayName = CalendarUtils.getWeekdayName(dayOfWeek);
        weekPaint.getTextBounds(weekdayName,
                0, weekdayName.length(), weekRect);

        TextPaint titlePaint = new TextPaint();
        Rect titleRect = new Rect();
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(DensityUtils.spToPx(context, 16));
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(Typeface.create("sans-serif-light", 0));
        // Only the first space-separated word is measured; its height reserves room for the
        // description block.
        String subTitle = calendarDay.getWeekday().split(" ")[0];
        titlePaint.getTextBounds(subTitle,
                0, subTitle.length(), titleRect);
        TextPaint subTitlePaint = new TextPaint();
        Rect subTitleRect = new Rect();
        subTitlePaint.setColor(Color.WHITE);
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setTypeface(Typeface.create("sans-serif-light", 0));
        subTitlePaint.setTextSize(DensityUtils.spToPx(context, 12));
        String content = calendarDay.getWeekday();
        subTitlePaint.getTextBounds(content,
                0, content.length(), subTitleRect);

        // The full weekday text wraps to the bitmap width minus 50, matching the 50-pixel left
        // inset used for every text.
        StaticLayout layout_desc = new StaticLayout(content, subTitlePaint, bitmap.getWidth() - 50, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        final int allLineHeight = layout_desc.getHeight();
        final float allLineWidth = subTitlePaint.measureText(content);
        int startX;
        // The baseline sits above the description block plus a 30-pixel gap. For example, height
        // 1000, description 40 and title 50 give a baseline of 880.
        dayY = bitmap.getHeight() - subTitleRect.height() - titleRect.height() - 20 - 10;
        mCanvas.drawText("" + sDay, 50, dayY, dayPaint);
        startX = 50 + 20;
        // The weekday and month column starts 20 pixels right of the day number: with the number
        // 55 pixels wide, startX is 125.
        startX = dayRect.width() + startX;
        mCanvas.drawText(weekdayName, startX, dayY, weekPaint);
        // The month goes above the weekday, raised by the weekday's height plus 20.
        mCanvas.drawText(month, startX, dayY - weekRect.height() - 20, monthPaint);

        // Translating moves the origin to the top-left of the description block so the
        // StaticLayout, which draws from (0,0), lands under the date. The Canvas is local, so the
        // shift ends with this method.
        mCanvas.translate(50, bitmap.getHeight() - subTitleRect.height() - 20 - titleRect.height());
        layout_desc.draw(mCanvas);
    }


    public static File addInfoAndSave(File file, CalendarDay calendarDay,
                                  Handler handler, String imageName, boolean isCache, Context context) {
        // The decoded file is copied to a mutable bitmap so it can be drawn on. Unlike
        // downloadBitmap, nothing here catches a failed decode.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);

        drawDateInfo(bitmap, calendarDay, context);
        return saveBitmap(context, bitmap, handler, imageName, isCache);
    }
}

/*
 * Paints a fixed weather backdrop, recomputed from getWidth() and getHeight() on every draw so it
 * scales to any size. It draws a sky band, then a sun with two translucent halos at the view's
 * centre, then six translucent white shapes that overlap into layered clouds. bottomMargin is the
 * only stored state: it keeps every cloud's lower edge that many pixels above the bottom of the
 * view.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.pandacal.R;

public class CloudView extends View {

    /**
     * Raw pixels, not converted from dp, so the gap under the clouds looks different on screens of
     * different density.
     */
    private int bottomMargin = 16;

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawClouds(canvas);
    }

    private void drawClouds(Canvas canvas) {
        //画太阳
        Paint sunPaint = new Paint();
        sunPaint.setColor(getResources().getColor(R.color.sun_color));
        sunPaint.setAntiAlias(true);

        Paint innerHaloPaint = new Paint();
        innerHaloPaint.setColor(getResources().getColor(R.color.sun_color));
        innerHaloPaint.setAlpha(100);

        Paint outerHaloPaint = new Paint();
        outerHaloPaint.setColor(getResources().getColor(R.color.sun_color));
        outerHaloPaint.setAlpha(60);

        Paint skyPaint = new Paint();
        skyPaint.setColor(getResources().getColor(R.color.colorPrimaryWeather));
        skyPaint.setAntiAlias(true);
        // The sky ends 100 px below the vertical centre, while the outer halo reaches 280 px below
        // it, so the lower part of the sun and halos is drawn over the view's own background.
        canvas.drawRect(0,0,getWidth(),getHeight()/2 + 100, skyPaint);
        // Largest disc first: each smaller disc covers the middle of the one before it, leaving
        // visible rings 50 px wide (280 to 230, then 230 to 180). The halo paints have no
        // anti-aliasing, unlike the sun.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,280, outerHaloPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,230, innerHaloPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,180, sunPaint);

        //云
        Paint cloudPaint = new Paint();
        cloudPaint.setColor(getResources().getColor(R.color.white));
        cloudPaint.setAntiAlias(true);
        cloudPaint.setAlpha(100);

        Path path1 = new Path();
        Path path2 = new Path();
        Path path3 = new Path();
        Path path4 = new Path();
        Path path5 = new Path();
        Path path6 = new Path();
        // Left ends of the three curved cloud tops, stacked downward: at height 900 these are y =
        // 300, 400 and 430.
        path1.moveTo(0, getHeight()/3);
        path3.moveTo(0, getHeight()/3 + 100);
        path5.moveTo(0, getHeight()/3 + 30 + 100);

        // path2, path4 and path6 are triangles from bottom-left to bottom-right, then up the right
        // edge. Filling closes them implicitly. Example with height 900: path2 is (0,884),
        // (w,884), (w,300).
        path2.moveTo(0, getHeight() - bottomMargin);
        path4.moveTo(0, getHeight() - bottomMargin);
        path6.moveTo(0, getHeight() - bottomMargin);
        path2.lineTo(getWidth(), getHeight() - bottomMargin);
        path2.lineTo(getWidth(), getHeight()/3);
        path4.lineTo(getWidth(), getHeight() - bottomMargin);
        path4.lineTo(getWidth(), getHeight()/4);
        path6.lineTo(getWidth(), getHeight() - bottomMargin);
        path6.lineTo(getWidth(), getHeight()/3 + 60);

        // Each curve ends on the right edge at the same point as its matching triangle's apex
        // (h/3, h/4, h/3+60). Its control point lies below the start, so the top sags downward.
        // The line back to bottom-left then encloses the area under the curve.
        path1.quadTo(getWidth()/2 - 30, getHeight()/2 + 100, getWidth(), getHeight()/3);
        path1.lineTo(0, getHeight() - bottomMargin);
        path3.quadTo(getWidth()/2 + 100, getHeight()/2 + 80, getWidth(), getHeight()/4);
        path3.lineTo(0, getHeight() - bottomMargin);
        path5.quadTo(getWidth()/2 + 60, getHeight()/2 + 80, getWidth(), getHeight()/3 + 60);
        path5.lineTo(0, getHeight() - bottomMargin);
        path1.close();
        path3.close();
        path5.close();

        // All six shapes use one paint at alpha 100, so areas where shapes overlap come out more
        // opaque; this is what gives the layered look.
        canvas.drawPath(path1, cloudPaint);
        canvas.drawPath(path2, cloudPaint);
        canvas.drawPath(path3, cloudPaint);
        canvas.drawPath(path4, cloudPaint);
        canvas.drawPath(path5, cloudPaint);
        canvas.drawPath(path6, cloudPaint);
    }
}

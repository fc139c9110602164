/*
 * Paints a still sun with two translucent halos behind layered white cloud bands, centred in the
 * view and sized from its current width and height. The drawing is the same as SunSurfaceView's,
 * but it runs once per onDraw on the UI thread, so it changes only when the view is invalidated or
 * resized.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.pandacal.R;

public class SunView extends View {
    /**
     * Raw pixels left between the view's bottom edge and the cloud bases.
     */
    private int bottomMargin = 16;
    public SunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SunView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       drawSun(canvas);
    }
    private void drawSun(Canvas canvas){
        //画太阳
        final Paint sunPaint=new Paint();
        sunPaint.setColor(getResources().getColor(R.color.sun_color));
        sunPaint.setAntiAlias(true);
        //第二层圆
        final Paint innerHaloPaint=new Paint();
        innerHaloPaint.setColor(getResources().getColor(R.color.sun_color));
        innerHaloPaint.setAlpha(100);
        final Paint outerHaloPaint=new Paint();
        outerHaloPaint.setColor(getResources().getColor(R.color.sun_color));
        outerHaloPaint.setAlpha(60);
        // Paints are made fresh on each draw. The order matters: the 280px circle at alpha 60,
        // then 230px at alpha 100, then the opaque 180px sun, so each smaller disc sits on top of
        // the larger one.
        canvas.drawCircle(getWidth()/2,getHeight()/2,280,outerHaloPaint);
        //第一层圆
        canvas.drawCircle(getWidth()/2,getHeight()/2,230,innerHaloPaint);
        //太阳实际所在位置
        canvas.drawCircle(getWidth()/2,getHeight()/2,180,sunPaint);
        //画云
        final Paint cloudPaint=new Paint();
        cloudPaint.setColor(getResources().getColor(R.color.white));
        cloudPaint.setAntiAlias(true);
        cloudPaint.setAlpha(100);
        final Path path1 = new Path();
        final Path path2 = new Path();
        final Path path3 = new Path();
        final Path path4 = new Path();
        final Path path5 = new Path();
        final Path path6 = new Path();
        // The curved bands begin on the left edge at a third of the height, then 100px and 130px
        // lower. Each bends through a control point below the centre, meets the right edge, and
        // returns to the bottom-left corner before closing.
        path1.moveTo(0, getHeight()/3);
        path3.moveTo(0, getHeight()/3+100);
        path5.moveTo(0, getHeight()/3+130);

        path2.moveTo(0,getHeight()-bottomMargin);
        path4.moveTo(0,getHeight()-bottomMargin);
        path6.moveTo(0,getHeight()-bottomMargin);
        // path2, path4 and path6 stay open; filling closes them, which gives triangles from both
        // bottom corners up to a point on the right edge.
        path2.lineTo(getWidth(),getHeight()-bottomMargin);
        path2.lineTo(getWidth(),getHeight()/3);
        path4.lineTo(getWidth(),getHeight()-bottomMargin);
        path4.lineTo(getWidth(),getHeight()/4);
        path6.lineTo(getWidth(),getHeight()-bottomMargin);
        path6.lineTo(getWidth(),getHeight()/3+60);

        path1.quadTo(getWidth()/2-30, getHeight()/2+100, getWidth(), getHeight()/3);
        path1.lineTo(0,getHeight()-bottomMargin);
        path3.quadTo(getWidth()/2+100,getHeight()/2+80,getWidth(),getHeight()/4);
        path3.lineTo(0,getHeight()-bottomMargin);
        path5.quadTo(getWidth()/2+60,getHeight()/2+80,getWidth(),getHeight()/3+60);
        path5.lineTo(0,getHeight()-bottomMargin);
        path1.close();
        path3.close();
        path5.close();
        // All six shapes share one white paint at alpha 100, so where bands overlap the white
        // builds up.
        canvas.drawPath(path1, cloudPaint);
        canvas.drawPath(path2, cloudPaint);
        canvas.drawPath(path3, cloudPaint);
        canvas.drawPath(path4, cloudPaint);
        canvas.drawPath(path5, cloudPaint);
        canvas.drawPath(path6, cloudPaint);
    }
}

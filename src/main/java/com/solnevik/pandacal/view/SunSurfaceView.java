/*
 * Draws the same sun and cloud scene as SunView, but on a SurfaceView from its own thread.
 * surfaceCreated starts a DrawThread that locks the holder's canvas, paints the scene and posts it
 * in a loop. surfaceDestroyed clears the volatile running flag, so the loop ends after its current
 * frame. Sizes are read again on every frame, so surfaceChanged has nothing to do.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solnevik.pandacal.R;

public class SunSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private DrawThread mDrawThread;
    /**
     * Gap in raw pixels between the view's bottom edge and the cloud bases.
     */
    private int bottomMargin = 16;

    public SunSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHolder();
    }

    /**
     * The first thread is built here. A Java Thread can be started only once, so surfaceCreated
     * builds a new one each time the surface comes back.
     */
    private void initHolder() {
        SurfaceHolder surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        mDrawThread=new DrawThread(surfaceHolder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // On the first surfaceCreated the thread built in initHolder is still NEW and is reused;
        // after a destroy it has already run, so a new one is built around the given holder.
        if (mDrawThread.getState() != Thread.State.NEW) mDrawThread = new DrawThread(surfaceHolder);
        mDrawThread.running =true;
        mDrawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only asks the loop to stop and does not wait for the thread, so one more frame may still
        // be drawn.
        mDrawThread.running = false;
    }

    class DrawThread extends Thread {
        private SurfaceHolder holder;
        /**
         * volatile so that the UI thread's write in surfaceDestroyed is seen by this loop.
         */
        public volatile boolean running;

        public DrawThread(SurfaceHolder holder) {
            this.holder = holder;
            running = true;
        }
        @Override
        public void run() {
            super.run();
            Canvas canvas = null;
            // Frames are drawn back to back with no sleep, paced only by lockCanvas and the
            // drawing. If lockCanvas returns null, drawSun throws, the catch prints the error and
            // the loop keeps going.
            while (running) {
                try {
                    synchronized (holder) {
                        canvas = holder.lockCanvas();
                        drawSun(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(canvas != null ){
                        // Posting in finally hands the frame back to the surface even when drawing
                        // threw.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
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
        // The largest and faintest circle comes first so the inner ones paint over it: radii 280,
        // 230 and 180px at alpha 60, 100 and full.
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
        // Three curved bands start on the left edge at a third of the height, then 100px and 130px
        // lower. Each bends through a control point below the centre to the right edge, then
        // returns to the bottom-left corner and closes. All six shapes share white at alpha 100,
        // so overlaps look denser.
        path1.moveTo(0, getHeight()/3);
        path3.moveTo(0, getHeight()/3+100);
        path5.moveTo(0, getHeight()/3+130);

        path2.moveTo(0,getHeight()-bottomMargin);
        path4.moveTo(0,getHeight()-bottomMargin);
        path6.moveTo(0,getHeight()-bottomMargin);
        // path2, path4 and path6 are never closed; a fill closes them, so each becomes a triangle
        // from both bottom corners up to a point on the right edge.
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
        canvas.drawPath(path1, cloudPaint);
        canvas.drawPath(path2, cloudPaint);
        canvas.drawPath(path3, cloudPaint);
        canvas.drawPath(path4, cloudPaint);
        canvas.drawPath(path5, cloudPaint);
        canvas.drawPath(path6, cloudPaint);
    }
}

/*
 * Draws a sun-path chart: a half circle two thirds of the view wide over a horizontal line, with
 * the elapsed part of the day filled, sunrise and sunset labels, and a sun dot on the arc.
 * setTimes stores the times and turns the current time into a progress from 0 to 1. onDraw then
 * builds every shape from that progress and the current width, so setTimes should be called before
 * the view is first drawn. CalendarHelper supplies the minute counts, the sun's height on the arc
 * and the upper-cased labels.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.DensityUtils;

public class SunRiseView extends View {
    /**
     * Field initializers run after View's constructor, so getContext() is already set here.
     */
    private int topMargin = DensityUtils.dpToPx(getContext(), 10F);//顶部起始高度
    private int leftMargin = DensityUtils.dpToPx(getContext(), 10F);//左边边境起始

    /************** 太阳的状态***********************/
    private int sunriseX = 0;//日出X坐标
    private int sunsetX = 0;//日落X坐标
    /**
     * Share of daylight that has passed, capped at 1 by setTimes; it scales both the clip width
     * and the sun's x.
     */
    private float sunProgress=0;
    private String sunriseTime="";
    private String sunsetTime="";

    /***************圆弧的相关属性***********************/
    private float dayLength=0;//日间距离长度 ,
    private float sunriseMinutes=0;//日间走的分钟
    protected float  textSize =14;

    private PathEffect dashEffect=new DashPathEffect(new float[]{12,4},1);
    private TextPaint textPaint;
    private Paint arcPaint;
    private  Paint linePaint;
    private  Paint sunPaint;
    private Paint fillPaint;

    public SunRiseView(Context context) {
        this(context, null);
    }

    public SunRiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunRiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint =new TextPaint();
        arcPaint =new Paint();
        linePaint =new Paint();
        textPaint.setAntiAlias(true);
        arcPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.sunrise_text_color));
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), textSize));
        textPaint.setTypeface(Typeface.SANS_SERIF);
        arcPaint.setColor(getResources().getColor(R.color.sunrise_color));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeJoin(Paint.Join.BEVEL);
        arcPaint.setPathEffect(dashEffect);
        arcPaint.setStrokeWidth(4);
        linePaint.setColor(getResources().getColor(R.color.sunrise_line_color));
        linePaint.setStrokeWidth(4);
        sunPaint =new Paint();
        sunPaint.setColor(getResources().getColor(R.color.sun_color));
        sunPaint.setStyle(Paint.Style.FILL);
        fillPaint =new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.sunrise_fill_color));

    }
   /**
    * Only stores state; nothing here asks for a redraw, so new times appear on the next onDraw.
    * Example: if CalendarHelper gives 720 minutes of daylight and 540 minutes since sunrise,
    * progress is 540/720 = 0.75; a count of 800 is capped to 720, which gives 1.
    */
   public void setTimes(String sunriseTime,String sunsetTime,String currentTime){
       this.sunriseTime =sunriseTime;
       this.sunsetTime =sunsetTime;
       this.dayLength= CalendarHelper.getMinutesDiffAmPm(sunriseTime, sunsetTime);//日间距离长度
       this.sunriseMinutes= CalendarHelper.getMinutesUntil(sunriseTime,currentTime);//日间走的分钟
       if(sunriseMinutes>dayLength) {
           this.sunriseMinutes =dayLength;
       }
       sunProgress = sunriseMinutes/ dayLength;
   }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
    private void drawContent(Canvas canvas){
        canvas.save();
        RectF rectF =new RectF();
        rectF.left= leftMargin;
        rectF.top= topMargin;
        // The division happens before the multiply, so a 1000px view gives a 666px square. The arc
        // is a circle of that diameter, and drawArc from 180 degrees sweeping 180 keeps its upper
        // half, closed through the centre.
        rectF.right= leftMargin +getWidth()/3*2;
        rectF.bottom= getWidth()/3*2+ topMargin;
        // Only the elapsed share of the arc is drawn solid and filled. With progress 0.5 and a
        // 666px arc, the clip ends at x = leftMargin + 333. save/restore keeps this clip from
        // cutting the later drawing.
        canvas.clipRect(new Rect(0,topMargin,leftMargin+(int)((getWidth()/3*2)*sunProgress),getWidth()/3*2+ topMargin), Region.Op.INTERSECT);
        //第一段弧
        canvas.drawArc(rectF, 180, 180, true, arcPaint);
        //填充
        canvas.drawArc(rectF, 180, 180, true, fillPaint);
        canvas.restore();
        // Arc end points, passed to calcArcOffset below to place the sun.
        sunriseX = leftMargin;
        sunsetX =leftMargin+getWidth()/3*2;
        Path pathLeft=new Path();
        // y = (2w/3 + 2*topMargin)/2 = topMargin + w/3, the circle's centre, so the line runs
        // under both arc ends; for width 1000 and a 30px topMargin it is (666+60)/2 = 363.
        pathLeft.moveTo(10,(getWidth()/3*2+topMargin*2)/2);
        pathLeft.lineTo(getWidth()-10, (getWidth()/3*2+ topMargin *2)/2);
        Path pathRight=new Path();
        // The sunset label path starts at the arc's right end and the sunrise path starts 10px
        // from the left; the vOffset of 50 puts both labels below the line.
        pathRight.moveTo(sunsetX, (getWidth()/3*2+ topMargin *2)/2);
        pathRight.lineTo(getWidth()-10, (getWidth()/3*2+ topMargin *2)/2);
        //第二段弧带虚线
        canvas.drawArc(rectF,180,180,true, arcPaint);
        //横线
        canvas.drawLine(10,(getWidth()/3*2+ topMargin *2)/2,getWidth()-10, (getWidth()/3*2+ topMargin *2)/2,linePaint);
        //日出日落时间文本
        canvas.drawTextOnPath(CalendarHelper.toUpper(sunriseTime), pathLeft, 0, 50, textPaint);
        canvas.drawTextOnPath(CalendarHelper.toUpper(sunsetTime), pathRight, 0, 50, textPaint);
        //关于日出日落文本
        canvas.drawText("Sunrise "+CalendarHelper.toUpper(sunriseTime),getWidth()-textPaint.measureText("sunrise "+CalendarHelper.toUpper(sunriseTime)),topMargin+20,textPaint);
        canvas.drawText("Sunset  "+CalendarHelper.toUpper(sunsetTime),getWidth()-textPaint.measureText("sunset  "+CalendarHelper.toUpper(sunsetTime)),topMargin+20+DensityUtils.spToPx(getContext(),14F),textPaint);
        //太阳
        Log.i("info","日出："+sunriseMinutes);
        // The sun is only drawn once more than 20 minutes have passed since sunrise. Its x comes
        // from the same 2/3-width scale as the clip, counted from the arc's left end, and its
        // radius is 8dp.
        if(sunriseMinutes>20) {
            // The y comes from CalendarHelper.calcArcOffset, given both arc ends and the sun's x.
            canvas.drawCircle(leftMargin+(int)((getWidth()/3*2)*sunProgress),CalendarHelper.calcArcOffset(sunriseX,sunsetX,leftMargin+(int)((getWidth()/3*2)*sunProgress),topMargin), DensityUtils.dpToPx(getContext(), 8F), sunPaint);
        }
    }



}

/*
 * Draws a row of five star bitmaps, with the first starNum using the selected image and the rest
 * the plain one, and measures itself to fit exactly five. Both bitmaps are decoded from resources
 * on every draw. starSize and starSpacing set positions and the reported size only; the bitmaps
 * are drawn at their decoded size.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.pandacal.R;

/**
 * 星级评分控件
 */

public class StarView extends View {

    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    /**
     * Sizes are raw pixels. Star i starts at (40 + 6) * i, that is x 0, 46, 92, 138 and 184, and
     * the row is 224 wide.
     */
    private int starSize = 40;
    private int starSpacing = 6;
    /**
     * The default of 5 shows every star selected.
     */
    private int starNum = 5;

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStars(canvas);
    }

    private void drawStars(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);

        // Counts 0 and 5 decode only the image they need. Any other count draws starNum selected
        // stars, then plain ones up to index 4; for example, 3 gives selected stars at 0, 46 and
        // 92 and plain ones at 138 and 184.
        if (starNum == 0) {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_star);
            for (int i = 0; i < 5; i++) {
                canvas.drawBitmap(normalBitmap, (starSize + starSpacing) * i, 0, paint);
            }
        } else if (starNum == 5) {
            selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_star_selected);
            for (int i = 0; i < 5; i++) {
                canvas.drawBitmap(selectedBitmap, (starSize + starSpacing) * i, 0, paint);
            }
        } else {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_star);
            selectedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_star_selected);
            for (int i = 0; i < starNum; i++) {
                canvas.drawBitmap(selectedBitmap, (starSize + starSpacing) * i, 0, paint);
            }

            for (int i = starNum; i < 5; i++) {
                canvas.drawBitmap(normalBitmap, (starSize + starSpacing) * i, 0, paint);
            }
        }
    }

    /**
     * Does not redraw; the new count appears on the next draw.
     */
    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored, so the view always reports 224 by 40 whatever space the parent
        // offers.
        int mWidth = measureWidth(widthMeasureSpec);
        int mHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 测量组件高度的方法
     */
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        return starSize;
    }

    //专门用于测量组件宽度的方法
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        return starSize * 5 + starSpacing * 4;
    }
}

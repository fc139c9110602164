/*
 * Clips the image to a rounded rectangle with radius cornerRadius. onDraw paints an opaque rounded
 * rectangle into an offscreen layer covering the image's on-screen bounds, then lets ImageView
 * draw the bitmap with SRC_IN, so only pixels over that shape remain. Only a BitmapDrawable with a
 * positive radius takes this path; anything else draws as a plain ImageView.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnevik.pandacal.R;

/**
 * 实现圆角矩形图片的自定义View
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;


    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        if (ta != null) {

            // Index 0 of the RoundedImageView styleable is read as a pixel dimension; the default
            // of 0 turns rounding off.
            cornerRadius = ta.getDimension(0,
                    0);

            ta.recycle();
        }
    }

    /**
     * Shows on the next draw.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        if ((drawable instanceof BitmapDrawable) && cornerRadius > 0) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // This is the drawable's own paint, so the xfermode set below applies when
            // super.onDraw draws the bitmap, which is why the old mode is restored afterwards.
            Paint paint = bitmapDrawable.getPaint();

            Rect rect = drawable.getBounds();
            RectF rectF = new RectF(rect); // 图片的宽高
            Matrix matrix = getImageMatrix();
            matrix.mapRect(rectF);  //在rectf应用到matrix的变换，并将结果写回到rectf中去
            // The layer limits compositing to the image area, and restoreToCount merges it back
            // onto the view.
            int saveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);

            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);

            // SRC_IN keeps bitmap pixels only where the mask has alpha, so the colour itself plays
            // no part.
            paint.setColor(Color.BLACK);

            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            Xfermode xfermode = paint.getXfermode();

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);

            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveCount);

        } else {
            super.onDraw(canvas);
        }
    }
}

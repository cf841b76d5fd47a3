/*
 * Draws a face bitmap centred in the view and a needle bitmap rotated about a pivot near the
 * needle's bottom centre, with that pivot placed at the face's bottom centre. Each value passed to
 * onProgress is compared with the previous one, and the rounded percent change becomes a level.
 * setValue maps the level onto 0–180 degrees, and setDegree stores it shifted by -90 before
 * updateMatrix rebuilds the needle transform. onDraw paints whichever bitmaps are non-null.
 * onLayout recomputes the bounds only when the size changed and both bitmaps exist.
 */
package com.calnenex.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dallatec.device.buffer.Callbacks.ProgressListener;

public final class DegreeGaugeView extends View implements ProgressListener {

    /**
     * Levels 0 to 24 span 180 degrees, so setValue gives each level 7.5 degrees.
     */
    public static final int MAX_LEVEL = 24;
    public static final int MIN_LEVEL = 0;
    private final float pivotXRatio = 0.5f;
    /**
     * The pivot sits at half the needle's width and about 93% of its height, close to the needle's
     * bottom edge.
     */
    private final float pivotYRatio = 0.93333334f;
    private Paint paint;
    private Bitmap needleBitmap;
    private Rect viewBounds = new Rect();
    private Rect faceBounds = new Rect();
    private Rect needleBounds = new Rect();
    private Matrix needleMatrix;
    private Bitmap faceBitmap;
    private int degree;
    /**
     * A value of -1 means no sample has been seen yet; onProgress measures a change only once this
     * is above zero.
     */
    private float lastValue = -1;
    private int previousValue;
    private int value;
    private int level = 0;

    public DegreeGaugeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeGaugeView(Context context) {
        this(context, null);
    }

    public DegreeGaugeView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);

        level = MIN_LEVEL;
        degree = -90;
        needleMatrix = new Matrix();
        paint = new Paint();
        value = 0;
        previousValue = 0;
        // setValue(0) yields setDegree(0), which stores -90; updateMatrix returns early while
        // needleBitmap is null.
        resetState();
    }

    private void resetAll() {
        resetState();
    }

    private void layoutBounds() {
        viewBounds.set(0, 0, getWidth(), getHeight());

        // Integer centring offsets, which go negative when the face bitmap is larger than the
        // view.
        int centerX = (getWidth() - faceBitmap.getWidth())/2;
        int centerY = (getHeight() - faceBitmap.getHeight())/2;

        faceBounds.set(centerX,
                centerY,
                centerX + faceBitmap.getWidth(),
                centerY + faceBitmap.getHeight());

        needleBounds.set(0, 0,
                needleBitmap.getWidth(),
                needleBitmap.getHeight());

        updateMatrix();
    }

    private void resetState() {
        value = 0;
        previousValue = 0;
        lastValue = -1;
        level = 0;
        setValue(level);
    }

    private void releaseBitmaps() {
        if (faceBitmap != null) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        if (needleBitmap != null) {
            needleBitmap.recycle();
            needleBitmap = null;
        }
    }

    /**
     * Rotates the needle about its pivot, then translates it so the pivot lands on the face's
     * horizontal centre and bottom edge. Beyond ±30 degrees the needle is shifted 5 px back toward
     * the centre: at 45 degrees the x offset gains -5, and at -45 it gains +5.
     */
    private void updateMatrix() {
        if (needleBitmap == null) {
            return;
        }
        float pivotX = needleBitmap.getWidth()*pivotXRatio;
        float pivotY = needleBitmap.getHeight() * pivotYRatio;

        needleMatrix.setRotate(degree, pivotX, pivotY);
        if(degree>30){
            needleMatrix.postTranslate(faceBounds.centerX() - pivotX - 5,
                    faceBounds.bottom - pivotY);
        }else if(degree<-30){
            needleMatrix.postTranslate(faceBounds.centerX() - pivotX + 5,
                    faceBounds.bottom - pivotY);
        }else{
            needleMatrix.postTranslate(faceBounds.centerX() - pivotX,
                    faceBounds.bottom - pivotY);
        }
        // postInvalidate can be called from a thread other than the UI thread, so onProgress may
        // run off the UI thread.
        postInvalidate();
    }

    private void setValue(int level) {
        // Clamps only the upper end. A negative level gives a negative angle, which setDegree
        // ignores. Example: level 12 becomes 12 × 7.5 = 90 degrees, stored as 0.
        level = level>MAX_LEVEL?MAX_LEVEL:level;
        float anglePerUnit = 180.0F / (MAX_LEVEL - MIN_LEVEL);
        // The cast truncates, so level 1 gives 7 degrees rather than 7.5.
        int degree = (int) (level * anglePerUnit);
        setDegree(degree);
    }


    @Override
    public void onProgress(int value) {
        // values of 10000 or more reset the gauge
        if(value>=10000){
            resetState();
        }else{
            this.value = value;
            // On the first sample this stores -1, the unset marker.
            this.previousValue = (int)lastValue;
            // Example: lastValue 200 and value 230 give a 15% change, level 15, and 112 degrees. A
            // 40% change keeps level at 40 while setValue clamps it to 24, so a repeated 40%
            // change does not redraw.
            if (lastValue > 0)
            {
                final double change = value - lastValue;
                float delta = (float) change;
                float percent = (Math.abs(delta) / lastValue) * 100;

                int rounded = Math.round(percent);

                if (rounded != level)
                {
                    level = rounded;
                    setValue(level);
                }
            }
            // Stored even when no change was computed, so the first positive sample only primes
            // the comparison.
            lastValue = (float) value;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.BLACK);
        //draw background
        if(faceBitmap!=null){
            canvas.drawBitmap(faceBitmap, faceBounds.left, faceBounds.top, null);
        }
        //draw needle
        if(needleBitmap!=null){
            // needleMatrix already includes the translation, so no offset is passed here.
            canvas.drawBitmap(needleBitmap, needleMatrix, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Repeats layoutBounds, guarded so that neither bitmap is read while null.
        if(changed && faceBitmap != null && needleBitmap != null){
            viewBounds.set(0, 0, getWidth(), getHeight());

            int centerX = (getWidth() - faceBitmap.getWidth())/2;
            int centerY = (getHeight() - faceBitmap.getHeight())/2;

            faceBounds.set(centerX,
                    centerY,
                    centerX + faceBitmap.getWidth(),
                    centerY + faceBitmap.getHeight());

            needleBounds.set(0, 0,
                    needleBitmap.getWidth(),
                    needleBitmap.getHeight());

            updateMatrix();
        }
    }

    public void setDegree(int degree){
        // Angles outside 0–180 are dropped without touching the current position.
        if(degree<0||degree>180){
            return;
        }
        this.degree = degree-90;
        updateMatrix();
    }
}

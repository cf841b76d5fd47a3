/*
 * Turns an image into a rotary dial that the user turns with one finger, and maps its angle to a
 * value in steps of 0.1. Touch events go to handleTouch, which saves the point on down. On each
 * move it measures the signed angle swept around the pivot, adds it to curDegree within the
 * allowed range and rewrites the image matrix. onDraw keeps the pivot at the drawable's centre and
 * reapplies the rotation when that centre changes. The static degree2value and value2degree
 * convert between angle and value, and the listener receives each angle accepted from a drag.
 */
package com.draritra.mender.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DiscView extends ImageView{
    private float centerX;
    private float centerY;

    private float curTouchX;
    private float curTouchY;

    private float saveX;
    private float saveY;

    private float curDegree;
    private float changeDegree;
    
    private Matrix m;

    private static final float fBaseValue = 7.0f;//7档位标记
    private static final float fUnitValue = 0.1f;//每一个档位之间差值0.1
    private static final float fUnitDegree = 1.5f;//每个档位之间的角度差值
    
    private static final float MIN_VALUE = 2;	//产生旋转效果最小值
    private static final float MAX_VALUE = 25;
    
    private DiscViewOnChangedListener _onChangedListener	=	null;

    public DiscView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        m = new Matrix();
    }

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ScaleType.MATRIX);
        m = new Matrix();

    }

    public DiscView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        m = new Matrix();
    }
    
    /**
     * Rounds the angle to the nearest 1.5° step, with halves going away from zero, and takes 0.1
     * off the base 7 per step. For example, 4° gives (4 + 0.75) / 1.5 = 3.17, truncated to 3, so 7
     * - 0.3 = 6.7; -4° gives -3 steps and 7.3. The range ends map to the limits: 75° gives 2 and
     * -270° gives 25.
     */
    public static float degree2value(float degree){
    	int iTemp = 0;
    	if(degree > 0){
    		iTemp = (int)((degree + fUnitDegree / 2) / fUnitDegree);
    	}
    	else{
			iTemp = (int)((degree - fUnitDegree / 2) / fUnitDegree);
    	}
    	return fBaseValue - iTemp * fUnitValue;
    }

    // (x1,y1)为圆心，(a2,b2)为上次触点，(x3,y3)为当前触点；返回两触点相对圆心转过的角度
    private double getActionDegrees(float x1, float y1, float a2, float b2, float x3, float y3) {
        double toReturn = 0.0d;
        // a is the distance between the two touches, b from the centre to the current touch, and c
        // from the centre to the previous one. The law of cosines then gives the unsigned angle at
        // the centre, in degrees. A touch exactly on the centre makes b or c zero and the result
        // NaN.
        double a = Math.sqrt(((a2 - x3) * (a2 - x3)) + ((b2 - y3) * (b2 - y3)));
        double b = Math.sqrt(((x1 - x3) * (x1 - x3)) + ((y1 - y3) * (y1 - y3)));
        double c = Math.sqrt(((a2 - x1) * (a2 - x1)) + ((b2 - y1) * (b2 - y1)));
        toReturn = Math.acos((b * b + c * c - a * a) / (b * 2.0 * c)) * 180 / Math.PI;

        // 头顶 两触点都在圆心上方，跨过竖直线
        if ((b2 < y1) && (y3 < y1))
        {
            // Positive means clockwise on screen, where y grows downward; crossing the top from
            // left to right keeps the angle as it is.
            if ((a2 < x1) && (x3 > x1))
            {
                return toReturn;
            }
            if ((a2 >= x1) && (x3 <= x1))
            {
                return -toReturn;
            }
        }
        // 地底 两触点都在圆心下方，跨过竖直线
        if ((b2 > y1) && (y3 > y1))
        {
            if ((a2 < x1) && (x3 > x1))
            {
                return -toReturn;
            }
            if ((a2 > x1) && (x3 < x1))
            {
                return toReturn;
            }
        }
        // 最左边 两触点都在圆心左侧，跨过水平线
        if ((a2 < x1) && (x3 < x1))
        {
            if ((b2 < y1) && (y3 > y1))
            {
                return -toReturn;
            }
            if ((b2 > y1) && (y3 < y1))
            {
                return toReturn;
            }
        }
        // 右边 两触点都在圆心右侧，跨过水平线
        if ((a2 > x1) && (x3 > x1))
        {
            if ((b2 > y1) && (y3 < y1))
            {
                return -toReturn;
            }
            if ((b2 < y1) && (y3 > y1))
            {
                return toReturn;
            }
        }

        // 两触点在同一象限内，按与圆心连线的斜率判断方向
        float k1 = (b2 - y1) / (a2 - x1);
        float k2 = (y3 - y1) / (x3 - x1);
        // Within one quadrant, a smaller slope of the line to the centre after the move means the
        // finger went counter-clockwise, so the angle is negated.
        if (((a2 > x1) && (b2 > y1) && (x3 > x1) && (y3 > y1) && (k1 > k2))
                || ((a2 > x1) && (b2 < y1) && (x3 > x1) && (y3 < y1) && (k1 > k2))
                || ((a2 < x1) && (b2 < y1) && (x3 < x1) && (y3 < y1) && (k1 > k2))
                || ((a2 < x1) && (b2 > y1) && (x3 < x1) && (y3 > y1) && (k1 > k2)))
        {
            toReturn = -toReturn;
        }
        
        return toReturn;
    }

    // 对应最小值MIN_VALUE的角度
    private float getMaxDegree(){
    	float maxDegree = 75.0f;
    	return maxDegree;
    }
    
    // 对应最大值MAX_VALUE的角度
    private float getMinDegree(){
    	float minDegree = -270.0f;
    	return minDegree;
    }
    
    private void handleTouch(MotionEvent event){
        curTouchX = event .getX();
        curTouchY = event .getY();
        switch (event .getAction()) {
            case MotionEvent.ACTION_DOWN:
            	saveTouchPoint();
            	break;
            case MotionEvent.ACTION_MOVE:
            	handleTouchMove();
            	break;
            default:
            	break;
        }
    }

    private void saveTouchPoint(){
    	saveX = curTouchX;
    	saveY = curTouchY;
    }
    
    private void handleTouchMove(){
    	// The angle is measured from the point saved on the last down or move, so each move adds
    	// only its own step.
    	changeDegree = (float) getActionDegrees(centerX, centerY, saveX, saveY, curTouchX, curTouchY);
    	float fDst = curDegree + changeDegree;
    	// The half-degree slack lets a drag reach the ends despite rounding. A step that would
    	// leave the range, or a NaN one, is dropped, but the touch point is still saved below, so
    	// later moves count from where the finger now is.
    	if(fDst >= (getMinDegree() - 0.5) && fDst <= (getMaxDegree() + 0.5)){
            curDegree = fDst;
            
            m.setRotate(curDegree, centerX, centerY);
            setImageMatrix(m);
            
            if(_onChangedListener != null){
            	_onChangedListener.onDegreeChanged(curDegree);
            }
    	}
    	saveTouchPoint();
    }
    
    public static float value2degree(float value){
    	// Inverse of degree2value, without rounding: value 6.7 gives (7 - 6.7) / 0.1 × 1.5 ≈ 4.5°.
    	return (fBaseValue - value) / fUnitValue * fUnitDegree;
    }
    
    public float getCurDegree() {
        return curDegree;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float oldCenterX = centerX;
        float oldCenterY = centerY;
        // 得到widget中心点坐标
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // 获取图片宽高 得到图片中心点
        int iWidth = getDrawable().getBounds().width();
        int iHeight = getDrawable().getBounds().height();
        // With the MATRIX scale type the drawable is drawn from the top-left at its own bounds, so
        // the pivot is half its size, by integer division; these values replace the ones taken
        // from getWidth and getHeight.
        centerX = iWidth / 2;
        centerY = iHeight / 2;
        // The matrix is rebuilt only when the pivot moves, for example on the first draw, since
        // the centres start at 0.
        if(centerX != oldCenterX || centerY != oldCenterY){
            m.setRotate(curDegree, centerX, centerY);
            setImageMatrix(m);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getParent() != null){//关键代码
            getParent().requestDisallowInterceptTouchEvent(true);// 关闭父类拦截事件
        }

        handleTouch(event);
        return true;// 返回true才能持续接收后续的touch事件
    }


    public void setCurDegree(float cur) {
        // Unlike a drag, this range test has no half-degree slack; an out-of-range angle is
        // ignored, and the listener is not called in either case.
        if(cur >= getMinDegree() && cur <= getMaxDegree()){
            curDegree = cur;
            m.setRotate(curDegree, centerX, centerY);
            setImageMatrix(m);
        }
    }
    
    public void setDegree(float cur, boolean bAnim){
    	if(bAnim){
    		float curSrc	=	curDegree;
        	// The animation only redraws the matrix from the current angle to the target, over 500
        	// ms after a 200 ms delay. curDegree takes the target at once, so a drag started
        	// meanwhile continues from the target. This path applies no range check.
        	ValueAnimator anim = ValueAnimator.ofFloat(curSrc, cur);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float currentValue = (Float) animation.getAnimatedValue();
                                m.setRotate(currentValue, centerX, centerY);
                                setImageMatrix(m);
                            }
                        });
		        anim.setDuration(500);
		        anim.setStartDelay(200);
		        anim.start();
    		curDegree	=	cur;
    	}
    	else{
    		setCurDegree(cur);
    	}
    }
    
    public void setDiscViewOnChangedListener(DiscViewOnChangedListener listener){
    	_onChangedListener    =   listener;
    }

	public interface DiscViewOnChangedListener{
		public void onDegreeChanged(float degree);
	}
}

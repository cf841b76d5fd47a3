/*
 * Touch gesture contract: consumes MotionEvents, reports to one OnGestureListener, and exposes
 * dragging and scaling state.
 */
package com.draritra.mender.component.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    
	public boolean onTouchEvent(MotionEvent ev);

	public void setOnGestureListener(OnGestureListener listener);

	public boolean isDragging();

	public boolean isScaling();
}

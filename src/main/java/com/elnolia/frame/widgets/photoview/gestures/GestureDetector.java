/*
 * Consumes touch events, reports whether scaling is underway, and notifies a registered
 * OnGestureListener.
 */
package com.elnolia.frame.widgets.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}

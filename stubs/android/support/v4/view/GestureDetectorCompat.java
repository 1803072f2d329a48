// A small stand-in for the old support library's android.support.v4.view.GestureDetectorCompat,
// written for this project: compact-calendar-view 3.0.0 (CompactCalendarView) uses only the
// (Context, OnGestureListener) constructor and onTouchEvent, which delegate to android.view.GestureDetector.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureDetectorCompat {

    private final GestureDetector detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}

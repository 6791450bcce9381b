/*
 * Turns fling gestures on one view into four directional callbacks, chosen by the larger of the
 * horizontal and vertical distance between the fling's first and last touch. set_callback builds a
 * GestureDetector and installs it as the view's touch listener, so it replaces any touch listener
 * already set on that view.
 */
package com.renredex.translater;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

//检测view上的滑动手势, 按滑动的主方向回调
public class Gesture {

    private Context context;
    private View view;

    public interface gesture_callback {
        void success_fling_left(MotionEvent e1, MotionEvent e2);
        void success_fling_right(MotionEvent e1, MotionEvent e2);
        void success_fling_up(MotionEvent e1, MotionEvent e2);
        void success_fling_down(MotionEvent e1, MotionEvent e2);
    }

    public Gesture(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void set_callback(final gesture_callback callback) {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Without the down event there is no start point, so no direction can be chosen
                // and no callback runs.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Ties go to the vertical branch. For example, dx 220 and dy -10 gives right,
                // while dx = dy = 0 falls through to up.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) callback.success_fling_right(e1, e2);
                    else callback.success_fling_left(e1, e2);
                } else if (dy > 0) callback.success_fling_down(e1, e2);
                else callback.success_fling_up(e1, e2);
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            // Every event is fed to the detector before returning, so flings are seen even though
            // the view keeps handling its own touches.
            detector.onTouchEvent(event);
            return false; //不消费事件, 列表的点击照常
        });
    }
}

/*
 * A ListView that logs, under the tag "ListView", how long each measure, layout and draw pass
 * takes. Each pass reads the thread's CPU time before and after calling the superclass method and
 * logs the difference in microseconds.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Debug;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class DebuggableListView extends ListView{
    public DebuggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebuggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = Debug.threadCpuTimeNanos();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // threadCpuTimeNanos counts only this thread's CPU time, not waiting; dividing by 1000
        // gives whole microseconds, so 2,500,700 ns logs as 2500.
        Log.d("ListView", "onMeasure time: " + ((Debug.threadCpuTimeNanos() - startTime) / 1000));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        long startTime = Debug.threadCpuTimeNanos();
        super.onLayout(changed, l, t, r, b);

        // The layout time covers the superclass layout of the list and its children.
        Log.d("ListView", "onLayout time: " + ((Debug.threadCpuTimeNanos() - startTime) / 1000));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        long startTime = Debug.threadCpuTimeNanos();
        super.dispatchDraw(canvas);

        // The draw time covers drawing the visible child rows.
        Log.d("ListView", "dispatchDraw time: " + ((Debug.threadCpuTimeNanos() - startTime) / 1000));
    }
}

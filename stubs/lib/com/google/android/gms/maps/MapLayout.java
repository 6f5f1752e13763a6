// Stand-in for Google Play services maps (not served): the plain map's view. It shows each marker as
// a small labelled view at its place and hands a finger's drag to its GoogleMap, which moves the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

final class MapLayout extends FrameLayout {

    /** A marker on the plain map: its title, or the count a cluster's icon carries. */
    static final class MarkerView extends TextView {

        MarkerView(Context context) {
            super(context);
        }
    }

    private final int mTouchSlop;
    private GoogleMap mMap;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    MapLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setMap(GoogleMap map) {
        mMap = map;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                mMap.showMarkers();
            }
        });
    }

    /** A tap goes to the marker under the finger; a move past the touch slop drags the map. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // the map keeps its drags from a pager or scroll view around it
            getParent().requestDisallowInterceptTouchEvent(true);
            mDownX = mLastX = event.getX();
            mDownY = mLastY = event.getY();
            mDragging = false;
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop;
    }

    /**
     * Only one-finger drags pan; pinch and double-tap never zoom, unlike the real map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (event.getX() != mLastX || event.getY() != mLastY) {
                mDragging = true;
                mMap.dragBy(event.getX() - mLastX, event.getY() - mLastY);
            }
            mLastX = event.getX();
            mLastY = event.getY();
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
            mDragging = false;
            mMap.dragEnded();
        }
        return true;
    }
}

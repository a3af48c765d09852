// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout around a refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        boolean allowsStart() {
            return this != DISABLED;
        }

        boolean allowsEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    /** 0: not pulling, 1: pulling from the start, -1: pulling from the end */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 60 * getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the loading indicator of a refresh from the start. */
    protected abstract void onRefreshingChanged(boolean refreshingFromStart);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Starts a refresh from the start as if the list had been pulled; the listener is told on the main thread. */
    public void setRefreshing() {
        if (mMode.allowsStart() && !mRefreshing) {
            mRefreshing = true;
            onRefreshingChanged(true);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPullDownToRefresh(PullToRefreshBase.this);
                    }
                }
            });
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        onRefreshingChanged(false);
    }

    /** Runs a refresh from the start or the end, if the mode allows it and none is running. */
    protected void refresh(boolean fromStart) {
        if (mRefreshing || mListener == null || !(fromStart ? mMode.allowsStart() : mMode.allowsEnd())) {
            return;
        }
        mRefreshing = true;
        onRefreshingChanged(fromStart);
        if (fromStart) {
            mListener.onPullDownToRefresh(this);
        } else {
            mListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            track(event);
        } else if (mPull != 0) {
            float pulled = (event.getY() - mDownY) * mPull;
            boolean fromStart = mPull > 0;
            mPull = 0;
            if (action == MotionEvent.ACTION_UP && pulled >= mPullDistance) {
                refresh(fromStart);
            }
        }
        return true;
    }

    /** Notes where a touch began and whether it has become a pull at an end that the mode allows. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                mPull = 1;
            } else if (-dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }
}

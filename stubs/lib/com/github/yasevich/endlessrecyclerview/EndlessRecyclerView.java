// Stand-in for EndlessRecyclerView (not served): a RecyclerView that asks its pager for the next
// page once the last item is on screen, and shows a progress row at the end while refreshing.
package com.github.yasevich.endlessrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class EndlessRecyclerView extends RecyclerView {

    private static final int PROGRESS_VIEW_TYPE = Integer.MAX_VALUE;

    private Pager mPager;
    private int mProgressViewRes;
    private boolean mRefreshing;
    private AdapterWrapper mAdapterWrapper;
    private boolean mLoadCheckPosted;

    private final Runnable mLoadCheck = new Runnable() {
        @Override
        public void run() {
            mLoadCheckPosted = false;
            loadIfAtEnd();
        }
    };

    public EndlessRecyclerView(Context context) {
        super(context);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPager(Pager pager) {
        mPager = pager;
    }

    public void setProgressView(int layoutRes) {
        mProgressViewRes = layoutRes;
        updateProgressRow();
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        updateProgressRow();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** The adapter is shown through a wrapper that adds the progress row. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.release();
        }
        mAdapterWrapper = adapter == null ? null : new AdapterWrapper(adapter);
        updateProgressRow();
        super.setAdapter(mAdapterWrapper);
    }

    /** The adapter the app set, not the wrapper. */
    @Override
    public Adapter getAdapter() {
        return mAdapterWrapper == null ? null : mAdapterWrapper.mAdapter;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        postLoadCheck();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        postLoadCheck();
    }

    private void updateProgressRow() {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.setProgressShown(mRefreshing && mProgressViewRes != 0);
        }
    }

    private void postLoadCheck() {
        if (!mLoadCheckPosted) {
            mLoadCheckPosted = true;
            post(mLoadCheck);
        }
    }

    private void loadIfAtEnd() {
        if (mPager == null || mRefreshing || mAdapterWrapper == null) {
            return;
        }
        int itemCount = mAdapterWrapper.mAdapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int lastShown = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            lastShown = Math.max(lastShown, getChildAdapterPosition(getChildAt(i)));
        }
        if (lastShown >= itemCount - 1 && mPager.shouldLoad()) {
            setRefreshing(true);
            mPager.loadNextPage();
        }
    }

    public interface Pager {

        boolean shouldLoad();

        void loadNextPage();
    }

    private final class AdapterWrapper extends Adapter<ViewHolder> {

        private final Adapter mAdapter;
        private boolean mProgressShown;

        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        AdapterWrapper(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        void setProgressShown(boolean shown) {
            if (mProgressShown == shown) {
                return;
            }
            mProgressShown = shown;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + (mProgressShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mAdapter.getItemCount() ? mAdapter.getItemViewType(position) : PROGRESS_VIEW_TYPE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == PROGRESS_VIEW_TYPE) {
                View progressView = LayoutInflater.from(parent.getContext())
                        .inflate(mProgressViewRes, parent, false);
                return new ViewHolder(progressView) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.getItemViewType() != PROGRESS_VIEW_TYPE) {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder.getItemViewType() != PROGRESS_VIEW_TYPE) {
                mAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.getItemViewType() != PROGRESS_VIEW_TYPE) {
                mAdapter.onViewRecycled(holder);
            }
        }
    }
}

/*
 * Backs a RecyclerView of service requests. Each row shows a title, an address, a status label
 * with the creation time, follower and comment counts, and a thumbnail taken from the request
 * image, a static map of its location, its primary attachment, or a placeholder. Taps and long
 * presses on a row are passed by adapter position to listeners the caller sets, while the thumbs
 * and comments icons open the request details screen directly. The adapter also holds paging state
 * and a footer flag that the caller updates between loads, and setItems swaps the whole list.
 */
package bundle.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.utils.maps.MapUrlUtils;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.elements.extendedviews.AccelaRoundImage;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wassabi.northmiamibeach.R;

import java.util.List;

/**
 * Custom adapter for the Requests List inside the Requests List Fragment
 */
public class RequestsListFragmentListViewAdapterV3 extends RecyclerView.Adapter<RequestsListFragmentListViewAdapterV3.ViewHolder> {
    private static final String TAG = RequestsListFragmentListViewAdapterV3.class.getSimpleName();
    public OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    /**
     * The paging fields are only stored here: the accessors read and change them, and nothing else
     * in the adapter acts on them. page starts at 2, and each nextPage call adds one.
     */
    public boolean loadingMore = false;
    /**
     * Applied to every bound row, so a change shows only as rows are rebound, for example after
     * notifyDataSetChanged.
     */
    private boolean footerVisible = true;
    public int page = 2;
    final Context context;
    private final PublicStuffApplication app;

    private List<RequestsListItem> items;

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v3requestlist_cell, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry skips all data binding and leaves the recycled row's previous text, image
        // and click listeners in place; only the footer is still set.
        final RequestsListItem item = items.get(position);
        if (item != null) {
            // Display the record data.
            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                holder.mTextTitle.setText(item.getTitle());
            } else {
                holder.mTextTitle.setText("");
            }

            // An empty or null address clears the text, so a recycled row does not keep the
            // previous row's address.
            if (!TextUtils.isEmpty(item.getFormattedAddress())) {
                holder.mTextAddress.setText(item.getFormattedAddress());

                // Show different style if address is not provided
                if (item.getFormattedAddress().equals(context.getString(R.string.noLocationProvided))) {
                    holder.mTextAddress.setTextAppearance(R.style.textAppearence_italic);
                } else {
                    holder.mTextAddress.setTextAppearance(R.style.textAppearence_regular);
                }
            } else {
                holder.mTextAddress.setText("");
            }

            holder.mTextNumThumbs.setText(String.valueOf(item.getCountFollowers()));
            // The listener captures this item, so it is replaced on each bind to follow the
            // recycled row; an item whose id is 0 or less ignores the tap.
            holder.mImageThumbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getId() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("request_id", item.getId());
                        // Same request id extra as the comments listener below; only the boolean
                        // key differs.
                        bundle.putBoolean(RequestDetailsActivityV4.getThumbsExtraKey(), true);

                        Intent intent = new Intent(RequestsListFragmentListViewAdapterV3.this.context, RequestDetailsActivityV4.class);
                        intent.putExtras(bundle);
                        RequestsListFragmentListViewAdapterV3.this.context.startActivity(intent);
                    }
                }
            });

            holder.mTextNumComments.setText(String.valueOf(item.getCountComments()));
            holder.mImageComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getId() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("request_id", item.getId());
                        bundle.putBoolean(RequestDetailsActivityV4.getCommentsExtraKey(), true);

                        Intent intent = new Intent(RequestsListFragmentListViewAdapterV3.this.context, RequestDetailsActivityV4.class);
                        intent.putExtras(bundle);
                        RequestsListFragmentListViewAdapterV3.this.context.startActivity(intent);
                    }
                }
            });

            int status;

            // Status strings match case-sensitively: "completed" gives statusCompleted, while
            // "Completed" or any unknown value gives statusOther, and a null or empty status
            // counts as submitted.
            if (item.getStatus() != null && !item.getStatus().isEmpty()) {
                switch (item.getStatus()) {
                    case "submitted":
                        status = R.string.statusSubmitted;
                        break;
                    case "received":
                        status = R.string.statusReceived;
                        break;
                    case "in progress":
                        status = R.string.statusInProgress;
                        break;
                    case "completed":
                        status = R.string.statusCompleted;
                        break;
                    default:
                        status = R.string.statusOther;
                        break;
                }
            } else {
                status = R.string.statusSubmitted;
            }

            // Produces "<status label> - <formatted creation time>".
            holder.mTextStatus.setText(this.context.getResources().getString(status) + " - " +
                    AppUtils.formatDateTime(item.getDateCreated()));

            // Image sources are tried in order: thumbnail URL, then a static map when both
            // coordinates are nonzero, then the primary attachment, then the placeholder drawable.
            // A coordinate of exactly 0 on either axis skips the map.
            if (!TextUtils.isEmpty(item.getImageThumbnail())) {
                loadImage(holder.mRequestImage, item.getImageThumbnail());
            } else if (item.getLat() != 0 && item.getLon() != 0) {
                // No image thumbnail. Use map url instead as fallback.
                int width = holder.mRequestImage.getWidth(), height = holder.mRequestImage.getHeight();
                // Before the view is laid out its size is 0, so the map request falls back to 200
                // by 200.
                if (width == 0 || height == 0) {
                    width = height = 200;
                }
                String url = MapUrlUtils.buildStaticMapsUrl(width, height, item.getLat(), item.getLon(), item.getStatus(), context.getString(R.string.placeskey));
                loadImage(holder.mRequestImage, url);
            } else if (item.getPrimaryAttachment() != null) {
                String contentType = item.getPrimaryAttachment().getContentType();
                String imageUrl = item.getPrimaryAttachment().getUrlSmall();
                // Only an attachment with an image content type and a small URL is loaded;
                // otherwise ContentTypeUtils supplies an icon for the content type.
                if (!TextUtils.isEmpty(contentType) && ContentTypeUtils.isImage(contentType) && !TextUtils.isEmpty(imageUrl)) {
                    loadImage(holder.mRequestImage, imageUrl);
                } else {
                    holder.mRequestImage.setImageResource(ContentTypeUtils.getIconResource(contentType, true));
                }
            } else {
                holder.mRequestImage.setImageResource(R.drawable.list_place_holder);
            }
        }
        holder.mFooterLayout.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
    }

    public RequestsListFragmentListViewAdapterV3(final Context context, List<RequestsListItem> items) {
        super();
        this.context = context;
        this.app = (PublicStuffApplication) context.getApplicationContext();
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final RequestsListItem getItem(int location) {
        // Out-of-range positions, including -1 from getAdapterPosition, return null instead of
        // throwing.
        if (location >= 0 && items.size() > location) {
            return items.get(location);
        }
        return null;
    }

    /**
     * ButterKnife.bind fills the annotated fields through the matching ViewBinding class, and the
     * whole row is the click and long-click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.textTitle) TextView mTextTitle;
        @BindView(R.id.textAddress) TextView mTextAddress;
        @BindView(R.id.textStatus) TextView mTextStatus;
        @BindView(R.id.imageThumbs) TextView mImageThumbs;
        @BindView(R.id.textNumThumbs) TextView mTextNumThumbs;
        @BindView(R.id.imageComments) TextView mImageComments;
        @BindView(R.id.textNumComments) TextView mTextNumComments;
        @BindView(R.id.requestImage) AccelaRoundImage mRequestImage;
        @BindView(R.id.requestlistCellFooter) LinearLayout mFooterLayout;

        ViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) while data changes are
                // pending, so a listener may receive -1; getItem answers that with null.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition());
            }
            // Returning true consumes the long press even without a listener, so it never also
            // fires the row's click handler.
            return true;
        }
    }

    /**
     * Loads the URL as a bitmap cropped to fill the view, with no fade. Glide's into replaces any
     * earlier request on the same view, so a recycled row does not later show its previous item's
     * image.
     */
    private void loadImage(AccelaRoundImage image, String imageUrl) {
        Glide.with(this.context).load(imageUrl).asBitmap()
                .centerCrop()
                .dontAnimate()
                .into(image);
    }

    public final void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Replaces the list reference and redraws every row; getItemCount then reads the new list,
     * which must not be null.
     */
    public final void setItems(List<RequestsListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    public final void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public final int getPage() {
        return page;
    }

    public final void nextPage() {
        page++;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}

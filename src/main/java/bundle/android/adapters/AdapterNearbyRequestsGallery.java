/*
 * Shows request thumbnails in a RecyclerView. Each holder inflates the gallery item layout, and
 * onBindViewHolder loads the item's thumbnail into it through Glide. A tap on a row reports its
 * adapter position to the optional listener. The requests list is held by reference and is read
 * for both the count and the binding.
 */
package bundle.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bundle.android.network.legacy.models.RequestsListItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wassabi.northmiamibeach.R;

import java.util.List;

public final class AdapterNearbyRequestsGallery extends RecyclerView.Adapter<AdapterNearbyRequestsGallery.ViewHolder> {
   private final Context context;
   public OnItemClickListener onItemClickListener;
   public List<RequestsListItem> requests;

   public AdapterNearbyRequestsGallery(Context context, List<RequestsListItem> requests) {
      this.context = context;
      this.requests = requests;
   }

   @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nearby_requests_gallery_item, parent, false);
      return new ViewHolder(view);
   }

   @Override public void onBindViewHolder(ViewHolder holder, int position) {
      RequestsListItem item = requests.get(position);
      // A null entry still counts in getItemCount, but binding skips it, so the holder keeps
      // whatever it showed before.
      if (item != null) {
         // The title doubles as the image's content description for screen readers.
         holder.mRequestImage.setContentDescription(item.getTitle());
         // The image is cropped to fill the view, and Glide's default fade-in is turned off.
         Glide.with(context).load(item.getImageThumbnail()).centerCrop().dontAnimate()
               .into(holder.mRequestImage);
      }
   }

   @Override public int getItemCount() {
      return requests.size();
   }

   public interface OnItemClickListener {
      void onItemClick(int position);
   }

   class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      @BindView(R.id.request_image) ImageView mRequestImage;

      ViewHolder(View itemView) {
         super(itemView);
         itemView.setOnClickListener(this);
         ButterKnife.bind(this, itemView);
      }

      @Override public void onClick(View v) {
         // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no current
         // position, and that value is passed to the listener unchanged.
         if (onItemClickListener != null) onItemClickListener.onItemClick(getAdapterPosition());
      }
   }
}

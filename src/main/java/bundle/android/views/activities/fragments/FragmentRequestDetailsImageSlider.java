/*
 * Builds one list of slider pages from the request in the arguments and from comment attachments
 * the host supplies later, and shows them in a ViewPager with an "n/N" counter. requestItems is
 * filled once in onViewCreated, commentItems is replaced by setImageUrls, and refresh merges the
 * two into items, request items first, which the adapter and the counter read. A tap is routed by
 * kind of page: the map page opens the location, a video plays, a loaded image opens full screen
 * together with the other images, and a page shown as an icon opens in PdfWebView.
 */
package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bundle.android.network.legacy.models.FileRefWrapper;
import bundle.android.network.legacy.models.request_view.RequestView;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.utils.maps.MapUrlUtils;
import bundle.android.views.activity.base.RequestDetailsFullScreenImgActivity;
import bundle.android.views.activity.base.PdfWebView;
import bundle.android.views.activity.base.RequestDetailsFullScreenVideoActivity;
import bundle.android.views.activity.base.RequestDetailsLocationActivityV3;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a request's images and attachments, a static map of its location, and the files
 * attached to its comments, with the address over them and an "n/N" label. A tap opens the image
 * full screen, plays the video, shows the location on a map, or saves any other file.
 */
public class FragmentRequestDetailsImageSlider extends BaseFragment {

    private ViewHolder viewHolder;
    private RequestView.Request request;
    /**
     * requestItems is built once from the request, while commentItems is replaced on each
     * setImageUrls call.
     */
    private final List<ImageSliderItem> requestItems = new ArrayList<>();
    private List<ImageSliderItem> commentItems = new ArrayList<>();
    /**
     * items is what the adapter and the counter read; refresh rebuilds it from the two lists
     * above.
     */
    private final List<ImageSliderItem> items = new ArrayList<>();
    /**
     * mapItem is kept so that onItemClicked can recognise the map page by identity; it stays null
     * when the request has no location.
     */
    private ImageSliderItem mapItem;
    private SliderAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request_details_image_slider, container, false);
        viewHolder = new ViewHolder(rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("request_view")) {
            RequestView requestView = bundle.getParcelable("request_view");
            if (requestView != null) {
                request = requestView.getRequest();
            }
        }

        // Without a request there is no address text and no tap handler, but the slider can still
        // show comment items.
        if (request != null) {
            addRequestItems();
            viewHolder.mAddress.setText(AppUtils.joinAddress(request.getAddress(), request.getLocation(),
                    request.getZipcode(), getString(R.string.noLocationProvided)));
            viewHolder.mAddressOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLocation();
                }
            });
        }

        adapter = new SliderAdapter();
        viewHolder.mImageSlider.setAdapter(adapter);
        viewHolder.mImageSlider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePaging(position);
            }
        });
        // If setImageUrls ran before this point, adapter was still null, so only items was built.
        // This call then notifies the new adapter and sets the counter.
        refresh();
    }

    /**
     * The request's own attachments come first (its legacy image only when it has none), then the
     * static map when the request has a location.
     */
    private void addRequestItems() {
        List<FileRefWrapper> attachments = request.getAttachments();
        // The legacy image is used only when the attachment list is null or empty.
        if (attachments != null && !attachments.isEmpty()) {
            for (FileRefWrapper attachmentWrapper : attachments) {
                if (attachmentWrapper != null && attachmentWrapper.attachment != null) {
                    requestItems.add(toItem(attachmentWrapper.attachment));
                }
            }
        } else if (request.getImage() != null && !request.getImage().isEmpty()) {
            // A null content type and a placeholder of 0 mean the URL is loaded and a tap treats
            // it as an image.
            requestItems.add(new ImageSliderItem(request.getImage(), null, 0));
        }

        // A coordinate of exactly 0 on either axis counts as no location, so lat 0 with lon 10
        // gives no map. showLocation applies the same test.
        if (request.getLat() != 0 && request.getLon() != 0) {
            // The map image is requested at 640 by 320 with the request's coordinates, its status
            // and the placeskey string.
            String url = MapUrlUtils.buildStaticMapsUrl(640, 320, request.getLat(), request.getLon(),
                    request.getStatus(), getString(R.string.placeskey));
            mapItem = new ImageSliderItem(url, null, 0);
            requestItems.add(mapItem);
        }
    }

    /**
     * Same rule as the comment attachments: a supported file shows its large image, any other file
     * the icon of its type.
     */
    private static ImageSliderItem toItem(FileRef attachment) {
        // A placeholder of 0 means the URL is loaded. An unsupported type keeps the plain URL but
        // shows its type icon, and a supported type uses the large URL when that is non-empty.
        int placeholder = 0;
        String url = attachment.getUrl();
        if (!ContentTypeUtils.isSupportedContentType(attachment.getContentType())) {
            placeholder = ContentTypeUtils.getContentTypeIcon(attachment.getContentType(), false);
        } else if (attachment.getUrlLarge() != null && !attachment.getUrlLarge().isEmpty()) {
            url = attachment.getUrlLarge();
        }
        return new ImageSliderItem(url, attachment.getContentType(), placeholder);
    }

    /**
     * Shows the comment attachments after the request's own items, replacing those of an earlier
     * call.
     */
    public final void setImageUrls(List<ImageSliderItem> imageUrls) {
        // The list is copied, so later changes to the caller's list do not alter the slider until
        // the next call.
        commentItems = new ArrayList<>(imageUrls);
        refresh();
    }

    private void refresh() {
        items.clear();
        items.addAll(requestItems);
        items.addAll(commentItems);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The counter is recomputed because the count changed: with the first page showing and
            // 3 items it reads "1/3".
            updatePaging(viewHolder.mImageSlider.getCurrentItem());
        }
    }

    private void updatePaging(int position) {
        // With no pages the counter is hidden rather than showing "1/0".
        if (items.isEmpty()) {
            viewHolder.mPaging.setVisibility(View.GONE);
        } else {
            viewHolder.mPaging.setVisibility(View.VISIBLE);
            viewHolder.mPaging.setText((position + 1) + "/" + items.size());
        }
    }

    private void onItemClicked(ImageSliderItem item) {
        // The comparison is by identity, so another page with the same URL does not open the
        // location.
        if (item == mapItem) {
            showLocation();
        } else if (item.contentType != null && item.contentType.startsWith("video/")) {
            Intent intent = new Intent(getActivity(), RequestDetailsFullScreenVideoActivity.class);
            intent.putExtra("IMG_URL_KEY", item.url);
            intent.putExtra("IMG_MIME_KEY", item.contentType);
            startActivity(intent);
        } else if (item.placeholderRes == 0) {
            // Every image of the slider is passed, starting with the tapped one, so they can be
            // swiped through in the slider's order.
            ArrayList<String> imageUrls = new ArrayList<>();
            // The walk starts at the tapped page and wraps with the modulo. For items [A, map, B,
            // C] with B tapped, it visits B, C, A and then the map, which is skipped, giving [B,
            // C, A]. Pages shown as icons are skipped as well.
            int start = items.indexOf(item);
            for (int i = 0; i < items.size(); i++) {
                ImageSliderItem current = items.get((start + i) % items.size());
                if (current != mapItem && current.placeholderRes == 0) {
                    imageUrls.add(current.url);
                }
            }
            Intent intent = new Intent(getActivity(), RequestDetailsFullScreenImgActivity.class);
            intent.putStringArrayListExtra("IMG_URL_KEY", imageUrls);
            intent.putExtra("IMG_MIME_KEY", item.contentType);
            startActivity(intent);
        } else {
            // This branch is left for pages with an icon, which are those with an unsupported
            // content type; their URL and type are passed on.
            Intent intent = new Intent(getActivity(), PdfWebView.class);
            intent.putExtra("IMG_URL_KEY", item.url);
            intent.putExtra("IMG_MIME_KEY", item.contentType);
            startActivity(intent);
        }
    }

    private void showLocation() {
        // The same coordinate test as addRequestItems, so tapping the address of a request without
        // coordinates does nothing.
        if (request != null && request.getLat() != 0 && request.getLon() != 0) {
            Intent intent = new Intent(getActivity(), RequestDetailsLocationActivityV3.class);
            intent.putExtra("latitude", request.getLat());
            intent.putExtra("longitude", request.getLon());
            startActivity(intent);
        }
    }

    /**
     * One page of the slider: a file to load, its content type (null for the map and the legacy
     * image) and the icon shown instead of it (0 to load the url).
     */
    public static class ImageSliderItem {
        final String url;
        final String contentType;
        final int placeholderRes;

        public ImageSliderItem(String url, String contentType, int placeholderRes) {
            this.url = url;
            this.contentType = contentType;
            this.placeholderRes = placeholderRes;
        }
    }

    private final class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageSliderItem item = items.get(position);
            ImageView imageView = new ImageView(container.getContext());
            // Icon pages are fitted whole, while loaded images are centre-cropped by Glide, tied
            // to this fragment's lifecycle.
            if (item.placeholderRes != 0) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(item.placeholderRes);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(FragmentRequestDetailsImageSlider.this).load(item.url).centerCrop().into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(item);
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so the page view and its key are the same
            // object.
            return view == object;
        }

        /**
         * Pages are rebuilt whenever the items change.
         */
        @Override
        public int getItemPosition(Object object) {
            // Without POSITION_NONE, notifyDataSetChanged would keep the existing page views,
            // which can show stale items after the comment items change.
            return POSITION_NONE;
        }
    }

    /**
     * Binds the address overlay, address text, pager and counter when constructed.
     */
    static class ViewHolder {
        @BindView(R.id.addressOverlay)
        RelativeLayout mAddressOverlay;

        @BindView(R.id.address)
        TextView mAddress;

        @BindView(R.id.image_slider)
        ViewPager mImageSlider;

        @BindView(R.id.paging)
        TextView mPaging;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

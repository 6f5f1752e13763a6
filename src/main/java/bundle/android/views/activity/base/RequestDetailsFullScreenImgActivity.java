/*
 * Shows a list of image URLs full screen in a swipeable pager and lets the user download the image
 * on screen. The URL list and an optional MIME type come from the intent extras. A page-change
 * listener keeps currentImageUrl in step with the visible page. The save action removes a size
 * prefix from that URL and passes it to ContentTypeUtils.downloadFile with the MIME type.
 */
package bundle.android.views.activity.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import bundle.android.utils.ContentTypeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class RequestDetailsFullScreenImgActivity extends BaseActivity
{
    @BindView(R.id.fullScreenImgPager)
    ViewPager imagePager;

    /**
     * Stays null when the intent has no IMG_MIME_KEY. It is only read if IMG_URL_KEY is also
     * present.
     */
    private String mimeType;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String currentImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_details_full_screen_img);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("IMG_URL_KEY"))
            {
                // Replaces the default empty list with the list from the extras.
                imageUrls = bundle.getStringArrayList("IMG_URL_KEY");
                if (bundle.containsKey("IMG_MIME_KEY"))
                    mimeType = bundle.getString("IMG_MIME_KEY");
            }
        }

        // With no URLs, currentImageUrl stays null and the save action does nothing.
        if (imageUrls.size() > 0)
        {
            currentImageUrl = imageUrls.get(0);
        }

        // The adapter gets the same list object as the activity, so a pager position indexes the
        // same URL in both.
        imagePager.setAdapter(new ImagePagerAdapter(imageUrls));
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int position)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                //get the current URL
                currentImageUrl = imageUrls.get(position);
                Log.d("TEST", currentImageUrl);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.savemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_save:

                String cleanUrl = null;
                // Removes a size prefix that directly follows a slash, everywhere it occurs. For
                // example, ".../img/medium_a.jpg" becomes ".../img/a.jpg", while "medium_a.jpg"
                // with no slash before it stays unchanged.
                if (!TextUtils.isEmpty(currentImageUrl)) cleanUrl = currentImageUrl.replaceAll("/(small_|medium_|large_)", "/");

                if (!TextUtils.isEmpty(cleanUrl))
                    //Mime type to pass comes from the intent extras.
                    ContentTypeUtils.downloadFile(this, cleanUrl, mimeType);

                // The save item counts as handled even when there is no URL to download.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private final class ImagePagerAdapter extends PagerAdapter
    {
        private ArrayList<String> imageUrls = new ArrayList<>();

        public ImagePagerAdapter(ArrayList<String> urls)
        {
            imageUrls = urls;
        }

        @Override
        public int getCount()
        {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page object is its own inflated view, so the view and the key are compared
            // directly.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The view is inflated without attaching it, because it is added to the container
            // explicitly below.
            View rowView = LayoutInflater.from(container.getContext()).inflate(R.layout.viewpager_image, container, false);

            assert rowView != null;

            PhotoView photoView = (PhotoView) rowView.findViewById(R.id.fullScreenImg);
            // Glide loads the image asynchronously into the zoomable PhotoView.
            Glide.with(container.getContext()).load(imageUrls.get(position)).into(photoView);

            container.addView(rowView, 0);

            return rowView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the page view when the pager discards that position.
            container.removeView((View) object);
        }
    }
}

/*
 * Renders request markers and clusters for a ClusterManager. Single items get their title and a
 * status pin from MarkerIconCache. Clusters become a round badge tinted with the application's
 * theme color and labeled with their size. The constructor prepares one text view and
 * IconGenerator that every cluster icon reuses.
 */
package bundle.android.utils.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import bundle.android.PublicStuffApplication;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.wassabi.northmiamibeach.R;

public final class RequestClusterRenderer extends DefaultClusterRenderer<RequestClusterItem> {

    private float density;
    private int color = 0;
    private SquareTextView textView = null;
    private IconGenerator iconGenerator;
    private final MarkerIconCache iconCache;

    public RequestClusterRenderer(final Context context,
                                  final GoogleMap map,
                                  final ClusterManager<RequestClusterItem> clusterManager) {

        super(context, map, clusterManager);

        final Resources resources = context.getResources();
        density = resources.getDisplayMetrics().density;
        iconGenerator = new IconGenerator(context);
        final SquareTextView textView = new SquareTextView(context);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setTextSize(18F);
        // IconGenerator writes the label into the child with id amu_text, so this id is what makes
        // the cluster count appear.
        textView.setId(R.id.amu_text);
        // 12dp of padding converted to pixels, for example 24 px at density 2.0.
        final int twelveDpi = (int) (12 * density);
        textView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        this.textView = textView;

        iconCache = new MarkerIconCache();

        // The context must be a FragmentActivity whose Application is PublicStuffApplication, or
        // the casts fail. The theme color string must be one Color.parseColor accepts, or
        // construction throws.
        PublicStuffApplication publicStuffApplication = (PublicStuffApplication) ((FragmentActivity) context).getApplication();
        String color = publicStuffApplication.getThemeColor();
        this.color = Color.parseColor(color);

    }

    @Override
    protected void onBeforeClusterItemRendered(final RequestClusterItem item, final MarkerOptions markerOptions) {

        if (item != null && item.item != null) {

            if (!TextUtils.isEmpty(item.item.getTitle())) {

                markerOptions.title(item.item.getTitle());

            }
            // Items without a status keep the map's default marker.
            if (!TextUtils.isEmpty(item.item.getStatus())) {

                markerOptions.icon(iconCache.get(
                        item.item.getStatus()
                ));

            }

        }

    }

    @Override
    protected void onBeforeClusterRendered(Cluster<RequestClusterItem> cluster, MarkerOptions markerOptions) {

        iconGenerator.setContentView(textView);
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        // SRC_ATOP paints the theme color over the oval's own pixels, so the whole badge takes
        // that color; a cluster of 27 items shows "27".
        drawable.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
        );
        iconGenerator.setBackground(drawable);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                iconGenerator.makeIcon(
                        String.valueOf(cluster.getSize())
                )
        ));

    }

    @Override
    protected int getColor(final int clusterSize) {

        // Falls back to the library's size-based color only when the parsed theme color is 0, as
        // it is for "#00000000".
        return color == 0 ?
                super.getColor(clusterSize) :
                color;

    }

}

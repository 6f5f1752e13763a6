package bundle.android.utils.maps;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.app.j;
import android.text.TextUtils;
import android.view.ViewGroup;

import bundle.android.PublicStuffApplication;

import com.google.android.gms.maps.model.i;
import com.wassabi.northmiamibeach.R;

public final class RequestClusterRenderer extends com.google.maps.android.a.b.b_2 {

    private float density;
    private int color = 0;
    private com.google.maps.android.ui.c_2 textView = null;
    private com.google.maps.android.ui.b_2 iconGenerator;
    private final MarkerIconCache iconCache;

    public RequestClusterRenderer(final Context context,
                                  final com.google.android.gms.maps.c_2 map,
                                  final com.google.maps.android.a.c_2 clusterManager) {

        super(context, map, clusterManager);

        final Resources resources = context.getResources();
        density = resources.getDisplayMetrics().density;
        iconGenerator = new com.google.maps.android.ui.b_2(context);
        final com.google.maps.android.ui.c_2 textView = new com.google.maps.android.ui.c_2(context);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(android.support.v4.content.a_2.c(context, R.color.white));
        textView.setTextSize(18F);
        textView.setId(R.id.amu_text);
        // 12dp converted to pixels, for example 36px at a density of 3.0.
        final int twelveDpi = (int) (12 * density);
        textView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        this.textView = textView;

        iconCache = new MarkerIconCache();

        // Assumes the context is an activity of this support class whose application is
        // PublicStuffApplication; otherwise the cast throws.
        Application application = (Application) ((j) context).getApplication();
        PublicStuffApplication publicStuffApplication = (PublicStuffApplication) application;
        String color = publicStuffApplication.i();
        // Color.parseColor throws IllegalArgumentException if the configured string isn't a valid
        // colour.
        this.color = Color.parseColor(color);

    }

    @Override
    protected void a(final com.google.maps.android.a.b_2 item, final i markerOptions) {

        RequestClusterItem clusterItem = (RequestClusterItem) item;
        if (clusterItem != null && clusterItem.item != null) {

            if (!TextUtils.isEmpty(clusterItem.item.getTitle())) {

                markerOptions.b = clusterItem.item.getTitle();

            }
            if (!TextUtils.isEmpty(clusterItem.item.getStatus())) {

                markerOptions.d = iconCache.get(
                        clusterItem.item.getStatus()
                );

            }

        }

    }

    @Override
    protected void a(com.google.maps.android.a.a_2 cluster, i markerOptions) {

        // The same generator, text view and colour are reused for every cluster; only the count
        // text changes.
        iconGenerator.a(textView);
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP
        );
        iconGenerator.a(drawable);
        markerOptions.d = com.google.android.gms.maps.model.b_2.a(
                iconGenerator.a(
                        String.valueOf(cluster.c())
                )
        );

    }

    @Override
    protected int a(final int clusterSize) {

        // 0 means no colour set, so the default bucket colour is used. A parsed fully transparent
        // black would also fall back.
        return color == 0 ?
                super.a(clusterSize) :
                color;

    }

}

/*
 * Builds a full-size empty-state panel on the ps_bg background, inflates its layout, binds the
 * text, link and icon views, and fills in the given message and icon. The link is shown only when
 * both a link string resource and an action are given, and tapping it runs the action.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class ProfileEmptyView extends RelativeLayout {
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.empty_link)
    TextView mEmptyLink;
    @BindView(R.id.empty_icon)
    AccelaIcon mEmptyIcon;

    public ProfileEmptyView(final Context context, final int icon,
                            final String text,
                            final int resLinkText, final Runnable action) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setBackgroundColor(context.getResources().getColor(R.color.ps_bg));
        inflate(context, R.layout.profile_empty_view, this);
        ButterKnife.bind(this);
        mEmptyText.setText(text);
        mEmptyIcon.setText(icon);
        // A resource id of zero or less, or a null action, hides the link with GONE so it takes no
        // space in the layout.
        if (resLinkText > 0 && action != null) {
            mEmptyLink.setText((getResources().getString(resLinkText)).toUpperCase());
            mEmptyLink.setTextColor(ContextCompat.getColor(getContext(),R.color.ps_link));
            mEmptyLink.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    action.run();
                }
            });
        } else {
            mEmptyLink.setVisibility(GONE);
        }
    }
}

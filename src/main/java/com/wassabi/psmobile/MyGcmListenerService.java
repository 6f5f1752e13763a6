package com.wassabi.psmobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import bundle.android.views.activity.base.BaseFragmentActivity;
import bundle.android.views.activity.base.RequestDetailsActivityV4;

import com.wassabi.northmiamibeach.R;

/**
 * What a notification opens and how it is shown, by its type id: 1 status change and 2 comment
 * on a request, 3, 4 and 6 web pages, 5 the user's account, 7 a request's activity. A route URL
 * names a request by its last path segment, e.g. "requests/42".
 */
public class MyGcmListenerService {

    public static Intent getRequestIntent(Context context, String routeUrl) {
        Intent intent = new Intent(context, RequestDetailsActivityV4.class);
        // A route without a numeric last segment gives request id 0 here.
        intent.putExtra("request_id", getRequestId(routeUrl));
        return intent;
    }

    /**
     * Brings the main screen back to the front.
     */
    public static Intent getProfileIntent(Context context, String routeUrl) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        // CLEAR_TOP with SINGLE_TOP drops the screens above an existing main screen and reuses it
        // rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The request's details, opened on its comments and activity.
     */
    public static Intent getTimelineIntent(Context context, String routeUrl) {
        Intent intent = getRequestIntent(context, routeUrl);
        intent.putExtra(RequestDetailsActivityV4.getCommentsExtraKey(), true);
        return intent;
    }

    @DrawableRes
    public static int getNotificationIcon(int typeId) {
        // Types without a case of their own, 3 to 6, share the general icon.
        switch (typeId) {
            case 1:
                return R.drawable.wrench_filled;
            case 2:
            case 7:
                return R.drawable.requestdetails_comment;
            default:
                return R.drawable.widget_publicstuff;
        }
    }

    @StringRes
    public static int getNotificationTitle(int typeId) {
        // The web-page types 3, 4 and 6, and any unknown type, fall back to the news title.
        switch (typeId) {
            case 1:
                return R.string.notificationTypeStatus;
            case 2:
                return R.string.notificationTypeComment;
            case 5:
                return R.string.notificationTypeProfile;
            case 7:
                return R.string.notificationTypeTimeline;
            default:
                return R.string.notificationTypeNews;
        }
    }

    /**
     * 0 when the URL does not end in a number.
     */
    private static int getRequestId(String routeUrl) {
        // For example, "requests/42" gives "42". A path with no segments gives null, and a
        // non-numeric one such as "requests/new" fails the parse below, so both end as 0.
        String segment = Uri.parse(routeUrl).getLastPathSegment();
        try {
            return segment != null ? Integer.parseInt(segment) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

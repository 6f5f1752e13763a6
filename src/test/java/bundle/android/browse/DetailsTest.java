/*
 * Opens a request's details from the nearby list by searching for its number, then checks the
 * shown fields, posting comments with a photo, a video or a document, following, flagging and
 * sharing, full-screen images and video, the map, and the comment bar and feed surviving removal
 * or re-creation. Attachments are fed in by calling the comment fragment's onActivityResult with a
 * file URI. Some setup goes straight through the comment and file services and awaits their bus
 * events before the screen is opened.
 */
package bundle.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import bundle.android.UiTest;
import bundle.android.model.event.CommentEvent;
import bundle.android.network.legacy.services.CommentService;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.network.mobileapi.models.events.FileRefEvent;
import bundle.android.network.mobileapi.services.FileRefService;
import bundle.android.views.activities.fragments.FragmentAddComment;
import bundle.android.views.activity.base.PdfWebView;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.activity.base.RequestDetailsFullScreenImgActivity;
import bundle.android.views.activity.base.RequestDetailsFullScreenVideoActivity;
import bundle.android.views.activity.base.RequestDetailsLocationActivityV3;

import com.wassabi.northmiamibeach.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, jobs 5-8: a request's details, comments, follow/flag/share, images, video and location. */
public class DetailsTest extends UiTest {


    /** Opens the request from the nearby list after searching for its number. */
    private void openRequest(int id, String title) {
        // Titles repeat across requests (several are called Pothole or Broken Sidewalk), so the
        // number search narrows the list before the title is tapped.
        String search = "#" + id;
        launch(CITY, JANE_KEY);
        driver.up();
        driver.tap("Nearby Requests");
        driver.waitIdle();
        driver.tap("viewpagerFilter");
        driver.type("searchbar_search_input", search);
        driver.menu("action_done");
        driver.waitIdle();
        driver.tap(title);
        driver.waitIdle();
        // The screen's text is the failure message, so a wrong screen can be seen in the report.
        assertTrue(screen(), driver.top() instanceof RequestDetailsActivityV4);
    }

    private void tapSliderPage(int index) {
        ViewPager slider = (ViewPager) driver.find("image_slider");
        // Jumps to the page without animation, and settle lays it out before the click.
        slider.setCurrentItem(index, false);
        driver.settle();
        for (int i = 0; i < slider.getChildCount(); i++) {
            View page = slider.getChildAt(i);
            // A view pager also keeps neighbouring pages as children; the one whose left edge
            // equals the scroll offset is the page on screen.
            if (page.getLeft() == slider.getScrollX()) {
                page.performClick();
            }
        }
        driver.waitIdle();
    }

    private FragmentAddComment openCommentBar() {
        driver.tap("addCommentLinearLayout");
        FragmentActivity activity = (FragmentActivity) driver.top();
        // The comment bar is a child fragment of the feed fragment, not of the activity.
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.requestDetailActivityFeedFrame);
        return (FragmentAddComment) feed.getChildFragmentManager().findFragmentById(R.id.addCommentFragment);
    }

    // Job 5: title, status, number, description, images, additional details and the feed.
    @Test
    public void detailsShowTheRequest() {
        openRequest(5015, "Fallen Tree");
        assertShows("requestDetailTitle: Fallen Tree");
        assertShows("requestDetailStatus: Received");
        assertShows("requestDetailId: #5015");
        // Only the label is checked: the trailing space matches any description text after it.
        assertShows("requestDescriptionBody: ");
        assertShows("paging: 1/2");
        assertShows("requestDetailCustomFieldTable");
        assertShows("comment: Submitted");
        assertShows("comment: Moved from Submitted > Received");
        assertShows("userName: ");
    }

    // Job 6: an empty comment is refused; a comment with a photo is posted and joins the feed.
    @Test
    public void commentWithPhoto() throws Exception {
        openRequest(5002, "Pothole");
        FragmentAddComment bar = openCommentBar();
        // Posting with an empty input shows the empty-comment message instead.
        driver.tap("fragment_add_comment_post");
        assertShows(app.getString(R.string.emptyComment));
        driver.back();

        // The camera button shows the attach prompt, which back closes; the photo then arrives
        // through onActivityResult.
        driver.tap("fragment_add_comment_camera");
        assertShows(app.getString(R.string.attachPhoto));
        driver.back();
        File photo = new File(app.getCacheDir(), "pothole.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // An 8 by 8 PNG written to the cache directory stands in for the picked photo.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 1 with the file's URI, as the photo picker's result would arrive.
        bar.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        driver.waitIdle();
        assertNotNull(driver.find("fragment_add_comment_image"));

        driver.type("fragment_add_comment_input", "Still there, photo attached");
        driver.tap("fragment_add_comment_post");
        await(CommentEvent.class, CommentEvent.CommentResult.COMMENT_POST_SUCCESS);
        driver.waitIdle();
        assertShows("comment: Still there, photo attached");
        // After a successful post the bar's layout is gone from the screen.
        assertTrue(screen(), driver.find("fragment_add_comment_layout") == null);
    }

    // Job 6 and 8: a comment with a video file; its attachment joins the slider and plays full screen.
    @Test
    public void commentWithFileAndVideoScreen() throws Exception {
        openRequest(5009, "Streetlight Out");
        FragmentAddComment bar = openCommentBar();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // Request code 3 delivers the file through the file-picking path.
        bar.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        driver.waitIdle();
        driver.type("fragment_add_comment_input", "A video of the dark street");
        driver.tap("fragment_add_comment_post");
        await(CommentEvent.class, CommentEvent.CommentResult.COMMENT_POST_SUCCESS);
        driver.waitIdle();
        assertShows("comment: A video of the dark street");

        ViewPager slider = (ViewPager) driver.find("image_slider");
        // The new attachment is the slider's last page.
        tapSliderPage(slider.getAdapter().getCount() - 1);
        assertTrue(screen(), driver.top() instanceof RequestDetailsFullScreenVideoActivity);
        assertNotNull(driver.find("fullScreenVideo"));
        // Back from the device's Home, the screen still has its player.
        java.lang.reflect.Field player = RequestDetailsFullScreenVideoActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        driver.home();
        assertNotNull(player.get(driver.top()));
    }

    // Job 7: follow and unfollow (kept by the server), flag, share.
    @Test
    public void followFlagAndShare() {
        openRequest(5011, "Pothole");
        // Follow state is read from the icon's glyph text, hollow for not followed and filled for
        // followed.
        String hollow = app.getString(R.string.accelicons_follow_hollow);
        String filled = app.getString(R.string.accelicons_follow_filled);
        assertShows("requestDetailFollowIcon: " + hollow);
        driver.tap("requestDetailFollowIcon");
        driver.waitIdle();
        assertShows("requestDetailFollowIcon: " + filled);

        // Leaving and reopening the request loads its follow state again from the server.
        driver.back();
        driver.tap("Pothole");
        driver.waitIdle();
        assertShows("requestDetailFollowIcon: " + filled);
        driver.tap("requestDetailFollowIcon");
        driver.waitIdle();
        assertShows("requestDetailFollowIcon: " + hollow);

        driver.menu("action_flag");
        driver.waitIdle();
        assertEquals(app.getString(R.string.requestFlagged), ShadowToast.getTextOfLatestToast());

        driver.tap("requestDetailShareIcon");
        // The last external intent is the chooser, and the share intent itself sits in its
        // EXTRA_INTENT.
        Intent chooser = driver.external().get(driver.external().size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/requests/show/5011"));
    }

    // Job 8: the images full screen, swiped through, and the request's location on its map.
    @Test
    public void fullScreenImagesAndLocation() {
        // A comment on the request brings a second image.
        app.setApiKey(JANE_KEY);
        // Posted through the service before the screen opens, so the details load with the extra
        // image.
        bundle.android.network.legacy.services.CommentService.postComment(app, 5030, "Another view",
                java.util.List.of(new com.google.gson.Gson().fromJson("{\"id\":1}",
                        bundle.android.network.mobileapi.models.FileRef.class)));
        await(CommentEvent.class, CommentEvent.CommentResult.COMMENT_POST_SUCCESS);
        openRequest(5030, "Broken Sidewalk");
        // The slider then counts three pages, while the full-screen pager below holds two.
        assertShows("paging: 1/3");
        tapSliderPage(0);
        assertTrue(screen(), driver.top() instanceof RequestDetailsFullScreenImgActivity);
        ViewPager pager = (ViewPager) driver.find("fullScreenImgPager");
        assertEquals(2, pager.getAdapter().getCount());
        // Swipes forward and back again before leaving the full-screen view.
        pager.setCurrentItem(1, false);
        driver.settle();
        pager.setCurrentItem(0, false);
        driver.settle();
        driver.back();

        driver.tap("addressOverlay");
        driver.waitIdle();
        assertTrue(screen(), driver.top() instanceof RequestDetailsLocationActivityV3);
        assertNotNull(driver.find("map"));
    }

    // Issue 4, job 7: a document attachment opens in the document viewer.
    @Test
    public void aDocumentAttachmentOpensInPdfWebView() throws Exception {
        app.setApiKey(JANE_KEY);
        File document = new File(app.getCacheDir(), "notice.pdf");
        Files.write(document.toPath(), "%PDF-1.4".getBytes());
        FileRefService.uploadFile(app, document, "application/pdf");
        // The upload's event carries the file reference, whose URL is checked in the viewer
        // address below.
        FileRef ref = await(FileRefEvent.class).getModel();
        CommentService.postComment(app, 5013, "The notice", java.util.List.of(ref));
        await(CommentEvent.class, CommentEvent.CommentResult.COMMENT_POST_SUCCESS);
        openRequest(5013, "Broken Sidewalk");
        ViewPager slider = (ViewPager) driver.find("image_slider");
        tapSliderPage(slider.getAdapter().getCount() - 1);
        assertTrue(screen(), driver.top() instanceof PdfWebView);
        WebView web = driver.top().findViewById(R.id.webview);
        // The viewer is reached over https with the document's address encoded, and reads no files.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(ref.getUrl()),
                Shadows.shadowOf(web).getLastLoadedUrl());
        // File access is off in the viewer's web settings.
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    // The comment bar: opened without a request it leaves at once; one closed before its scroll, or
    // one restored with the screen, breaks nothing.
    @Test
    public void theCommentBarSurvivesLeavingAndRestoring() throws Exception {
        openRequest(5002, "Pothole");
        FragmentActivity activity = (FragmentActivity) driver.top();
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.requestDetailActivityFeedFrame);
        // Adds a comment fragment directly, outside the normal opening path; it is expected to
        // remove itself right away.
        feed.getChildFragmentManager().beginTransaction().add(R.id.addCommentFragment, new FragmentAddComment())
                .addToBackStack(FragmentAddComment.class.getSimpleName()).commit();
        driver.settle();
        assertNull(feed.getChildFragmentManager().findFragmentById(R.id.addCommentFragment));

        FragmentAddComment bar = openCommentBar();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>(); // what would end the app
        // Collects Rx errors that would otherwise go to the default handler; the reset in finally
        // restores that handler for later tests.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Clicks the input, then pops the bar at once; the sleep and settle let any delayed
            // work run after the bar is gone.
            driver.find("fragment_add_comment_input").performClick();
            bar.getFragmentManager().popBackStackImmediate();
            Thread.sleep(500);
            driver.settle();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        assertTrue(crashes.toString(), crashes.isEmpty());

        openCommentBar();
        driver.tap("fragment_add_comment_camera");
        // Re-creates the screen while the camera dialog is open, so the restored dialog is the one
        // cancelled.
        driver.recreate();
        driver.waitIdle();
        driver.tap(app.getString(R.string.cancel)); // the camera dialog, back with the screen
        assertNull(driver.dialog());
    }

    // The feed list keeps its rows when taken off the screen and put back twice.
    @Test
    public void theFeedCanBeDetachedAgain() {
        openRequest(5003, "Broken Sidewalk");
        View feed = driver.find("activityFeedListView");
        ViewGroup parent = (ViewGroup) feed.getParent();
        // The feed's index is kept so it goes back into the same place among its siblings.
        int index = parent.indexOfChild(feed);
        int rows = ((ViewGroup) feed).getChildCount();
        // Removed and re-added twice, since the second attach is the case under test.
        for (int i = 0; i < 2; i++) {
            parent.removeView(feed);
            parent.addView(feed, index);
        }
        // The row count after both re-attaches must match the count before them.
        assertEquals(rows, ((ViewGroup) feed).getChildCount());
    }
}

/*
 * Drives the app's screens as a person would, to create requests and drafts, through the UiTest
 * driver. The driver taps views by id or visible text, and the tests read the screen back as text.
 * openNewRequest grants the location and storage permissions, launches the app with an optional
 * API key, picks the city, dismisses a prompt if one shows, and opens the new-request flow. Tests
 * then choose a type, fill the form and submit. After a submit, the test reads the stored request
 * straight from the server to check what was actually sent.
 */
package bundle.android.newrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;

import bundle.android.UiTest;
import bundle.android.model.event.RequestSubmitEvent;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.viewmodel.FragmentRequestDetailViewModel;
import bundle.android.views.dialogs.CameraDialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.wassabi.northmiamibeach.R;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Shadows;

/** Submitting a new request and its drafts, from the drawer's "submit a request" entry. */
public class NewRequestTest extends UiTest {

    /** Chooses the city from the start, as a person does, and opens "submit a request" from the drawer. */
    private void openNewRequest(String apiKey) {
        // As on a device where the person allowed the location and storage prompts.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null apiKey starts the app as a guest, which submitAsAGuest relies on.
        launch(0, apiKey);
        driver.tap("North Miami Beach");
        driver.waitIdle();
        // The prompt does not show on every launch, so it is dismissed only when present.
        if (driver.dialog() != null) {
            driver.tap("Later");
            driver.tap("OK");
        }
        driver.up();
        driver.tap("Submit a request");
        driver.waitIdle();
    }

    private void tap(String idOrText) {
        // Every tap waits for the app to settle, so the next assertion sees the screen after the
        // tap's effects.
        driver.tap(idOrText);
        driver.waitIdle();
    }

    private void openPothole() {
        tap("Streets & Sidewalks");
        tap("Pothole");
    }

    private String title() {
        // The screen text opens with the top activity's name followed by more detail, so tests
        // match the title with startsWith or contains.
        return screen().split("\n")[0];
    }

    private void moveMap(double lat, double lng) {
        // The map is a fragment of the top activity. getMapAsync runs the move once the map is
        // ready, and waitIdle lets the move and the address update finish.
        SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng))));
        driver.waitIdle();
    }

    /** Picks the map centre's address for the draft: opens the map and confirms. */
    private void pickCentreAddress() {
        tap("issueLocationSection");
        assertShows("17011 NE 19th Ave");
        confirmAddress();
    }

    /** Taps the check icon; while the search field has the focus, the first tap only leaves it, as on a device. */
    private void confirmAddress() {
        tap("searchbar_checked_icon");
        // A quote after the activity name marks that first-tap state. The second tap runs only
        // then, so no extra tap is ever sent to the form screen.
        if (title().startsWith("NewRequestMapActivityV3 \"")) {
            tap("searchbar_checked_icon");
        }
    }

    private String storedRequest(int id) throws Exception {
        // Reads the request as the server stored it, without going through the app. It uses the
        // JANE_KEY account, so that account's private requests are visible too. execute blocks and
        // may throw, which the callers declare.
        return new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "api/2.1/request_view?request_id=" + id + "&api_key=" + JANE_KEY).build())
                .execute().body().string();
    }

    @Test
    public void chooseARequestType() {
        openNewRequest(JANE_KEY);
        // The title follows the current level of the type list: first the root, then the chosen
        // category.
        assertTrue(title().contains("Select an issue"));
        tap("Streets & Sidewalks");
        assertTrue(title().contains("Streets & Sidewalks"));
        assertShows("Broken Sidewalk");
        driver.back();
        assertTrue(title().contains("Select an issue"));
        assertShows("Parks & Trees");

        // Searching filters across categories: matching types show, while other types and their
        // categories are hidden.
        driver.type("searchbar_search_input", "tree");
        assertShows("Fallen Tree");
        assertFalse(screen().contains("Pothole"));
        assertFalse(screen().contains("Parks & Trees"));
        tap("Fallen Tree");
        assertTrue(title().contains("Fallen Tree"));
        assertShows("Is it on a power line?");
    }

    @Test
    public void pickTheLocationOnTheMap() {
        openNewRequest(JANE_KEY);
        openPothole();
        tap("issueLocationSection");
        assertTrue(title().startsWith("NewRequestMapActivityV3"));
        assertShows("17011 NE 19th Ave, North Miami Beach, FL, 33162");
        driver.find("searchbar_search_input").clearFocus();
        driver.waitIdle();
        // Moving the camera moves the centre, and the shown address follows it.
        moveMap(25.9297, -80.158);
        assertShows("2101 NE 164th St");
        // Back from the device's Home, the centre icon still works (its client connects again).
        driver.home();
        tap("map_centered_icon");
        assertTrue(title().startsWith("NewRequestMapActivityV3"));

        driver.type("searchbar_search_input", "1955");
        AutoCompleteTextView field = (AutoCompleteTextView) driver.find("searchbar_search_input");
        assertTrue(field.getAdapter().getCount() > 0);
        // The suggestion listener expects an AdapterView parent, so a ListView over the field's
        // own adapter is passed as that parent. Position 0 picks the first suggestion.
        android.widget.ListView list = new android.widget.ListView(driver.top());
        list.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, null, 0, 0); // a tap on the first suggestion
        driver.waitIdle();
        assertShows("1955 NE 163rd St, North Miami Beach, FL, 33162");
        confirmAddress();
        assertTrue(title().contains("Pothole"));
        // Confirming returns to the form, whose location section now shows the picked address.
        assertShows("sectionBodyText: 1955 NE 163rd St, North Miami Beach, FL, 33162");

        // A type without addresses has no location step.
        driver.back();
        // Two backs lead from the form to the root of the type list, where a type outside any
        // category is tapped.
        driver.back();
        tap("General Question");
        assertNull(driver.find("issueLocationSection"));
    }

    @Test
    public void anAddressOutsideTheServiceAreaIsRefused() {
        openNewRequest(JANE_KEY);
        openPothole();
        tap("issueLocationSection");
        // For each refused address, the alert appears, and confirming it keeps the person on the
        // map.
        for (String outside : new String[] {"100 Biscayne Blvd", "17530 W Dixie Hwy"}) { // beyond the fence; in its hole
            driver.type("searchbar_search_input", outside);
            driver.find("searchbar_search_input").clearFocus();
            driver.waitIdle();
            assertShows(outside);
            tap("searchbar_checked_icon");
            assertShows("This location is outside the service area of North Miami Beach.");
            tap("alertConfirm");
            assertTrue(title().startsWith("NewRequestMapActivityV3"));
        }
        // Neither refused address replaced the map's starting address.
        assertShows("17011 NE 19th Ave");
    }

    @Test
    public void attachAndRemoveAPhotoOrAFile() throws Exception {
        openNewRequest(JANE_KEY);
        openPothole();
        Intent pick = CameraDialogFragment.createPickImageIntent();
        Intent chooser = Intent.createChooser(ContentTypeUtils.createFilePickerIntent(), app.getString(R.string.select));
        // Registers a handler for both the gallery intent and the file chooser, so the package
        // manager can resolve whichever one the app starts.
        for (Intent handled : new Intent[] {pick, chooser}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.android.documentsui";
            info.activityInfo.name = "Picker";
            Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(handled, info);
        }
        File photo = new File(app.getCacheDir(), "pothole.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 PNG, so the attachment is a readable image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        tap("mLayoutCamera");
        tap("Attach a photo");
        // The last intent the app started is the pick request. Its result is then delivered back
        // to the top activity, as if a photo had been chosen.
        Intent started = driver.external().get(driver.external().size() - 1);
        assertEquals(Intent.ACTION_PICK, started.getAction());
        Shadows.shadowOf(driver.top()).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        driver.waitIdle();
        // With a photo attached, the empty camera layout gives way to the selected layout and its
        // preview.
        assertNotNull(driver.find("mLayoutCameraSelected"));
        assertNotNull(driver.find("mImageViewCameraSelected"));

        tap("mLayoutCameraSelected");
        assertShows("Remove attachment?");
        tap("alertConfirm");
        // Removing the attachment brings the empty camera layout back.
        assertNotNull(driver.find("mLayoutCamera"));
        assertNull(driver.find("mLayoutCameraSelected"));

        // A submit that waits for an upload is dropped with it, dialog and all, when the person
        // declines to retry the failed upload.
        Fragment detail = ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The detail fragment keeps its view model in a private field named presenter, which is
        // read by reflection.
        java.lang.reflect.Field field = detail.getClass().getDeclaredField("presenter");
        field.setAccessible(true);
        FragmentRequestDetailViewModel model = (FragmentRequestDetailViewModel) field.get(detail);
        // The upload is started first, so the submit has one to wait for.
        model.uploadAttachment(photo.getPath());
        model.submitRequest();
        assertTrue(model.getSubmitDialog().isShowing());
        model.attachmentFailed();
        assertFalse(model.getSubmitDialog().isShowing());
    }

    @Test
    public void answerTheCustomFieldsAndSubmitAPrivateRequest() throws Exception {
        openNewRequest(JANE_KEY);
        openPothole();
        pickCentreAddress();
        driver.type("custom_field_edittext", "About a metre");
        tap("Is it blocking traffic?");
        tap("custom_field_switch");
        driver.back();
        tap("Road type");
        tap("Side street");
        // Hazards takes several answers, confirmed together with alertConfirm; the answer line
        // then lists them separated by spaces.
        tap("Hazards");
        tap("Debris");
        tap("Cracks");
        tap("alertConfirm");
        assertShows("custom_field_answer: Yes");
        assertShows("custom_field_answer: Side street");
        assertShows("custom_field_answer: Debris Cracks");
        tap("privacySwitch");
        // After the tap the switch reads unchecked, and the stored request below is private.
        assertShows("privacySwitch [ ]");

        tap("Submit");
        // The id comes from the submit event, so the server copy fetched below belongs to exactly
        // this request.
        int id = await(RequestSubmitEvent.class).getRequestId();
        driver.waitIdle();
        String stored = storedRequest(id);
        assertTrue(stored, stored.contains("About a metre") && stored.contains("Side street") && stored.contains("Debris"));
        // The stored JSON must mark the request private and must not hold the address from the
        // suggestion test.
        assertTrue(stored, stored.contains("\"is_private\":true") && stored.contains("1955 NE 163rd St") == false);
        // A private request returns home.
        assertTrue(title(), title().startsWith("BaseFragmentActivity"));
        assertShows("Nearby Requests");
    }

    @Test
    public void submitAsASignedInUser() throws Exception {
        openNewRequest(JANE_KEY);
        tap("Parks & Trees");
        tap("Park Maintenance");
        tap("Submit");
        int id = await(RequestSubmitEvent.class).getRequestId();
        driver.waitIdle();
        assertTrue(storedRequest(id).contains("Park Maintenance"));
        // A public request opens its detail screen instead of returning home.
        assertTrue(title(), title().startsWith("RequestDetailsActivityV4 + "));
        assertShows("submitted successfully");
    }

    @Test
    public void submitAsAGuest() throws Exception {
        // With no key, the submit needs an account first.
        openNewRequest(null);
        tap("General Question");
        driver.type("custom_field_edittext", "When is bulk pickup?");
        tap("Submit");
        // The guest registers first; the request then goes out under the new account.
        assertTrue(title(), title().startsWith("RegistrationLauncherV3"));
        driver.type("my_view_editusername", "newbie");
        driver.type("my_view_editemail", "newbie@example.com");
        driver.type("my_view_editpassword", "newpass12");
        tap("Sign up");
        int id = await(RequestSubmitEvent.class).getRequestId();
        driver.waitIdle();
        assertTrue(storedRequest(id).contains("When is bulk pickup?"));
        assertShows("submitted successfully");
    }

    @Test
    public void aMissingRequiredFieldIsRefused() {
        openNewRequest(JANE_KEY);
        openPothole();
        tap("Submit");
        assertShows("Please check the following");
        // Both missing fields are named together in one message.
        assertShows("Is it blocking traffic? is required.  Road type is required.");
        tap("OK");
        tap("Road type");
        tap("Alley");
        tap("Submit");
        assertShows("Is it blocking traffic? is required.");
        // Answering one field drops it from the message, while the other is still named.
        assertFalse(screen().contains("Road type is required."));
    }

    @Test
    public void saveReopenAndDeleteADraft() {
        openNewRequest(JANE_KEY);
        tap("Parks & Trees");
        tap("Fallen Tree");
        // Leaving the form with up keeps it as a draft, which is found under Alerts, then Drafts.
        driver.up();
        tap("Alerts");
        tap("Drafts");
        assertShows("textTitle: Fallen Tree");
        tap("Fallen Tree");
        // Opening the draft restores the form of the chosen type, with its fields.
        assertTrue(title(), title().startsWith("RequestDraftActivity"));
        assertShows("Is it on a power line?");
        tap("deleteDraftButtonLayout");
        assertShows("Delete this draft?");
        tap("alertConfirm");
        // After the delete, the draft list is empty.
        assertShows("You have no saved drafts.");
    }
}

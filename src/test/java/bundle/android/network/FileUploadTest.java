/*
 * Uploads a local file through FileRefService and checks the FileRefEvent: a success carries the
 * new FileRef with its content type and a url under the test server, and that ref can be fetched
 * again by id; a file that does not exist ends in a failed event.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.network.mobileapi.models.events.FileRefEvent;
import bundle.android.network.mobileapi.services.FileRefService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileUploadTest extends ServerTest {

    @Test
    public void anUploadAnswersTheNewFileRef() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        FileRefService.uploadFile(app, photo, "image/jpeg");

        FileRefEvent event = await(FileRefEvent.class);
        assertTrue(event.isSuccessful());
        FileRef ref = event.getModel();
        assertTrue(ref.getId() > 5);
        assertEquals("image/jpeg", ref.getContentType());
        // The url is the server root plus mobile/file_refs/, the new id and /file.
        assertEquals(server.url() + "mobile/file_refs/" + ref.getId() + "/file", ref.getUrl());

        // The file ref is shown again under its own path.
        FileRef shown = new FileRefService(app).getApi().show(ref.getId()).blockingFirst().getResponse();
        // The ref above is fetched with blockingFirst, which waits on the API's observable
        // directly, so no event is awaited.
        assertEquals(ref.getId(), shown.getId());
    }

    @Test
    public void aMissingFileFails() {
        // The path does not exist, so the upload has no file to read.
        FileRefService.uploadFile(app, new File("/nonexistent/photo.jpg"), "image/jpeg");

        assertFalse(await(FileRefEvent.class).isSuccessful());
    }
}

/*
 * Checks the legacy comment service against the test server. The comments helper fetches a
 * request's comments and fails at once unless the list call succeeds, while post sends one comment
 * and returns only the result. Posting needs an API key set on the app first; tests that set none
 * act as a guest. The photo test feeds an upload from FileRefService into a post, together with a
 * FileRef built from JSON.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.model.event.CommentEvent;
import bundle.android.model.event.CommentEvent.CommentResult;
import bundle.android.model.vo.ActivityFeedComment;
import bundle.android.network.legacy.models.CommentWrapper;
import bundle.android.network.legacy.services.CommentService;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.network.mobileapi.models.events.FileRefEvent;
import bundle.android.network.mobileapi.services.FileRefService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class CommentsTest extends ServerTest {

    /**
     * Unwraps the inner list from the event, so every caller gets the success check without
     * repeating it.
     */
    private List<CommentWrapper> comments(int requestId) {
        CommentService.getCommentsList(app, requestId);
        CommentEvent event = await(CommentEvent.class);
        assertEquals(CommentResult.COMMENT_LIST_SUCCESS, event.result);
        return event.comments.comments;
    }

    /**
     * Returns the bare result so tests compare it with CommentResult values; files may be null
     * when nothing is attached.
     */
    private Enum<?> post(int requestId, String text, List<FileRef> files) {
        CommentService.postComment(app, requestId, text, files);
        return await(CommentEvent.class).result;
    }

    @Test
    public void commentsListInTheOrderWritten() {
        List<CommentWrapper> comments = comments(5003);

        assertEquals(3, comments.size());
        ActivityFeedComment first = comments.get(0).comment;
        assertEquals("Thanks for the report, it is on our list.", first.getComment_text());
        assertTrue(first.isIs_gov());
        // Only the third comment carries an attachment.
        assertEquals(1, comments.get(2).comment.getAttachments().size());
    }

    @Test
    public void aSignedInUsersCommentIsAdded() {
        app.setApiKey(JANE_KEY);

        assertEquals(CommentResult.COMMENT_POST_SUCCESS, post(5006, "Still overflowing.", null));
        List<CommentWrapper> comments = comments(5006);
        // The new comment is expected last, as comments come back in the order written.
        ActivityFeedComment last = comments.get(comments.size() - 1).comment;
        assertEquals("Still overflowing.", last.getComment_text());
        assertEquals("jdoe", last.getUsername());
        assertTrue(last.isIs_user_comment());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        app.setApiKey(JANE_KEY);

        // Whitespace alone counts as empty: two spaces are refused.
        assertEquals(CommentResult.COMMENT_POST_FAILED, post(5006, "  ", null));
    }

    @Test
    public void aGuestCannotComment() {
        assertEquals(CommentResult.COMMENT_POST_FAILED, post(5006, "Hello", null));
        // Fetching afterwards checks that the refused post left nothing behind.
        assertFalse(comments(5006).stream().anyMatch(c -> "Hello".equals(c.comment.getComment_text())));
    }

    @Test
    public void anUploadedPhotoGoesWithTheComment() throws Exception {
        app.setApiKey(JANE_KEY);
        // A four-byte temporary file is enough for the upload; its content is not checked.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        FileRefService.uploadFile(app, photo, "image/png");
        FileRefEvent upload = await(FileRefEvent.class);
        assertTrue(upload.isSuccessful());

        // A second file, stored before, goes with it too.
        FileRef stored = new com.google.gson.Gson().fromJson("{\"id\":1}", FileRef.class);
        // The FileRef built from JSON carries only id 1, pointing at a stored file without a
        // second upload.
        assertEquals(CommentResult.COMMENT_POST_SUCCESS, post(5009, "Photo attached.", List.of(upload.getModel(), stored)));
        List<CommentWrapper> comments = comments(5009);
        ActivityFeedComment last = comments.get(comments.size() - 1).comment;
        assertEquals(2, last.getAttachments().size());
        // Attachments come back in the order the files were passed.
        assertEquals(upload.getModel().getId(), last.getAttachments().get(0).attachment.getId());
        assertEquals(1, last.getAttachments().get(1).attachment.getId());
    }
}

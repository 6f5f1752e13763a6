/*
 * Uploads a local file as a multipart form part and reports the returned file reference through a
 * CustomObserver carrying a FileRefEvent. It also declares a lookup of one file reference by id.
 * The static helper builds a new service and api for each upload and runs the request on
 * Schedulers.io.
 */
package bundle.android.network.mobileapi.services;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import bundle.android.PublicStuffApplication;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.network.mobileapi.models.Result;
import bundle.android.network.mobileapi.models.events.FileRefEvent;
import bundle.android.network.mobileapi.services.utils.CustomObserver;
import bundle.android.network.mobileapi.services.utils.RestClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public class FileRefService extends AbstractService {
    private static final String PATH = "file_refs";
    private static final String TAG = FileRefService.class.getSimpleName();

    private FileRefApi mFileRefApi;

    public FileRefService(PublicStuffApplication app) {
        super();
        // The proxy is created once per service instance and shared by every method of FileRefApi.
        mFileRefApi = RestClient.getRestAdapter(app).create(FileRefApi.class);
    }

    public FileRefApi getApi() {
        return mFileRefApi;
    }

    /**
     * imageType is the media type of the file, such as "image/jpeg"; MediaType.parse yields null
     * for a malformed string, and the part is then sent without a content type.
     */
    public static void uploadFile(Context context, File file, String imageType) {
        PublicStuffApplication app = (PublicStuffApplication) context.getApplicationContext();
        FileRefService fs = new FileRefService(app);

        RequestBody requestFile = RequestBody.create(
                MediaType.parse(imageType), file);
        // The server receives the file under the form field "uploadedfile", with the local file
        // name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadedfile",
                file.getName(), requestFile);

        FileRefApi api = fs.getApi();
        // The observer's callbacks run on an io thread, not the Android main thread.
        api.create(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver(app, new FileRefEvent()));
    }

    public interface FileRefApi {
        /**
         * Resolves to file_refs/<id>; the static helper in this class does not call it.
         */
        @GET(PATH + "/{id}")
        Observable<Result<FileRef>> show(@Path("id") int id);

        @Multipart
        @POST(PATH)
        Observable<Result<FileRef>> create(@Part MultipartBody.Part file);
    }
}

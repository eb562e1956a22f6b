/*
 * Declares the multipart upload endpoints used through LegacyApiClient. Each sends file parts in
 * the request body plus a MediaToken query parameter, and emits the server's parsed reply when
 * subscribed.
 */
package garbezo.e_watch.api;

import okhttp3.MultipartBody;

import rx.Observable;

import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.UpLoadVideoResult;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadService {

    @Multipart
    @POST("user/upload")
    Observable<CommonResult> uploadFile(@Part MultipartBody.Part filePart,
                                       @Query("MediaToken") String accessToken);

    @Multipart
    @POST("event/mulupload")
    Observable<CommonResult> uploadMultipleFiles(@Part List<MultipartBody.Part> parts,
                                   @Query("MediaToken") String mediaToken);

    /**
     * Puts query values first and parts last, unlike the other two methods. Retrofit matches
     * arguments by annotation, not by position.
     */
    @Multipart
    @POST("shop/uploadvideo")
    Observable<UpLoadVideoResult> uploadVideo(
                                @Query("ShopUUID") String ShopUUID,
                                @Query("MediaToken") String mediaToken,
                               @Part List<MultipartBody.Part> parts);
}

/*
 * Builds a second Retrofit singleton that talks to the stored server IP on the fixed port 9000 and
 * exposes the multipart upload endpoints through uploadService. It mirrors ApiClient's setup, with
 * 25-second timeouts and a header interceptor that asks for keep-alive and any response type. It
 * also registers the same network-level cache interceptor. The base URL is fixed when the class is
 * initialized, and the class offers no method to rebuild the client afterwards.
 */
package garbezo.e_watch.api;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import garbezo.e_watch.App;
import garbezo.e_watch.base.util.NetworkUtils;
import garbezo.e_watch.base.util.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LegacyApiClient {
    /**
     * Read only by the constructor, which runs once, so assigning this field later does not change
     * where the existing client sends uploads.
     */
    public static String baseUrl = "http://" + PreferenceStore.getServerAddress().getIp() + ":9000/";
    /**
     * Public, so other code can create further services on the same client and base URL.
     */
    public Retrofit retrofit;

    /**
     * Private, so the only instance comes from SingletonHolder. headerInterceptor is set before
     * this body runs because field initializers run first.
     */
    private LegacyApiClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        File cacheFile = new File(App.getContext().getCacheDir(), "cache");
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb

        // 25 * 1000 ms = 25 s for each of the connect, read and write timeouts, longer than the 16
        // s used by ApiClient.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(25 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(25 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(25 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(cache).build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                .serializeNulls()
                .create();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        // uploadService is declared below without an initializer, so this assignment is the value
        // callers see.
        uploadService = retrofit.create(UploadService.class);

    }

    /**
     * Holder idiom as in ApiClient: the instance is created on the first getInstance call, and
     * only once.
     */
    private static class SingletonHolder {
        private static final LegacyApiClient INSTANCE = new LegacyApiClient();
    }

    public static LegacyApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 视屏/图像上传接口
     */
    public UploadService uploadService;

    /**
     * Adds keep-alive and Accept headers to each request.
     */
    Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request newRequest = request
                    .newBuilder()
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept", "*/*")
                    .build();

            return chain.proceed(newRequest);
        }
    };


    /**
     * Provide CacheControl Interceptor for offline caching
     */
    class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Same logic as ApiClient's CacheInterceptor: offline requests are forced to the
            // cache, and responses get Cache-Control rewritten according to connectivity.
            if (!NetworkUtils.isNetworkConnected(App.getContext())) {
                request = request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build();
            }

            Response response = chain.proceed(request);
            if (NetworkUtils.isNetworkConnected(App.getContext())) {
                String cacheControl = request.cacheControl().toString();
                return response
                        .newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 2419200 seconds allows cached responses up to 28 days stale.
                return response
                        .newBuilder()
                        .header("Cache-Control",
                                "public, only-if-cached, max-stale=2419200")
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }
}

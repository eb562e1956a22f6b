/*
 * Builds the app's single Retrofit client for the main server; callers reach its ApiService
 * through getInstance().apiService. The base URL is assembled from the stored server IP and port
 * once, when the class is first initialized. setBaseUrl later rebuilds the OkHttp client, Gson
 * converter and Retrofit instance around a new URL while keeping the existing disk cache. Every
 * request passes through the JSON header interceptor and a logging interceptor, then the
 * network-level cache interceptor, which rewrites Cache-Control depending on connectivity.
 */
package garbezo.e_watch.api;

import android.support.annotation.NonNull;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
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

public class ApiClient {

    /**
     * Evaluated once during class initialization, so later changes to the stored server address
     * are not picked up here. Retrofit requires a trailing slash on the base URL, and the
     * concatenation supplies it.
     */
    private static String baseUrl = "http://" + PreferenceStore.getServerAddress().getIp()+":"+PreferenceStore.getServerAddress().getPort()+"/";
    /**
     * Replaced by setBaseUrl, so an ApiService reference held from before a switch keeps calling
     * the old server. Read it from the instance at call time.
     */
    public ApiService apiService;

    private Retrofit retrofit;

    /**
     * Private, so the only instance comes from SingletonHolder. jsonHeaderInterceptor is already
     * set here because instance field initializers run before the constructor body, whatever their
     * textual position.
     */
    private ApiClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);// change this if necessary for other levels.


        File cacheFile = new File(App.getContext().getCacheDir(), "cache");
        // 1024 * 1024 * 100 = 104,857,600 bytes of HTTP response cache under the app's cache
        // directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb

        // Application interceptors run in the order added, so the logger sees the Content-Type
        // header already attached. Each timeout is 16 * 1000 ms = 16 s. The cache interceptor is
        // registered at network level, so it rewrites responses before OkHttp decides whether to
        // store them.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(16 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(16 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(16 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(jsonHeaderInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(cache).build();

        // Dates are parsed and written with a colon before the milliseconds. serializeNulls makes
        // null fields of command objects go out as explicit JSON nulls instead of being dropped.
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

        apiService = retrofit.create(ApiService.class);

    }

    /**
     * The parameter shadows the static baseUrl, which stays unchanged. The whole client is rebuilt
     * with the same settings as the constructor, and this is returned for chaining.
     */
    public ApiClient setBaseUrl(String baseUrl) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);// change this if necessary for other levels.


        // The cache opened by the constructor is kept: a second one on the same directory would
        // leave the first open and share its journal.
        Cache cache = ((OkHttpClient) retrofit.callFactory()).cache();

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(16 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(16 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(16 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(jsonHeaderInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(cache)
                .build();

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

        apiService = retrofit.create(ApiService.class);

        return this;

    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * ApiClient is constructed lazily and only once.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adds a JSON Content-Type header to each request.
     */
    private Interceptor jsonHeaderInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request newRequest = request
                    .newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .build();

            return chain.proceed(newRequest);
        }
    };


    /**
     * Provide CacheControl Interceptor for offline caching
     */
    class CacheInterceptor implements Interceptor {
        /**
         * Runs as a network interceptor, between OkHttp's cache and the connection.
         */
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, the request is rewritten to FORCE_CACHE, which forbids the network and
            // accepts a cached response however stale.
            if (!NetworkUtils.isNetworkConnected(App.getContext())) {
                request = request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build();
            }

            Response response = chain.proceed(request);
            // Connectivity is checked again after the call, so the branch follows the state when
            // the response arrives, not when the request left.
            if (NetworkUtils.isNetworkConnected(App.getContext())) {
                String cacheControl = request.cacheControl().toString();
                return response
                        .newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // max-stale=2419200 seconds is 28 days (2419200 / 86400).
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

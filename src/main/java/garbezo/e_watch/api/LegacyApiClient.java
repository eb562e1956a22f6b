package garbezo.e_watch.api;

import b.Interceptor;
import b.OkHttpClient;
import b.Request;
import b.Response;
import b.Cache;
import b.b.HttpLoggingInterceptor;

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
    public static String baseUrl = "http://" + PreferenceStore.getServerAddress().getIp() + ":9000/";
    public Retrofit retrofit;

    private LegacyApiClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        File cacheFile = new File(App.getContext().getCacheDir(), "cache");
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb

        OkHttpClient client = new OkHttpClient.Builder()
                .c(true)
                .a(25 * 1000, TimeUnit.MILLISECONDS)
                .b(25 * 1000, TimeUnit.MILLISECONDS)
                .c(25 * 1000, TimeUnit.MILLISECONDS)
                .a(headerInterceptor)
                .b(new CacheInterceptor())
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

        uploadService = retrofit.create(UploadService.class);

    }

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
                    .b("Connection", "keep-alive")
                    .b("Accept", "*/*")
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
            if (!NetworkUtils.isNetworkConnected(App.getContext())) {
                request = request.newBuilder().a(b.d_2.b_4).build();
            }

            Response response = chain.proceed(request);
            if (NetworkUtils.isNetworkConnected(App.getContext())) {
                String cacheControl = request.f().toString();
                return response
                        .newBuilder()
                        .a("Cache-Control", cacheControl)
                        .b("Pragma")
                        .build();
            } else {
                return response
                        .newBuilder()
                        .a("Cache-Control",
                                "public, only-if-cached, max-stale=2419200")
                        .b("Pragma")
                        .build();
            }
        }
    }
}

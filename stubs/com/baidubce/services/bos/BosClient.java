// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): bucket check and creation, puts with progress, and presigned GET addresses, over HTTP
// against the endpoint (path style /v1/<bucket>/<key>, requests signed with bce-auth-v1).
package com.baidubce.services.bos;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BosClient {
    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    public boolean doesBucketExist(String bucketName) {
        HttpURLConnection connection = open("HEAD", "/v1/" + bucketName);
        int status = status(connection);
        // Only 404 gives false here and any other non-2xx status throws, whereas the SDK answers
        // true on 403 too, where the bucket exists but the caller may not reach it.
        if (status == 404) {
            return false;
        }
        check(connection, status);
        return true;
    }

    public void createBucket(String bucketName) {
        HttpURLConnection connection = open("PUT", "/v1/" + bucketName);
        connection.setFixedLengthStreamingMode(0);
        check(connection, status(connection));
    }

    @SuppressWarnings("unchecked")
    public PutObjectResponse putObject(PutObjectRequest request) {
        HttpURLConnection connection = open("PUT", "/v1/" + request.getBucketName() + "/" + request.getKey());
        long total = request.getFile().length();
        connection.setFixedLengthStreamingMode(total);
        if (request.getObjectMetadata().getContentType() != null) {
            connection.setRequestProperty("Content-Type", request.getObjectMetadata().getContentType());
        }
        BosProgressCallback<PutObjectRequest> callback = request.getProgressCallback();
        try (InputStream in = new FileInputStream(request.getFile()); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent += n;
                if (callback != null) {
                    callback.onProgress(request, sent, total);
                }
            }
        } catch (IOException e) {
            throw new BceClientException("Unable to upload " + request.getFile(), e);
        }
        check(connection, status(connection));
        return new PutObjectResponse(connection.getHeaderField("ETag"));
    }

    /**
     * A GET address of the object that works without credentials until it expires.
     */
    public URL generatePresignedUrl(String bucketName, String key, int expirationInSeconds) {
        String path = "/v1/" + bucketName + "/" + key;
        try {
            return new URL(config.endpoint + path + "?authorization="
                    + URLEncoder.encode(authorization("GET", path, expirationInSeconds), "UTF-8"));
        } catch (IOException e) {
            throw new BceClientException("Bad endpoint " + config.endpoint, e);
        }
    }

    /**
     * Each call makes a single attempt, unlike the SDK, whose default retry policy repeats failed
     * requests.
     */
    private HttpURLConnection open(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.endpoint + path).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(method.equals("PUT"));
            connection.setConnectTimeout(config.connectionTimeoutInMillis);
            connection.setReadTimeout(config.socketTimeoutInMillis);
            connection.setRequestProperty("Authorization", authorization(method, path, 1800));
            return connection;
        } catch (IOException e) {
            throw new BceClientException("Unable to reach " + config.endpoint, e);
        }
    }

    private static int status(HttpURLConnection connection) {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new BceClientException("Unable to reach " + connection.getURL(), e);
        }
    }

    private static void check(HttpURLConnection connection, int status) {
        if (status / 100 == 2) {
            return;
        }
        String body = "";
        try (InputStream error = connection.getErrorStream()) {
            if (error != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int b; (b = error.read()) >= 0; ) bytes.write(b);
                body = bytes.toString("UTF-8");
            }
        } catch (IOException ignored) {
            // the status alone is the answer
        }
        // The message is the status and raw body after "BOS answered", where the SDK reads the
        // error code and message from the JSON body.
        throw new BceServiceException(status, "BOS answered " + status + " " + body);
    }

    /** bce-auth-v1/{ak}/{timestamp}/{expiration}/host/{signature} */
    private String authorization(String method, String path, int expirationInSeconds) {
        String prefix = "bce-auth-v1/" + config.credentials.getAccessKeyId() + "/"
                + Instant.now().truncatedTo(ChronoUnit.SECONDS) + "/" + expirationInSeconds;
        String host = config.endpoint.replaceFirst("^[a-z]+://", "");
        String signingKey = hmac(config.credentials.getSecretKey(), prefix);
        String signature = hmac(signingKey, method + "\n" + path + "\n\nhost:" + host);
        return prefix + "/host/" + signature;
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Uploads local files to Aliyun OSS for JavaScript and reports progress, file details and EXIF
 * back. One OSS client, built in the constructor from the key fields, the endpoint and the timeout
 * and retry settings, serves every upload. uploadObject starts an asynchronous put, emits progress
 * events while it runs and settles the caller's promise from the completion callback. Each running
 * task stays in tasks under its file path until it finishes or stopAll cancels it.
 */
package com.zalrobex.artgallery.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliyunOSSModule extends ReactContextBaseJavaModule {

    private String accessKey = "YOUR_ACCESS_KEY_ID";
    private String secretKey = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Read from the oss.endpoint system property when the module is created, falling back to the
     * Beijing endpoint when it is unset.
     */
    private String endPoint = System.getProperty("oss.endpoint", "https://oss-cn-beijing.aliyuncs.com");
    private OSS oss;
    /**
     * Keyed by fileUrl, so uploading the same path twice overwrites the first task's entry.
     * ConcurrentHashMap iteration in stopAll does not throw ConcurrentModificationException when
     * callbacks remove entries.
     */
    Map<String, OSSAsyncTask> tasks = new ConcurrentHashMap<String, OSSAsyncTask>();

    public AliyunOSSModule(ReactApplicationContext context) {
        super(context);
        initOSS();
    }

    private void initOSS() {
        // The key fields are read only here, during construction, so changing them later has no
        // effect on the client.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKey, secretKey);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数
        // Built once; every uploadObject call shares this client and its limit of 5 concurrent
        // requests.
        oss = new OSSClient(super.getReactApplicationContext(), endPoint, credentialProvider, conf);
    }

    /**
     * @return the name of this module. This will be the name used to {@code require()} this module
     * from javascript.
     */
    @Override
    public String getName() {
        return "AliyunOSS";
    }

    @ReactMethod
    public void uploadObject(ReadableMap options, final Promise promise) {

        // fileUrl is a local file path: it is the upload source, the decode and hash input, the
        // progress event's url and the tasks key.
        final String fileUrl = options.getString("fileUrl");
        String objectKey = options.getString("objectKey");
        String bucketName = options.getString("bucketName");

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, fileUrl);
        // 百分比控制
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Next progress threshold: starts at 2% and rises by 4% per emitted event, not to the
            // next mark above the current fraction.
            float part = 0.02f;

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("url", fileUrl);
                writableMap.putString("totalByteSent", "" + currentSize);
                writableMap.putString("totalBytesExpectedToSend", "" + totalSize);
                Log.d(this.getClass().getName(), "上传进度" + currentSize + "  ,,  " + totalSize);
                // A totalSize of 0 gives NaN when currentSize is also 0, so no event fires, and
                // Infinity otherwise, so one does.
                float fraction = (float) currentSize / totalSize;
                Log.d(this.getClass().getName(), fraction + "");
                // Steady progress emits near 2%, 6%, 10% and so on. A jump from 1% to 50% emits on
                // that call and on each later call until part passes the fraction: 0.50 then 0.51
                // both emit while part moves to 0.06 and 0.10. Past 0.999 every callback emits,
                // whatever part is.
                if (fraction > part || fraction > 0.999f) {
                    Log.d(this.getClass().getName(), "发送事件。。。。。" + fraction + "   " + part);
                    part += 0.04f;
                    // One event name serves every upload; JS tells uploads apart by the url field,
                    // and byte counts arrive as strings.
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("OSSUploadingProgress", writableMap);
                }
            }
        });

        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                WritableMap writableMap = Arguments.createMap();
                // Size and Date are the file's length in bytes and its last-modified time in epoch
                // milliseconds, both sent as strings.
                File uploadFile = new File(request.getUploadFilePath());
                // Height and Width come from decoding fileUrl; a file that doesn't decode as an
                // image has neither.
                Bitmap bitmap = BitmapFactory.decodeFile(fileUrl);
                writableMap.putString("Size", uploadFile.length() + "");
                writableMap.putString("Date", uploadFile.lastModified() + "");
                if (bitmap != null) {
                    writableMap.putInt("Height", bitmap.getHeight());
                    writableMap.putInt("Width", bitmap.getWidth());
                }
                // Hashing failures are only logged, so the result then has no MD5 key.
                try {
                    //生成文件摘要
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    //根据传入的文件的路径获取摘要
                    FileInputStream fis = new FileInputStream(uploadFile);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = fis.read(buffer, 0, 1024)) != -1) {
                        md5.update(buffer, 0, len);
                    }
                    fis.close();
                    // Signum 1 keeps the value positive, and toString(16) drops leading zeros, so
                    // a digest starting with byte 0x0a yields text starting with "a" that is
                    // shorter than 32 characters.
                    BigInteger bigint = new BigInteger(1, md5.digest());
                    writableMap.putString("MD5", bigint.toString(16));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                WritableMap metadata = Arguments.createMap();
                // An unreadable file leaves metadata as an empty map without the exif key; tags
                // the file lacks come back from getAttribute as null.
                try {
                    WritableMap exif = Arguments.createMap();
                    ExifInterface exifInterface = new ExifInterface(request.getUploadFilePath());
                    exif.putString("DateTime", exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
                    exif.putString("DateTimeDigitized", exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
                    exif.putString("DateTimeOriginal", exifInterface.getAttribute("DateTimeOriginal"));
                    exif.putString("Make", exifInterface.getAttribute(ExifInterface.TAG_MAKE));
                    exif.putString("Model", exifInterface.getAttribute(ExifInterface.TAG_MODEL));
                    exif.putString("Orientation", exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
                    exif.putString("ExposureTime", exifInterface.getAttribute("ExposureTime"));
                    metadata.putMap("exif", exif);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The resolved value is a two-element array: file details first, then metadata.
                WritableArray writableArray = Arguments.createArray();
                writableArray.pushMap(writableMap);
                writableArray.pushMap(metadata);

                promise.resolve(writableArray);
                tasks.remove(fileUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                    // A client-side error takes precedence and rejects with the fixed code
                    // "100089"; a service error rejects with the OSS error code instead.
                    promise.reject("100089", clientException.getMessage(), clientException);
                } else if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    promise.reject(serviceException.getErrorCode(), serviceException.getMessage(), serviceException);
                }
                // Removed on failure as on success, so finished uploads don't stay in the map.
                tasks.remove(fileUrl);
            }
        });
        // Stored after the request starts; the completion callbacks remove it by the same fileUrl
        // key.
        tasks.put(fileUrl, task);
    }


    @ReactMethod
    public void pauseAll(final Promise promise) {
        // Behaves exactly like stopAll: tasks are cancelled and forgotten, not paused, and nothing
        // here resumes them.
        stopAll(promise);
    }


    @ReactMethod
    public void stopAll(final Promise promise) {
        Log.d(this.getClass().getName(), "取消所有任务");
        // Each listed task is cancelled; the null check covers an entry that a completion callback
        // removes between reading the keys and calling get.
        for (String key : tasks.keySet()) {
            Log.d(this.getClass().getName(), "当前任务列表:" + key);
            OSSAsyncTask task = tasks.get(key);
            if (task != null) {
                task.cancel();
            }
        }
        // Clearing drops every entry, so a later completion of a cancelled task finds nothing to
        // remove; the promise then resolves with an empty map.
        tasks.clear();
        promise.resolve(Arguments.createMap());
    }
}

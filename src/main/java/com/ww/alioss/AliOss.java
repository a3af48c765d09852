/*
 * Sets up a shared Alibaba Cloud OSS client that authenticates with temporary STS credentials,
 * uploads byte arrays or local files in the background, and builds object keys and public URLs.
 * init must run first. It applies the host, ACL, authentication type and connection limits, then
 * loads any STS bean held by the application and installs a token getter if that bean has not yet
 * expired. The public upload methods first call the two-argument validateToken. That method either
 * reuses the cached expiration or fetches new credentials over HTTP, stores them, and installs a
 * fresh token getter before the private asyncUpload overloads hand the work to the SDK. The static
 * expiration and ossBean fields are shared by all of these paths.
 */
package com.ww.alioss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.ww.entity.STS;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.TelvoNoApp;

import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * 阿里云工具类
 */
public class AliOss {

    /**
     * Results of the two-argument validateToken. onSuccess gets the expiration in epoch seconds.
     * onFail runs when the HTTP request fails or the server gives no credentials.
     */
    public interface GetTokenCallBack {
        /**
         * Runs on the caller's thread when the cached credentials are still valid, or from the
         * HTTP listener after a refresh.
         */
        void onSuccess(long expiration);

        void onFail();
    }

    public static final String CONTENT_TYPE_JPG = "image/jpg";

    /**
     * Obtained once when the class loads and shared by every method here. The global settings and
     * token getters set on it apply to every bucket fetched from it later.
     */
    public static OSSService ossService = OSSServiceProvider.getService();
    // 凭证过期时间
    public static long expiration = 0;

    public static final String CONTENT_TYPE_PNG = "image/png";
    /**
     * Latest STS credentials. init fills it from the application instance, and a successful
     * refresh replaces it.
     */
    private static STS ossBean;

    /**
     * 阿里云配置
     *
     */
    public static void init() {

        ossService.setApplicationContext(TelvoNoApp.getInstance());
        ossService.setGlobalDefaultHostId("oss-cn-hangzhou.aliyuncs.com");
        ossService.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);
        ossService.setAuthenticationType(AuthenticationType.FEDERATION_TOKEN);
        // currentTimeMillis divided by 1000 gives epoch seconds. The value is captured only when
        // init runs.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);// 设置自签名是要使用的时间为自己的手机时间
        ClientConfiguration conf = new ClientConfiguration();
        // 5 * 60 * 1000 = 300000 ms, which is five minutes. The socket timeout below uses the same
        // value.
        conf.setConnectTimeout(5 * 60 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 60 * 1000); // socket超时
        conf.setMaxConnections(50); // 最大连接数
        conf.setMaxConcurrentTaskNum(15); // 最大并发请求数
        ossService.setClientConfiguration(conf);

        // May be null when the application holds no credentials. In that case no token getter is
        // installed here, expiration stays 0, and the first upload triggers a request.
        ossBean = TelvoNoApp.getInstance().ossBean;

        if (ossBean != null) {

            // The parsed value is compared with current epoch seconds in validateToken, so the
            // expiration string is read as epoch seconds.
            expiration = WWUitls.string2Long(ossBean.getCredentials().getExpiration());

            // validateToken() returns true when the credentials have expired, so the negation
            // installs a getter only while they are still valid. Example: expiration 1000 and now
            // 999 give false here, and the getter is installed.
            if (!validateToken()) {
                // Captured in a final local so the anonymous getter keeps this bean, even after a
                // refresh replaces the static ossBean.
                final STS bean = ossBean;
                ossService.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        // A new token is built from the captured bean each time the SDK asks for
                        // one, and its expiration is parsed again from the credentials string.
                        OSSFederationToken token = new OSSFederationToken(bean.getCredentials().getAccessKeyId(),
                                bean.getCredentials().getAccessKeySecret(), bean.getCredentials()
                                .getSecurityToken(), WWUitls.string2Long(bean.getCredentials()
                                .getExpiration()));
                        return token;
                    }
                });
            }

        }

    }

    /**
     * 凭证已过期、需要更新时返回true
     *
     * @return
     */
    public static boolean validateToken() {
        // True when now is at or past expiration. Because expiration starts at 0, every check
        // returns true until credentials are loaded. Example: expiration 500 and now 500 gives
        // true, so a refresh is needed.
        return (System.currentTimeMillis() / 1000) >= expiration;
    }

    /**
     * 验证凭证，不需要更新直接返回过期时间。需要更新会去请求新的凭证
     *
     * @param callBack
     */
    public static void validateToken(final Context context, final GetTokenCallBack callBack) {
        // Expired credentials trigger an asynchronous request. Otherwise onSuccess is called at
        // once with the cached expiration.
        if (validateToken()) {

            WWHttpUtils.requestStsIndex(context, new WWHttpRequestCompleteListener() {

                @Override
                public void onRequestSuccess(ResponseMsg responseMsg) {

                    // If responseMsg is null, getResult() is not 1, or the body is null, onFail is
                    // called.
                    if (responseMsg != null) {
                        String data = responseMsg.getResponse();

                        if (responseMsg.getResult() == 1) {
                            if (data != null) {

                                // The parsed bean is stored both here and on the application
                                // instance, so a later init sees the new credentials.
                                final STS bean = WWJsonUtils.STSJsonUtil(data);
                                ossBean = bean;
                                TelvoNoApp.getInstance().ossBean = bean;
                                // Updating the shared expiration makes later validateToken calls
                                // skip the request until this time is reached.
                                expiration = WWUitls.string2Long(bean.getCredentials().getExpiration());
                                // Replaces the global getter installed by init or by an earlier
                                // refresh, capturing the newly parsed bean.
                                ossService.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {
                                    @Override
                                    public OSSFederationToken getFederationToken() {
                                        OSSFederationToken token = new OSSFederationToken(bean
                                                .getCredentials().getAccessKeyId(), bean.getCredentials()
                                                .getAccessKeySecret(), bean.getCredentials()
                                                .getSecurityToken(), WWUitls.string2Long(bean.getCredentials()
                                                .getExpiration()));
                                        return token;
                                    }
                                });
                                // The return keeps the success path from falling through to onFail
                                // below.
                                callBack.onSuccess(expiration);
                                return;
                            }

                        }
                    }
                    // Reached when responseMsg is null, when the result is not 1, or when the
                    // response body is null.
                    callBack.onFail();

                }

                @Override
                public void onRequestStart() {

                }

                @Override
                public void onRequestFail(int errorCode) {
                    // The error code is dropped; the caller only learns that the request failed.
                    callBack.onFail();
                }
            });

        } else {
            callBack.onSuccess(expiration);
        }
    }

    /**
     * 异步数据上传带判断凭证
     *
     * @param context
     * @param bucketName
     * @param saveFileName
     * @param dataToUpload
     * @param contentType
     * @param callback
     */
    public static void asyncUploadByData(Context context, final String bucketName, final String saveFileName,
                                         final byte[] dataToUpload, final String contentType, final SaveCallback callback) {
        // The upload starts only after the credentials check succeeds. On failure, the
        // SaveCallback receives an empty object key and a null exception.
        validateToken(context, new GetTokenCallBack() {

            @Override
            public void onSuccess(long expiration) {
                asyncUpload(bucketName, saveFileName, dataToUpload, contentType, callback);
            }

            @Override
            public void onFail() {
                callback.onFailure("", null);
            }

        });
    }

    /**
     * 异步文件路径上传带判断凭证
     *
     * @param context
     * @param bucketName
     * @param saveFileName
     * @param filePath
     * @param contentType
     * @param callback
     */
    public static void asyncUploadByPath(Context context, final String bucketName, final String saveFileName,
                                         final String filePath, final String contentType, final SaveCallback callback) {
        // Same flow as asyncUploadByData, but the upload reads from a local file path instead of
        // memory.
        validateToken(context, new GetTokenCallBack() {

            @Override
            public void onSuccess(long expiration) {
                asyncUpload(bucketName, saveFileName, filePath, contentType, callback);
            }

            @Override
            public void onFail() {
                callback.onFailure("", null);
            }
        });
    }

    /**
     * 异步上传字节数组
     *
     * @param bucketName
     * @param saveFileName
     * @param contentType
     * @param dataToUpload
     * @param callback
     */
    private static void asyncUpload(String bucketName, String saveFileName, byte[] dataToUpload, String contentType,
                                    SaveCallback callback) {
        // The bucket inherits the global host, ACL and token getter configured on ossService.
        final OSSBucket bucket = ossService.getOssBucket(bucketName);

        OSSData data = ossService.getOssData(bucket, saveFileName);
        data.setData(dataToUpload, contentType);
        // Returns at once; the outcome reaches the caller only through the SaveCallback.
        data.uploadInBackground(callback);

    }

    /**
     * 异步上传文件
     *
     * @param bucketName   存储桶
     * @param saveFileName 保存的名称
     * @param filePath     图片路径
     * @param contentType  内容类型
     * @param callback
     */
    private static void asyncUpload(String bucketName, final String saveFileName, final String filePath,
                                    final String contentType, final SaveCallback callback) {

        final OSSBucket bucket = ossService.getOssBucket(bucketName);

        final OSSFile ossFile = ossService.getOssFile(bucket, saveFileName);
        try {
            // Throws FileNotFoundException when the path cannot be opened. That case is reported
            // through onFailure with saveFileName, so the caller can tell which upload failed.
            ossFile.setUploadFilePath(filePath, contentType);

            ossFile.uploadInBackground(callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onFailure(saveFileName, null);
        }

    }

    // ————————————————上传的路径配置————————————————————

    /**
     * 头像上传保存路径
     *
     * @param uid
     * @return
     */
    public static String getUserAvatarFileName(String uid) {
        // Builds a key of the form user/avatar/<uid>/<32 hex chars>.jpg. The random UUID gives
        // each call a new key, so repeated uploads for one user do not reuse a name. Example: uid
        // "42" gives user/avatar/42/<uuid>.jpg.
        return String.format("user/avatar/%1$s/%2$s", uid, getUUIDNameJpeg());
    }

    /**
     * 身份证图片上传
     *
     * @param userid
     * @return
     */
    public static String getUserIdCardImageFileName(String userid) {
        return String.format("user/idimage/%1$s/%2$s", userid, getUUIDNameJpeg());
    }

    /**
     * 用户分享图片保存路径
     *
     * @param userid
     * @return
     */
    public static String getUserShareFileName(String userid) {
        return String.format("user/share/%1$s/%2$s", userid, getUUIDNameJpeg());
    }

    /**
     * 问答图片保存路径
     *
     * @return
     */
    public static String getAnswerImageFileName() {
        // The folder is today's date in yyyy-MM-dd form, taken from the device clock, giving
        // tmp/<date>/<uuid>.jpg.
        return String.format("tmp/%1$s/%2$s", WWUitls.getNowDate("yyyy-MM-dd"), getUUIDNameJpeg());
    }

    /**
     * 房产图片
     *
     * @return
     */
    public static String getUserHouseImageFileName() {
        // The middle path segment is always the literal 0, not a user id.
        return String.format("user/detail_image/%1$s/%2$s", 0, getUUIDNameJpeg());
    }

    /**
     * 用户凭证保存路径
     *
     * @param id
     * @return
     */

    public static String getUserPingZhengImageFileName(String id) {
        return String.format("user/task_proof/%1$s/%2$s", id, getUUIDNameJpeg());
    }

    // ———————————————————————————————————————

    /**
     * 获取图片路径
     *
     * @param fileName
     * @return
     */
    public static String getObjectUrl(String fileName) {
        // Uses the fixed bucket name from OSSBucketConfig.
        return getObjectUrl(OSSBucketConfig.BUCKET, fileName);
    }

    /**
     * 获取jpg文件名称
     *
     * @return
     */
    public static String getUUIDNameJpeg() {
        // A UUID string has 36 characters, including 4 hyphens. Removing the hyphens leaves 32 hex
        // characters, and ".jpg" is appended.
        return String.format("%1$s.jpg", UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * 获取阿里云OSS文件地址
     *
     * @param bucketName
     * @param fileName
     * @return
     */
    public static String getObjectUrl(String bucketName, String fileName) {
        // TextUtils.isEmpty is true for both null and "", so either input returns "" instead of a
        // URL.
        if (TextUtils.isEmpty(fileName))
            return "";
        return String.format("http://%1$s.oss.aliyuncs.com/%2$s", bucketName, fileName);
    }

}

/*
 * Sends form POST requests through OkHttpUtils and reports each result to an HttpCallback as
 * (requestId, returnCode, text). returnCode is SUCCESS or another 90x code, or the "code" value
 * from the server response. Every request is signed by getSign, which adds a random token and a
 * signature to the parameters. uploadImage compresses each file on its own background thread and
 * passes the saved path back through uploadHandler. It then uploads each file in a separate
 * request and fires the callback with the full URL list once all uploads have succeeded. Batch
 * state lives in the upload* fields, so starting a new batch overwrites the one in progress on the
 * same instance.
 */
package com.garvalio.baseframe.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvalio.baseframe.mail.MailTool;
import com.garvalio.baseframe.okhttp.builder.PostFormBuilder;
import com.garvalio.baseframe.okhttp.callback.StringCallback;
import com.garvalio.baseframe.utils.EncryptUtils;
import com.garvalio.baseframe.utils.FileUtils;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.MapUtils;
import com.garvalio.baseframe.utils.NetUtils;
import com.garvalio.baseframe.utils.PictureUtils;
import com.garvalio.baseframe.utils.StringUtils;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: POST/图片上传
 */
public class HttpManager {

    /**
     * 成功
     */
    public static final int SUCCESS = 900;
    /**
     * URL错误
     */
    public static final int URL_ERR = 901;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERR = 902;
    /**
     * 超时错误
     */
    public static final int TIMEOUT = 903;
    /**
     * 服务器错误
     */
    public static final int SERVER_ERR = 904;
    /**
     * ERROR_1 is reported here for missing image files; other codes read from the server's "code"
     * field are passed to the callback unchanged.
     */
    public static final int ERROR_1 = 1;
    public static final int ERROR_2 = 2;
    public static final int ERROR_3 = 3;
    public static final int ERROR_4 = 4;
    public static final int ERROR_5 = 5;
    public static final int ERROR_6 = 6;
    public static final int ERROR_7 = 7;
    public static final int ERROR_8 = 8;
    public static final int ERROR_9 = 9;
    public static final int ERROR_10 = 10;
    public static final int ERROR_101 = 101;
    public static final int ERROR_102 = 102;
    public static final int ERROR_201 = 201;
    public static final int ERROR_1001 = 1001;
    public static final int ERROR_1002 = 1002;
    public static final int ERROR_1003 = 1003;
    /**
     * Compared with the response's "status" field; any other value takes the failure path.
     */
    private static final int STATUS_SUCCESS = 1;
    private final static int STATUS_FAIL = 0; // 失败

    //图片上传用的变量
    Handler uploadHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates this HttpManager,
        // so uploads start on that thread. A message with what 0 carries the compressed file path
        // in obj and the file's position in arg1.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int index = msg.arg1;
                String path = String.valueOf(msg.obj);
                uploadImageFile(path, index);
            }
        }
    };
    private Context context;
    private String uploadUrl;
    private int uploadRequestId;
    private HttpCallback uploadCallback;
    private Map<String, String> uploadMap;
    private String uploadKey;
    /**
     * Starts as a copy of the input paths; each entry is replaced by its uploaded URL at the same
     * index.
     */
    private List<String> uploadFileList;
    /**
     * Number of paths in the batch, including any that were reported missing.
     */
    private int uploadSize;
    /**
     * Number of files uploaded successfully in the current batch; reset to 0 when the batch
     * completes.
     */
    private int uploadCount;

    public HttpManager(Context context) {
        this.context = context;
        uploadFileList = new ArrayList<String>();
    }

    /**
     * HTTP请求
     *
     * @param requestId 请求ID
     * @param callback  数据返回接口
     * @param url       请求地址
     * @param maps      请求参数
     * @param key       请求密钥
     */
    public void doPOST(final int requestId, final HttpCallback callback, String url, Map<String, String> maps, String key) {
        // Same as the form request below, with no files attached.
        doPOST(requestId, callback, url, maps, key, null);
    }

    /**
     * Checks run in order: empty URL, then no network, then the signed request. Each failure path
     * only calls back when a callback is given. A null map is replaced so that signing can add its
     * entries.
     */
    protected void doPOST(final int requestId, final HttpCallback callback, String url,
                          Map<String, String> maps, String key, List<PostFormBuilder.FileInput> files) {
        if (maps == null) {
            maps = new HashMap<String, String>();
        }

        if (StringUtils.isEmpty(url)) {
            if (callback != null) {
                callback.httpCallBack(requestId, URL_ERR, "地址错误，请检查后重试");
            }
        } else if (!NetUtils.isNetAvailable(context)) {
            if (callback != null) {
                callback.httpCallBack(requestId, NETWORK_ERR, "无可用网络，请检查您的网络是否正常");
            }
        } else {
            // getSign puts the token into the map it receives before sorting, so a non-null caller
            // map gains a "token" entry.
            maps = getSign(maps, key);

            OkHttpUtils.post()
                    .url(url)
                    .params(maps)
                    .files(files)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            if (callback != null) {
                                // Timeouts get TIMEOUT; every other failure gets SERVER_ERR.
                                if (e instanceof SocketTimeoutException) {
                                    callback.httpCallBack(requestId, TIMEOUT, "请求超时，请稍后重试");
                                } else {
                                    callback.httpCallBack(requestId, SERVER_ERR, "请求失败，请稍后重试");
                                }
                            }
                            // Each failure is also mailed through MailTool.sendError, whether or
                            // not a callback exists; an IOException while mailing is only printed.
                            try {
                                MailTool.sendError(context, "订货系统", StringUtils.getVersion(context), e);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (callback != null) {
                                // Example: {"status":1,"data":"","msg":"ok"} gives SUCCESS with
                                // "ok", since an empty data falls back to msg;
                                // {"status":0,"code":5,"msg":"x"} gives code 5 with "x".
                                if (StringUtils.isEmpty(response)) {
                                    callback.httpCallBack(requestId, SERVER_ERR, "服务器繁忙，请稍后重试");
                                } else {
                                    JSONObject obj = JSONTools.parseJSON(response);
                                    int stats = JSONTools.getInt(obj, "status");
                                    String msg = JSONTools.getString(obj, "msg");
                                    if (STATUS_SUCCESS == stats) {
                                        String arr = JSONTools.getString(obj, "data");
                                        if (StringUtils.isEmpty(arr)) {
                                            arr = msg;
                                        }
                                        callback.httpCallBack(requestId, SUCCESS, arr);
                                    } else {
                                        int returnCode = JSONTools.getInt(obj, "code");
                                        callback.httpCallBack(requestId, returnCode, msg);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Signs the parameters. It adds a 10-character random token, sorts by key, joins the entries
     * as key=value pairs separated by '&', takes the SHA-1 of that text and then the MD5 of the
     * digest plus key. Example: {b=2, a=1} signs "a=1&b=2&token=<random>". The signature is added
     * after hashing, so it is not part of the text that was hashed.
     */
    private Map<String, String> getSign(Map<String, String> maps, String key) {
        if (maps == null) {
            maps = new HashMap<String, String>();
        }
        String token = StringUtils.genRandomStr(10);
        maps.put("token", token);
        maps = MapUtils.sortMapByKey(maps);
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            stringBuilder.append(entry.getKey() + "=" + entry.getValue());
            stringBuilder.append("&");
        }
        if (maps.size() > 0) {
            // Drops the trailing '&' left by the loop.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String str = EncryptUtils.shA1Digest(stringBuilder.toString());
        String signature = EncryptUtils.md5Digest(str + key);
        maps.put("signature", signature);
        return maps;
    }

    /**
     * 上传图片
     *
     * @param requestId 请求ID
     * @param callback  数据返回接口
     * @param url       请求地址
     * @param maps      请求参数
     * @param filePaths 上传文件的路径
     * @param key       请求密钥
     */
    public void uploadImage(final int requestId, HttpCallback callback, String url,
                            Map<String, String> maps, List<String> filePaths, String key) {
        // Batch fields are reset before validation, so a failed call still replaces any earlier
        // batch state.
        uploadRequestId = requestId;
        uploadCallback = callback;
        uploadUrl = url;
        uploadFileList.clear();
        uploadCount = 0;
        uploadMap = maps;
        uploadKey = key;
        if (StringUtils.isEmpty(url)) {
            if (callback != null) {
                callback.httpCallBack(requestId, URL_ERR, "地址错误，请检查后重试");
            }
        } else if (!NetUtils.isNetAvailable(context)) {
            if (callback != null) {
                callback.httpCallBack(requestId, NETWORK_ERR, "无可用网络，请检查您的网络是否正常");
            }
        } else if (filePaths != null && filePaths.size() > 0) {
            // uploadSize counts every path, but a path reported missing below never adds to
            // uploadCount.
            uploadSize = filePaths.size();
            uploadFileList.addAll(filePaths);
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i);
                if (StringUtils.isNotEmpty(path) && FileUtils.getInstance().isFileExists(path)) {
                    // i is passed along so the uploaded URL lands at the same list position as its
                    // path.
                    getSmallImageFile(path, i);
                } else {
                    if (callback != null) {
                        callback.httpCallBack(requestId, ERROR_1, path + "图片不存在");
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.httpCallBack(requestId, ERROR_1, "图片不存在");
            }
        }
    }

    /**
     * 获取压缩图片
     *
     * @param path  图片原路径
     * @param index 图片序号
     */
    private void getSmallImageFile(final String path, final int index) {
        // Compression runs off the handler's thread. The copy is saved in the image directory
        // under the original file name, with 480 and 640 passed as the target size. Its path and
        // index then go to uploadHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String savePath = PictureUtils.getImageDir(context) + FileUtils.getInstance().getFileName(path);
                PictureUtils.getSmallBitmap(path, savePath, 480, 640);
                Message msg = uploadHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = index;
                msg.obj = savePath;
                uploadHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs on uploadHandler's thread once per compressed file, signing the shared uploadMap again
     * for each request.
     */
    private void uploadImageFile(final String path, final int index) {
        final File file = new File(path);
        if (file != null && file.exists()) {
            List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();
            // The file is sent under the form field name "file".
            files.add(new PostFormBuilder.FileInput("file", path, file));
            Map<String, String> maps = getSign(uploadMap, uploadKey);
            OkHttpUtils.post()
                    .url(uploadUrl)
                    .params(maps)
                    .files(files)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            if (uploadCallback != null) {
                                if (e instanceof SocketTimeoutException) {
                                    uploadCallback.httpCallBack(uploadRequestId, TIMEOUT, "请求超时，请稍后重试");
                                } else {
                                    uploadCallback.httpCallBack(uploadRequestId, SERVER_ERR, "请求失败，请稍后重试");
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (uploadCallback != null) {
                                if (StringUtils.isEmpty(response)) {
                                    uploadCallback.httpCallBack(uploadRequestId, SERVER_ERR, "服务器繁忙，请稍后重试");
                                } else {
                                    JSONObject obj = JSONTools.parseJSON(response);
                                    int stats = JSONTools.getInt(obj, "status");
                                    if (STATUS_SUCCESS == stats) {
                                        // The image URL is read from data.pic, or from data.url
                                        // when pic is empty; if both are empty the server's code
                                        // and msg are reported.
                                        JSONObject data = JSONTools.getJSONObject(obj, "data");
                                        String imgUrl = JSONTools.getString(data, "pic");
                                        if (StringUtils.isEmpty(imgUrl)) {
                                            imgUrl = JSONTools.getString(data, "url");
                                        }
                                        if (StringUtils.isEmpty(imgUrl)) {
                                            int returnCode = JSONTools.getInt(obj, "code");
                                            String msg = JSONTools.getString(obj, "msg");
                                            uploadCallback.httpCallBack(uploadRequestId, returnCode, msg);
                                        } else {
                                            // Replacing at the same index keeps the output in
                                            // input order. Example: for paths [a, b, c], if b
                                            // finishes first the list becomes [a, urlB, c].
                                            uploadFileList.remove(index);
                                            uploadFileList.add(index, imgUrl);
                                            uploadCount += 1;
                                            // Once every file has uploaded, the counter is reset
                                            // and the list goes to the callback as a JSON array
                                            // string. The compressed copies are then removed by
                                            // deleting the image directory.
                                            if (uploadCount >= uploadSize) {
                                                uploadCount = 0;
                                                uploadCallback.httpCallBack(uploadRequestId, SUCCESS, JSONTools.stringToArray(uploadFileList).toString());
                                                FileUtils.getInstance().deleteFile(PictureUtils.getImageDir(context));
                                            }
                                        }
                                    } else {
                                        int returnCode = JSONTools.getInt(obj, "code");
                                        String msg = JSONTools.getString(obj, "msg");
                                        uploadCallback.httpCallBack(uploadRequestId, returnCode, msg);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // The compressed copy was not found at the path handed over by the compression thread.
            if (uploadCallback != null) {
                uploadCallback.httpCallBack(uploadRequestId, ERROR_1, path + "文件不存在");
            }
        }
    }
}

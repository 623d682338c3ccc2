/*
 * Runs blocking HttpURLConnection GET, JSON POST and file download requests, each on a newly
 * started thread, and reports the outcome through callbacks that therefore run on that background
 * thread. The public methods only start the thread and translate results: getR and postR return
 * the joined body for HTTP 200 and null otherwise, and a null or empty body becomes onFail.
 * downloadR follows one 302 by hand and passes the open connection to saveDownloadFile, which
 * streams to disk while reporting whole-number percentages. Both timeouts are in milliseconds.
 */
package com.brivitro.version.manager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 网络请求帮助类
 */
public class HttpService {

    // 连接超时时间
    public final static int HTTP_CONNECT_TIMEOUT = 3000;

    // 读取数据时间
    public final static int HTTP_READ_TIMEOUT = 3000;


    /**
     * GET 请求
     *
     * @param url      请求URL结构:包含协议、域名、路径等
     * @param callback 请求结果回调
     */
    public static void get(final String url, final Callback callback) {


        // Without a callback no thread is started and no request is sent, because there would be
        // nowhere to report the result.
        if (callback == null) {
            return;
        }


        // A fresh thread per call, so onSuccess and onFail are invoked on that thread and not on
        // the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getR(url);
                    // A 200 response with an empty body is handled like a non-200 response, where
                    // getR returns null: both end in onFail with a generic exception.
                    if (result != null && result.length() > 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(new Exception("接口请求失败."));
                    }
                } catch (IOException e) {
                    // Only IOException is caught here, which covers MalformedURLException from a
                    // bad url as well as connection and timeout errors.
                    callback.onFail(e);
                }
            }
        }).start();
    }

    /**
     * POST 请求
     *
     * @param url      请求URL结构:包含协议、域名、路径等
     * @param sign     签名, 放在请求头 x-sign 中
     * @param data     提交的 json 数据
     * @param callback 请求结果回调
     */
    public static void post(final String url, final String sign, final String data, final Callback callback) {

        if (callback == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // A null data makes postR throw NullPointerException at getBytes; the broad
                    // catch below reports that, like any network error, through onFail.
                    String result = postR(url, sign, data);

                    if (result != null && result.length() > 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(new Exception("接口请求失败."));
                    }

                } catch (Exception e) {
                    // 网络异常
                    // IO异常
                    callback.onFail(e);
                }
            }
        }).start();


    }

    /**
     * 下载文件
     *
     * @param downloadUrl 下载地址
     * @param saveFile    保存文件地址
     * @param callback    下载进度回调
     */
    public static void download(final String downloadUrl, final String saveFile, final DownloadCallback callback) {

        if (callback == null) {
            return;
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // downloadR reports progress and finish itself; only a thrown IOException
                    // reaches onDownloadFail, and that includes a status other than 200 or 302.
                    downloadR(downloadUrl, saveFile, callback);

                } catch (IOException e) {

                    callback.onDownloadFail(e);
                }
            }
        }).start();
    }

    /**
     * 此处为真正的请求过程
     *
     * @param url
     * @param merged
     * @param data
     * @return
     * @throws Exception
     */
    private static String postR(String url, String merged, String data) throws Exception {
        // 创建URL
        URL postUrl = new URL(url);

        // 打开链接
        HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();

        // 设置请求方式
        connection.setRequestMethod("POST");
        // The sign argument goes verbatim into the x-sign header, and the body is declared JSON
        // but sent as given.
        connection.setRequestProperty("Content-type", "application/json");
        connection.setRequestProperty("x-sign", merged);
        connection.setReadTimeout(HTTP_READ_TIMEOUT);
        connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);

        // 打开输入输出
        connection.setDoOutput(true);
        connection.setDoInput(true);

        // 连接
        connection.connect();

        // 发送数据
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        // The body is encoded as UTF-8. Closing the stream completes the request body before the
        // response code is read.
        out.write(data.getBytes(Charset.forName("UTF-8")));
        out.flush();
        out.close();

        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = connection.getInputStream();
            // The response is decoded with the platform default charset, not the UTF-8 used for
            // the request body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            String readLine;

            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((readLine = reader.readLine()) != null) {
                stringBuilder.append(readLine);
            }

            reader.close();
            return stringBuilder.toString();
        }

        // Any status other than 200, including other 2xx codes such as 201, yields null, which
        // post reports as a failure.
        return null;
    }

    /**
     * 此处为真正的请求过程
     *
     * @param url
     * @return
     * @throws IOException
     */
    private static String getR(String url) throws IOException {
        // 创建URL
        URL postUrl = new URL(url);

        // 打开链接
        HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();

        // 设置请求方式
        connection.setRequestMethod("GET");

        connection.setReadTimeout(HTTP_READ_TIMEOUT);
        connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);

        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            String readLine;

            while ((readLine = reader.readLine()) != null) {
                stringBuilder.append(readLine);
            }

            reader.close();
            return stringBuilder.toString();
        }

        return null;
    }

    /**
     * 下载文件
     *
     * @param downloadUrl  下载链接
     * @param saveFilePath 保存路径
     * @param callback     下载进度回调
     * @throws IOException
     */
    private static void downloadR(String downloadUrl, String saveFilePath, DownloadCallback callback) throws IOException {

        System.out.println("下载=" + downloadUrl + " 保存=" + saveFilePath);

        URL u = new URL(downloadUrl);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod("GET");
        // Automatic redirects are off so that a 302 can be requested again below with the timeouts
        // set. 301, 303 and 307 fall through to the exception branch.
        conn.setInstanceFollowRedirects(false);
        conn.setReadTimeout(HTTP_READ_TIMEOUT);
        conn.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
        conn.connect();
        // 不自动跟随重定向, 302 时手动请求跳转地址
        int code = conn.getResponseCode();
        System.out.println("下载 code=" + code);

        if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
            // Only this one hop is handled by hand; the second connection keeps
            // HttpURLConnection's default redirect handling.
            String redirectUrl = conn.getHeaderField("Location");
            HttpURLConnection uc = (HttpURLConnection) new URL(redirectUrl).openConnection();
            uc.setRequestMethod("GET");
            uc.setReadTimeout(HTTP_READ_TIMEOUT);
            uc.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            uc.connect();

            saveDownloadFile(uc, saveFilePath, callback);

        } else if (code == HttpURLConnection.HTTP_OK) {

            saveDownloadFile(conn, saveFilePath, callback);

        } else {
            throw new IOException("下载失败 http code: " + code);
        }
    }

    /**
     * 保存下载的文件
     *
     * @param conn         连接
     * @param saveFilePath 保存路径
     * @param callback     下载进度回调
     * @throws IOException
     */
    private static void saveDownloadFile(HttpURLConnection conn, String saveFilePath, final DownloadCallback callback) throws IOException {

        InputStream inputStream = conn.getInputStream();

        // 获取取数据大小
        long fileSize = conn.getContentLength();

        long currentSize = 0L;

        // An initial 0% report is sent before any bytes arrive.
        callback.onDownloadProgress(fileSize, 0, 0);

        FileOutputStream fos = new FileOutputStream(saveFilePath);

        int progressOld = 0;

        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            fos.write(buffer, 0, length);
            currentSize += length;

            // Example: with fileSize 2048, two 1024-byte reads give 50 then 100; the cast
            // truncates, so 1023 of 2048 bytes gives 49.
            final int progress = (int) (currentSize * 1.0 / fileSize * 100);

            // Listeners hear only when the whole-number percentage changes, not on every read.
            if (progressOld != progress) {
                progressOld = progress;
                callback.onDownloadProgress(fileSize, currentSize, progress);
            }
        }

        // Finish is reported before the streams close. FileOutputStream writes without buffering,
        // so the bytes are already in the file.
        callback.onDownloadFinish();

        fos.close();
        inputStream.close();
    }

    /**
     * 自定义请求回调
     */
    public interface Callback {

        void onSuccess(String data);

        void onFail(Exception e);

    }

    public interface DownloadCallback {

        void onDownloadProgress(long fileSize, long currentSize, long progress);

        void onDownloadFinish();

        void onDownloadFail(Exception e);

    }

}

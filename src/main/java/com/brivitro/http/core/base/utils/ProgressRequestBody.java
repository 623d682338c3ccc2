/*
 * Streams a file as a multipart form request body and reports upload progress as OkHttp writes it.
 * writeTo wraps the file source in a counting source, so each read adds to a running total. That
 * total is sent with the cached length to a ProgressRequestListener, given directly or built
 * around an OnHttpCallBack. The source is closed after writing, even on failure.
 */
package com.brivitro.http.core.base.utils;

import com.brivitro.http.core.base.callback.OnHttpCallBack;
import com.brivitro.http.core.base.callback.ProgressRequestListener;
import com.brivitro.http.core.base.transfer.RequestProgressTransferCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 向发送数据添加写的进度回调.
 */
public class ProgressRequestBody extends RequestBody {

    private final File file;
    private final MediaType contentType = MultipartBody.FORM;

    //进度回调接口
    private final ProgressRequestListener progressListener;
    /**
     * -1 marks the length as not yet read; contentLength() must be called before writeTo, or
     * progress reports a total of -1 and done stays false.
     */
    private long contentLength = -1L;

    public ProgressRequestBody(File file, OnHttpCallBack callBack) {
        this.file = file;
        this.progressListener = new RequestProgressTransferCallback(callBack);
    }

    public ProgressRequestBody(File file, ProgressRequestListener progressListener) {
        this.file = file;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        long length = contentLength;
        // The file length is read once and cached; later calls return the stored value even if the
        // file changes.
        return (contentLength = length == -1L ? file.length() : length);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = source(Okio.source(file));
            sink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
        }
    }

    /**
     * 读取文件，并监听进度
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesReadLength = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                //增加当前读取的字节数，读取完成时的值为-1
                if (bytesRead != -1L) {
                    // Example: a 1000-byte file read as 512 then 488 bytes gives progress(512,
                    // 1000, false), then progress(1000, 1000, true); the final -1 read reports
                    // nothing.
                    long temp = bytesReadLength += bytesRead;

                    progress(temp, contentLength, bytesReadLength == contentLength);
                }

                return bytesRead;
            }
        };
    }

    private void progress(long writeSize, long totalSize, boolean done) {
        if (progressListener != null)
            progressListener.onProgress(writeSize, totalSize, done);
    }
}

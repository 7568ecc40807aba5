// Stand-in for RxEasyHttp's PostRequest (library not served): a POST whose parameters go in a form body, or in
// a multipart/form-data body when a file parameter is present. The multipart body's upload progress (bytes of
// the whole body written so far, its length, done) goes to each distinct callback the files were put with.
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(HttpUrl url, HttpParams allParams) {
        RequestBody body;
        if (allParams.hasFiles()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : allParams.getUrlParams().entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            List<ProgressResponseCallBack> callBacks = new ArrayList<>();
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : allParams.getFileParams().entrySet()) {
                for (HttpParams.FileWrapper f : e.getValue()) {
                    multipart.addFormDataPart(e.getKey(), f.file.getName(),
                            RequestBody.create(mediaType(f.file), f.file));
                    if (f.callBack != null && !callBacks.contains(f.callBack)) {
                        callBacks.add(f.callBack);
                    }
                }
            }
            body = callBacks.isEmpty() ? multipart.build() : new ProgressBody(multipart.build(), callBacks);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : allParams.getUrlParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    private static MediaType mediaType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType != null ? mediaType : MediaType.parse("application/octet-stream");
    }

    /** Wraps a body and reports the bytes written of it to the callbacks. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final List<ProgressResponseCallBack> callBacks;

        ProgressBody(RequestBody delegate, List<ProgressResponseCallBack> callBacks) {
            this.delegate = delegate;
            this.callBacks = callBacks;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            final long[] written = {0};
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written[0] += byteCount;
                    if (written[0] != length) {
                        report(written[0], length, false);
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
            report(written[0], length, true);
        }

        private void report(long bytesWritten, long length, boolean done) {
            for (ProgressResponseCallBack callBack : callBacks) {
                callBack.onResponseProgress(bytesWritten, length, done);
            }
        }
    }
}

/*
 * Builds a multipart/form-data POST where each param becomes a text field and each added file
 * becomes a file part read from disk. Files are held as Mapper entries, read in buildRequest with
 * k as the field name, v as the media type string and m as the file path. A path that does not
 * exist or is not a regular file aborts the build with a RuntimeException. createCustomRequestBody
 * builds a file body that reports upload progress through a Handler, while buildRequest uses the
 * plain RequestBody.create.
 */
package component.net.request;

import android.os.Handler;

import component.net.callback.DownloadProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class MultiRequest extends BaseRequest<MultiRequest> {
    /**
     * A list, so parts go into the body in the order they were added, and a file added twice is
     * sent twice.
     */
    private List<Mapper<String, String, String>> files;

    @Override
    public MultiRequest addFile(Mapper<String, String, String> file) {
        if (files == null) files = new ArrayList<>();
        files.add(file);
        return this;
    }

    @Override
    public MultiRequest addFile(List<Mapper<String, String, String>> file) {
        if (files == null) files = new ArrayList<>();
        files.addAll(file);
        return this;
    }

    @Override
    protected void buildRequest() {
        if (url == null) {
            throw new RuntimeException("请求路径不能为空");
        }
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        // FORM gives the body the multipart/form-data content type; without it MultipartBody
        // defaults to multipart/mixed.
        bodyBuilder.setType(MultipartBody.FORM);
        //添加普通字段
        if (this.params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field instead of being dropped.
                if (entry.getValue() == null) {
                    bodyBuilder.addFormDataPart(entry.getKey(), "");
                } else {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        //添加文件
        if (this.files != null) {
            for (Mapper<String, String, String> map : files) {
                String key = map.k;
                String mType = map.v;
                String filePath = map.m;
                File file = new File(filePath);
                // Checked while building, so a bad path fails buildEvent before any network call.
                if (!file.exists()) {
                    throw new RuntimeException("文件路径错误");
                } else if (!file.isFile()) {
                    throw new RuntimeException("必须为具体文件");

                } else {
                    // The part's filename is only the file's last path segment, not the full path
                    // given in m.
                    bodyBuilder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(mType), file));
                }
            }
        }
        // With neither params nor files, MultipartBody.Builder.build throws IllegalStateException
        // because a multipart body needs at least one part.
        builder.url(url).post(bodyBuilder.build());
    }

    private static RequestBody createCustomRequestBody(final Handler handler,final MediaType contentType, final File file, final DownloadProgressCallback listener) {
        return new RequestBody() {
            // These counters belong to the body instance, so the running total keeps growing if
            // writeTo is called again on the same body.
            long totalBytesRead = 0;
            long lastUpdate = 0;

            @Override
            public MediaType contentType() {
                return contentType;
            }


            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long read = 0L;
                    // Reads up to 2048 bytes per pass, writes exactly the bytes read to the sink,
                    // and posts one progress update per chunk.
                    while ((read = source.read(buf, 2048)) != -1) {
                        sink.write(buf, read);
                        totalBytesRead += read;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted runnables run later on the handler's thread and read
                                // the shared total then, so several may see the same value. For
                                // example, if chunks reaching 2048 and 4096 both run after 4096 is
                                // reached, the first reports 4096 and the second returns here.
                                if (totalBytesRead == lastUpdate) return;
                                listener.onProgress(totalBytesRead, contentLength(), totalBytesRead);
                                lastUpdate = totalBytesRead;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

}

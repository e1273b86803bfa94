/*
 * Builds a request whose body is the raw byte array, posted as text/plain. With no bytes set, only
 * the URL is applied, so OkHttp sends a GET.
 */
package component.net.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ByteRequest extends BaseRequest<ByteRequest>{
    public byte[] bytes;

    @Override
    public ByteRequest byteContent(byte[] content) {
        this.bytes = content;
        return this;
    }

    @Override
    protected void buildRequest() {
        // Thrown from buildEvent after the headers are already built, so no dispatcher is created.
        if (url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        if (bytes != null){
            MediaType textType=MediaType.parse("text/plain");
            RequestBody requestBody=RequestBody.create(textType,bytes);
            builder.url(url).post(requestBody);
        }else {
            builder.url(url);
        }
    }
}

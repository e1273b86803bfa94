/*
 * Builds a URL-encoded form POST from the params. A null value is sent as an empty field, and with
 * no params an empty form body is still posted.
 */
package component.net.request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest extends BaseRequest<PostRequest> {

    @Override
    public void buildRequest() {
        if (url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        FormBody.Builder bodyBuilder=new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    bodyBuilder.add(entry.getKey(), "");
                } else {
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        builder.url(url).post(bodyBuilder.build());
    }
}

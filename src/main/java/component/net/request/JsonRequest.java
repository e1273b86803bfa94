/*
 * Builds a request that posts the JSON string as its body with the media type text/plain, not
 * application/json.
 */
package component.net.request;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequest extends BaseRequest<JsonRequest> {

    public String jsonContent;

    @Override
    public JsonRequest json(String jsonContent) {
        this.jsonContent = jsonContent;
        return this;
    }

    @Override
    protected void buildRequest() {
        if (url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        // A null or empty string leaves the request without a body, so it goes out as a GET to the
        // URL.
        if (!TextUtils.isEmpty(jsonContent)){
            MediaType textType=MediaType.parse("text/plain");
            RequestBody requestBody=RequestBody.create(textType,jsonContent);
            builder.url(url).post(requestBody);
        }else {
            builder.url(url);
        }
    }
}

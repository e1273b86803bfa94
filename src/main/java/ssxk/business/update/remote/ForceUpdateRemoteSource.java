/*
 * Fetches version info with a GET on the common base URL and parameters, then turns the reply into
 * a callback call. A status code of 0 yields the parsed "data" object as an entity; every other
 * outcome, whether a non-zero code, malformed JSON, a network failure or a failure while building
 * the request, reaches onError.
 */
package ssxk.business.update.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.net.NetHelper;
import component.net.callback.NetWorkCallback;
import component.struct.data.exception.NetworkConnectionException;
import component.toolkit.utils.LogUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;

import ssxk.business.update.force.data.model.ForceUpdateEntity;

/**
 * 升级的远程数据源实现
 */
public class ForceUpdateRemoteSource implements ForceUpdateRemoteApi{

    @Override
    public void requestForceUpdate(ForceUpdateCallback callback) {
        try {
            Map<String, String> commonParamsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl(VERSION_INFO_PATH);
            NetHelper.getInstance().doGet().params(commonParamsMap)
                    .url(url).buildEvent()
                    .execute(new NetWorkCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // With a null callback the reply is ignored entirely, and nothing
                                // in the try can throw, so the catch below never runs.
                                if (callback != null) {
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    // A missing "status" or "data" object throws here and is
                                    // reported through the catch as onError.
                                    if (jsonObject.getJSONObject("status").getIntValue("code") == 0) {
                                        final ForceUpdateEntity entity = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), ForceUpdateEntity.class);
                                        callback.onSuccess(entity);
                                    } else {
                                        // The raw response body becomes the exception message.
                                        callback.onError(new Exception(result));
                                    }
                                }
                            } catch (Exception e) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onFail(Exception errorMsg) {
                            LogUtils.d("errorMsg = "+errorMsg.getMessage());
                            if (callback != null) {
                                // The underlying error is only logged; the caller gets a fixed
                                // connection-failure message.
                                callback.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Failures before the request is sent, such as building the URL, end here with a
                // generic message.
                callback.onError(new Exception("请求失败"));
            }
        }
    }
}

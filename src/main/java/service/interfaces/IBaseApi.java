/*
 * Declares URL building for server and H5 paths, either for a path alone or against a given
 * IHostConfig, optionally with extra query parameters. It also covers the shared request
 * parameters as a map, a query string or JSON, and signing a parameter map with a key.
 */
package service.interfaces;

import component.net.host.IHostConfig;

import java.util.Map;

/**
 * Builds server and H5 URLs and the common request parameters (each module has its own
 * implementation).
 */
public interface IBaseApi {
    String buildUrl(String path);

    String buildUrlWithHost(IHostConfig hostConfig, String path);

    String buildH5Url(String path);

    String buildH5UrlWithHost(IHostConfig hostConfig, String path);

    String buildH5UrlWithParams(String path, Map<String, String> params);

    String getAppFullParamsJsonString();

    String getCommonParamsJsonString(boolean needEncode);

    Map<String, String> getCommonParamsMap();

    String getCommonParamsString(boolean needEncode);

    String getDeviceParamsJsonString();

    String getLoginStatusJsonString();

    String getSignCuidJsonString();

    String parseRequestParams(Map<String, String> map);

    void setSignature(String key, Map map);
}

/*
 * Abstracts the HTTP backend: factories for each kind of request builder, plus cancel, cookie and
 * proxy settings that implementations apply.
 */
package component.net.platform;

import component.net.request.IRequestBuild;

import java.util.Map;

public interface Platform {
    void cancel(Object tag);
    IRequestBuild doBytePost();
    IRequestBuild doJsonPost();
    void setCookie(String domain,String cookieStr);
    void setProxy(Map<String,Object> proxyParams);
    IRequestBuild doGet();
    IRequestBuild doPost();
    IRequestBuild doUploadFile();
    IRequestBuild downLoadFile();

}

/*
 * Fluent contract for request builders: each setter returns a builder for chaining, and buildEvent
 * turns the configured request into an IDispatcher. In BaseRequest, setters a builder has no use
 * for return it unchanged.
 */
package component.net.request;

import component.net.dispatcher.IDispatcher;

import java.util.List;
import java.util.Map;

public interface IRequestBuild {
    IDispatcher buildEvent();
    IRequestBuild header(String key,String value);
    IRequestBuild addHeader(String key,String value);
    IRequestBuild tag(Object tag);
    IRequestBuild params(Map<String,String> params);
    IRequestBuild param(String key,String value);
    IRequestBuild url(String url);
    IRequestBuild dir(String dir);
    IRequestBuild fileName(String fileName);
    IRequestBuild addFile(Mapper<String,String,String> file);
    IRequestBuild addFile(List<Mapper<String,String,String>> files);
    IRequestBuild byteContent(byte[] content);
    IRequestBuild json(String jsonContent);
}

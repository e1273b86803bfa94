/*
 * Holds one cached response in memory: its body stream, a header map and the stream's size, all
 * set and read through plain accessors with no checks between them.
 */
package service.web.cache.entity;

import java.io.InputStream;
import java.util.HashMap;

public class MemoryCacheEntity {

    private InputStream stream;
    private HashMap headerMap;
    /**
     * Stays zero until setInputStreamSize is called.
     */
    private int inputStreamSize = 0;

    public HashMap getHeaderMap() {
        return headerMap;
    }

    public int getInputStreamSize() {
        return inputStreamSize;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setHeaderMap(HashMap headerMap) {
        this.headerMap = headerMap;
    }

    public void setInputStreamSize(int inputStreamSize) {
        this.inputStreamSize = inputStreamSize;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }
}

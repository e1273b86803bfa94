/*
 * Generic JSON envelope that pairs a Status block with a typed data payload.
 */
package component.struct.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ApiResponse<T> {
    @JSONField(name = "status")
    public Status status;
    @JSONField(name = "data")
    public T data;
}

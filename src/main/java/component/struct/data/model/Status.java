/*
 * Status block of a JSON response, holding a numeric code and a message that fastjson binds by
 * name.
 */
package component.struct.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Status implements Serializable {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "msg")
    public String msg;
}

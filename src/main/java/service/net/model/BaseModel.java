package service.net.model;

import component.struct.data.model.ApiResponse;

/**
 * A parsed server answer, {"status":{"code","msg"},"data":..}; the beans extend it with themselves
 * as T, so the fields of data bind to the bean.
 */
public class BaseModel<T> extends ApiResponse<T> {

    public T getData() {
        return data;
    }

    /**
     * Only status code 0 is a success.
     */
    public boolean isSuccess() {
        // A missing status counts as failure.
        return status != null && status.code == 0;
    }
}

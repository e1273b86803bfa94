package pass.service.net.model;

/**
 * The passport module's name for the server answer.
 */
public class BaseModel<T> extends service.net.model.BaseModel<T> {
}

package core.domain.usecase;

/**
 * The use case handler under this package's name; base.domain.usecase.UseCaseHandler does the work.
 */
public class UseCaseHandler extends base.domain.usecase.UseCaseHandler {
    /**
     * One shared handler, created with the class.
     */
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }
}

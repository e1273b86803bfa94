package executor.context;

/**
 * The task chain under this package's name; executor.core.ContextInitializer does the work.
 */
public class ContextInitializer extends executor.core.ContextInitializer {
}

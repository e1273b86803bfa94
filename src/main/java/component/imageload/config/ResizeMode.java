package component.imageload.config;

/**
 * Plain int constants for resize modes.
 */
public interface ResizeMode {

    int ORIGINAL = 1;

    int SCALED = 2;
}

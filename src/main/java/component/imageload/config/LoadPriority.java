package component.imageload.config;

/**
 * Mapped to Glide priorities; 0 or other values become IMMEDIATE.
 */
public interface LoadPriority {

    int LOW = 1;

    int NORMAL = 2;

    int HIGH = 3;

    int IMMEDIATE = 4;
}

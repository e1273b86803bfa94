package component.imageload.config;

/**
 * NONE is 0, which is the default for a new builder.
 */
public interface TransformKind {

    int NONE = 0;

    int ROUNDED_CORNERS = 1;

    int CIRCLE = 2;

    int GRAYSCALE = 3;
}

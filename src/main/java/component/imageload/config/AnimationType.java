/*
 * Animation source codes stored by the builder's three animation setters.
 */
package component.imageload.config;

public interface AnimationType {

    int RESOURCE = 1;

    int ANIMATION = 2;

    int TRANSITION = 3;
}

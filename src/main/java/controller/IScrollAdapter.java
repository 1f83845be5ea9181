package controller;

/**
 * What the environment asks of the view's scrolling.
 */
public interface IScrollAdapter {
    /**
     * Scrolls the view back to its origin.
     */
    void resetScrolling();
}

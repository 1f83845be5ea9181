package controller;

import java.awt.Color;

/**
 * The type and color chosen for new fish.
 */
public interface IEditAdapter {
    /**
     * Fully qualified class name, the form an environment file also holds.
     */
    String getCurrentFish();
    Color getCurrentColor();
}

package model;

import java.util.Random;

/**
 * The random number generator that the whole program shares.
 */
public class RandNumGenerator extends Random {
    private static RandNumGenerator _instance;

    /**
     * Made on first use; synchronized so two threads never make two instances.
     */
    public static synchronized RandNumGenerator instance() {
        if(_instance == null)
            _instance = new RandNumGenerator();
        return _instance;
    }

    private RandNumGenerator() { }
}

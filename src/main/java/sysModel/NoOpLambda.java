package sysModel;

import model.ILambda;

/**
 * Command that does nothing, shared as one instance.
 */
public class NoOpLambda implements ILambda {
    private static NoOpLambda _instance;

    public static synchronized NoOpLambda instance() {
        if(_instance == null)
            _instance = new NoOpLambda();
        return _instance;
    }

    private NoOpLambda() { }

    /**
     * Ignores the parameter; used where a command is required but nothing should happen.
     */
    public Object apply(Object param) { return null; }
}

package sysModel.env;

/**
 * Makes new environments of one kind; toString names the kind.
 */
public abstract class AEnvFactory {
    /**
     * Called once for each New; the controller then holds what it returns.
     */
    public abstract AGlobalEnv create();
}

package controller;

import sysModel.env.AEnvFactory;

/**
 * What the view's commands ask of the environments.
 */
public interface IEnvAdapter {
    String[] getFishClassNames();
    AEnvFactory[] getEnvFactories();
    void createEnvironment(AEnvFactory factory);
    /**
     * Every fish acts once.
     */
    void step();
}

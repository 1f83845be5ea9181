package controller;

import java.io.File;
import java.io.IOException;

import sysModel.env.AEnvFactory;

/**
 * What the view's commands ask of the environments.
 */
public interface IEnvAdapter {
    /**
     * Fully qualified class names, the form that save writes and parseFish reads.
     */
    String[] getFishClassNames();
    AEnvFactory[] getEnvFactories();
    void createEnvironment(AEnvFactory factory);
    /**
     * Every fish acts once.
     */
    void step();
    void save(File file) throws IOException;
    /**
     * A file that does not parse throws and leaves the environment as it was.
     */
    void load(File file) throws IOException;
}

package model;

/**
 * A command: the type of every command of the program.
 */
public interface ILambda {
    /**
     * Many commands here ignore the parameter and return null.
     */
    Object apply(Object param);
}

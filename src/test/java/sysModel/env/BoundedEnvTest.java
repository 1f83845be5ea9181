/*
 * Tests BoundedEnv without any user interface. Fish are placed through put, which turns dying off
 * unless a test changes it later. One act() call runs one step, and the fish are read back as a
 * sorted set of local-environment strings in "x y heading" form.
 */
package sysModel.env;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Set;
import java.util.TreeSet;

import model.ILambda;

import org.junit.Test;

import sysModel.fish.AFish;
import sysModel.fish.GenericFish;

/**
 * The rules that stepping rests on: moving, turning when blocked, breeding, dying, removal.
 */
public class BoundedEnvTest {
    private static AFish put(AGlobalEnv env, int x, int y, double probOfBreeding) {
        // Every fish is a red GenericFish. Breeding is set per call, and the returned fish lets a
        // test change other odds.
        AFish fish = new GenericFish(Color.red);
        fish.setProbOfBreeding(probOfBreeding);
        fish.setProbOfDying(0);
        env.addFish(env.makeLocalEnv(new Point2D.Double(x, y)), fish);
        return fish;
    }

    /** The cell and heading of each fish. */
    private static Set<String> fish(AGlobalEnv env) {
        // A TreeSet sorts the strings, so the assertions can compare fixed text.
        final Set<String> found = new TreeSet<String>();
        env.execute(new ILambda() {
                public Object apply(Object o) {
                    found.add(((FishApplyParams)o).getLocalEnv().toString());
                    return null;
                }
            });
        return found;
    }

    @Test
    public void fishMoveWhereOpenAndTurnWhenBlockedByEdgeOrFish() {
        // The grid is 2 x 1. A fish at 0 0 with heading 0 moves into the open cell 1 0.
        BoundedEnv env = new BoundedEnv(2, 1);
        put(env, 0, 0, 0);
        env.act();
        assertEquals("[1 0 0.0]", fish(env).toString());
        // The new fish at 0 0 faces the fish at 1 0, and that fish faces the edge. Both therefore
        // turn to plus or minus PI/2, and both are still there.
        put(env, 0, 0, 0);
        env.act();
        for(String f : fish(env))
            assertTrue(f, f.endsWith(" " + Math.PI/2) || f.endsWith(" " + -Math.PI/2));
        assertEquals(2, fish(env).size());
    }

    @Test
    public void breedsIntoEveryOpenNeighbourAndClonesWaitForTheNextStep() {
        BoundedEnv env = new BoundedEnv(3, 3);
        // With breeding odds 1 at the centre of a 3 x 3 grid, the cells after one step are the
        // centre and its four orthogonal neighbours; the diagonals stay empty. If the new clones
        // had acted in the same step, more cells would be filled.
        put(env, 1, 1, 1);
        env.act();
        Set<String> cells = new TreeSet<String>();
        // substring(0, 3) keeps just "x y", which works for these one-digit coordinates.
        for(String f : fish(env))
            cells.add(f.substring(0, 3));
        assertEquals("[0 1, 1 0, 1 1, 1 2, 2 1]", cells.toString());
    }

    @Test
    public void deadOrFailingFishGetNoMoreCommands() {
        BoundedEnv env = new BoundedEnv(3, 3);
        // With dying odds 1, the fish is gone after a single step.
        put(env, 0, 0, 0).setProbOfDying(1);
        env.act();
        assertEquals(0, fish(env).size());
        put(env, 2, 2, 0);
        // A command that throws for each fish does not escape execute, and the fish that failed is
        // removed.
        env.execute(new ILambda() {
                public Object apply(Object o) { throw new RuntimeException("test"); }
            });
        assertEquals(0, fish(env).size());
        // The freed cell 2 2 can take a new fish.
        put(env, 2, 2, 0);
        assertEquals(1, fish(env).size());
    }
}

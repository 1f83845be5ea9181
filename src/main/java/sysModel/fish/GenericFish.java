package sysModel.fish;

import java.awt.Color;

import model.ILambda;
import model.RandNumGenerator;

import sysModel.NoOpLambda;

/**
 * Swims forward where it can; when blocked it turns left or right at random. It sometimes breeds
 * and sometimes dies.
 */
public class GenericFish extends AFish {
    public GenericFish(Color fishColor) {
        super(fishColor, new GenericFishDisplay());
        setProbOfBreeding(0.02);
        setProbOfDying(0.02);
    }

    protected void move() {
        // When blocked, a coin flip turns it right or left, and it stays in its cell this step.
        tryMoveFwd(new ILambda() {
                public Object apply(Object o) {
                    if(RandNumGenerator.instance().nextBoolean())
                        turnRight();
                    else
                        turnLeft();
                    return null;
                }
            }, new ChainedCommand(this, NoOpLambda.instance()));
    }
}

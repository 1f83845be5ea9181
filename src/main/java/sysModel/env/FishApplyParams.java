package sysModel.env;

import sysModel.fish.AFish;

/**
 * What a command sent to the fish receives: the fish and its local environment.
 */
public class FishApplyParams {
    private AFish _fish;
    private AGlobalEnv.ALocalEnv _localEnv;

    public FishApplyParams(AFish fish, AGlobalEnv.ALocalEnv localEnv) {
        // Set only here; the class gives no way to change them.
        _fish = fish;
        _localEnv = localEnv;
    }

    public AFish getFish() { return _fish; }
    public AGlobalEnv.ALocalEnv getLocalEnv() { return _localEnv; }
}

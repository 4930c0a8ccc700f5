/*
 * A Realm model for one standard. The counts and intervals have setters so the free standard can
 * be edited, while method and level can only be read.
 */
package ren.qiutu.app;

import io.realm.RealmObject;

/**
 * One of an action's four standards, imported from assets/standard.json. Level 4 is the free
 * standard ("自由训练") whose counts the user sets.
 */
public class Standard extends RealmObject {
    /** The action id. */
    private int method;
    /** 1 to 4, the value Action keeps as its selected standard. */
    private int level;
    /**
     * The number of sets; repCount is reps per set. Example: 3 sets of 10 with restInterval 60
     * give two 60 s rests, 120 s of rest in all.
     */
    private int setCount;
    private int repCount;
    /** Seconds per repetition. */
    private float repsInterval;
    /** Seconds of rest between sets. */
    private int restInterval;

    public int getMethod() {
        return method;
    }

    /**
     * Returns level, so the values run from 1 to 4 and are not zero-based.
     */
    public int getIndex() {
        return level;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public int getRepCount() {
        return repCount;
    }

    public void setRepCount(int repCount) {
        this.repCount = repCount;
    }

    public float getRepsInterval() {
        return repsInterval;
    }

    public void setRepsInterval(float repsInterval) {
        this.repsInterval = repsInterval;
    }

    public int getRestInterval() {
        return restInterval;
    }

    public void setRestInterval(int restInterval) {
        this.restInterval = restInterval;
    }
}

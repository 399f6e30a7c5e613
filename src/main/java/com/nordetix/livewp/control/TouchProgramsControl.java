package com.nordetix.livewp.control;

/**
 * Keys of the programs an EffectProgramsControl keeps on their own.
 */
public class TouchProgramsControl {

    public static class ProgramCacheType {
        /** The one touch effect: it gets the screen's touches. */
        public static final String TOUCHEFFECTTYPE = "touch_effect";
    }
}

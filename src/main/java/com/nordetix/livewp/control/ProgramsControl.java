package com.nordetix.livewp.control;

/**
 * A set of programs drawn together. The renderer only declares a field of this type; its
 * programs live in EffectProgramsControl.
 */
public class ProgramsControl {
}

package com.nordetix.livewp.program;

/**
 * A rectangle outline program. The renderer only declares a field of this type; no wallpaper
 * builds one.
 */
public class DrawRectProgram {
}

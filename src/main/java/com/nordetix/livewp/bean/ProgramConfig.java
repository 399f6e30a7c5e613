package com.nordetix.livewp.bean;

import java.util.ArrayList;

/**
 * A wallpaper's main config (config.json): its programs in drawing order, back to front.
 * {"programConfigList":[{"programType":0,"filename":"bg.json"}, ...]}
 */
public class ProgramConfig {

    private ArrayList<ProgramConfigAttr> programConfigList;

    public ArrayList<ProgramConfigAttr> getProgramConfigList() {
        return programConfigList;
    }

    public static class ProgramConfigAttr {
        /** A ProgramType value; 100 and up are touch effects. */
        private int programType;
        /** The program's JSON file in the package. */
        private String filename;

        public int getProgramType() {
            return programType;
        }

        public String getFilename() {
            return filename;
        }
    }
}

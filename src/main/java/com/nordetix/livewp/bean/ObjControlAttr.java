package com.nordetix.livewp.bean;

/**
 * 3-D models that keep coming in from off screen (type 9): the OBJ file of the package, moved
 * like the sprites of MoveControlAttr (the same "moveControlData" keys; width is the model's
 * size in px).
 */
public class ObjControlAttr extends MoveControlAttr {

    private String objname;

    public String getObjname() {
        return objname;
    }
}

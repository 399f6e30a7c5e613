package com.nordetix.livewp.bean;

/**
 * One tab of the home screen.
 */
public class Recommend {

    private String title;

    public Recommend(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

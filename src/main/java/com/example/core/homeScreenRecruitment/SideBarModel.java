package com.example.core.homeScreenRecruitment;

/**
 * One side menu row: a drawable resource id and its title.
 */
public class SideBarModel {

    /**
     * Both values are set once in the constructor. There are no setters.
     */
    private int icon;
    private String name;

    public SideBarModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}

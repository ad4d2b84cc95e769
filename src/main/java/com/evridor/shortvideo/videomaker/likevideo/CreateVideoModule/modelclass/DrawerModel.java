package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass;

/**
 * One navigation drawer row: its name and its icon's drawable resource id.
 */
public class DrawerModel {
    private String name;
    private int image;

    public DrawerModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}

/*
 * Mutable integer ratio pair that starts as 9 by 16 until either side is changed through its
 * setter.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass;

public class AspectRatioClass {
    private int x=9;
    private int y=16;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}

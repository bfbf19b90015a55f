/*
 * Immutable width and height pair; 0x0 stands for no size chosen.
 */
package com.melvenex.canteen.camera.util;

public class CameraSize {

    public final int width;
    public final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

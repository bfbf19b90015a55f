/*
 * Mutable holder of one int image resource ID, read and replaced through its getter and setter.
 */
package com.belvovio.smart_logistics.main.child_piece.home.model;

public class HomeAdModel {

    private int imgResourceId ;

    public HomeAdModel(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

}

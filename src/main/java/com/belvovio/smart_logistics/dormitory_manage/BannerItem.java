/*
 * Holds one banner slide: a drawable resource, an optional image URL, and a title returned by
 * toString.
 */
package com.belvovio.smart_logistics.dormitory_manage;

public class BannerItem{
    public int imageResouce;
    public String image;
    public String title;

    @Override
    public String toString(){
        return title;
    }
}

package com.belvovio.smart_logistics.main;

/**
 * Receives each requested tab switch while it is registered.
 */
public interface MainTabOutputPort {

    void mainTabChanged(MainTab tab);

}

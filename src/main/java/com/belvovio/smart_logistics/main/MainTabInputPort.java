package com.belvovio.smart_logistics.main;

/**
 * Registers tab listeners and broadcasts a requested tab to all of them.
 */
public interface MainTabInputPort {

    void addOutputPort(MainTabOutputPort outputPort);

    void removeOutputPort(MainTabOutputPort outputPort);

    void changeMainTab(MainTab tab);

}

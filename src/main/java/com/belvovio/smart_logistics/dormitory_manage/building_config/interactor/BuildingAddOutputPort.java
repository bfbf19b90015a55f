/*
 * Callbacks reporting the start, success or failure of adding a building.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.interactor;

public interface BuildingAddOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message);

}

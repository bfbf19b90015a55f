/*
 * Callbacks reporting the start, success or failure of deleting a building.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.interactor;

public interface BuildingDeleteOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message);

}

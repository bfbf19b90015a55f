/*
 * Reply body of the module-detail request for one washing room, holding clothes, module and child
 * module lists.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto;

import java.util.List;

public class WashingModuleDto {
    public int washingRoomId;
    public List<ClothesModuleDto> clothesList;
    public List<ChildModuleDto> moduleList;
    public List<ChildModuleDto> childModuleList;
}

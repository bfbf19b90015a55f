/*
 * What the entity gateway returns: a success flag, error text on failure, and a list the
 * constructor creates empty.
 */
package com.belvovio.smart_logistics.inspection.base.interactor;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionEntityDto;

import java.util.ArrayList;
import java.util.List;

public class GetInspectionEntityResponse {

    public boolean success;
    public String errorMessage;
    public List<InspectionEntityDto> list;

    public GetInspectionEntityResponse(){
        list = new ArrayList<>();
    }

}

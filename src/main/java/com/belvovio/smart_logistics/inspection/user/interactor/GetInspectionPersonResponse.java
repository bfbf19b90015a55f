/*
 * Person query result holding a success flag, an error message, and a list of persons.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;

import java.util.ArrayList;
import java.util.List;

public class GetInspectionPersonResponse {
    public boolean success;
    public String errorMessage;
    /**
     * The list starts empty, so if it is never assigned, succeed receives an empty list rather
     * than null.
     */
    public List<InspectionPersonBaseDto> list = new ArrayList<>();
}

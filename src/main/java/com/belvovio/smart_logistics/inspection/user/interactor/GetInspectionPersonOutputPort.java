/*
 * Receives the start, a failure message, or a list of persons from either person query.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;

import java.util.List;

public interface GetInspectionPersonOutputPort {
    void startRequesting();
    void failed(String errorMessage);
    void succeed(List<InspectionPersonBaseDto> personList);
}

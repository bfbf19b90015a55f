/*
 * Gateway result; success decides whether the use case forwards data or errorMessage to the output
 * port.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor;

import com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto.VersionInfoDto;

public class CheckUpdateResponse {
    public boolean success;
    public String errorMessage;
    public VersionInfoDto data;
}

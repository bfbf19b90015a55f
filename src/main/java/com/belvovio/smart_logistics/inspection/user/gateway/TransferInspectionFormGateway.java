/*
 * Contract for handing a form to another user, given that user's id and name, and returning the
 * parsed reply.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface TransferInspectionFormGateway {
    ZysHttpResponse transferInspectionForm(int formId, String formEntityUserId,
                                           String formEntityUserName);
}

/*
 * Declares the two assignment calls FenpeiUsecase runs on its network executor; each returns the
 * raw response for the use case to judge by HTTP code.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.FenpeiRequest;
import com.melvenex.canteen.http.response.StringResponse;

public interface FenpeiGateway {

    StringResponse fenPei(FenpeiRequest fenpeiRequest);

    StringResponse tiaoSuFenPei(FenpeiRequest fenpeiRequest);
}

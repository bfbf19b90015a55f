/*
 * Shared paging base for the inspection list classes; it adds nothing to the paging info it
 * extends.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

public class InspectionFormBaseDtos extends CommonPagingInfo {

}

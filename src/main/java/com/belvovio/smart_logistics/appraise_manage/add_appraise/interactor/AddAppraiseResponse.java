/*
 * Result of one add-appraisal call; the HTTP gateway fills errorMessage only when success is
 * false.
 */
package com.belvovio.smart_logistics.appraise_manage.add_appraise.interactor;

public class AddAppraiseResponse {
    public boolean success;

    public String errorMessage;
}

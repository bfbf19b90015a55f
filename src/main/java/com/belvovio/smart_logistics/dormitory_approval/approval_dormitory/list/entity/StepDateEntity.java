/*
 * One row for StepDateAdapter: the title text and the date shown after its label.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity;

public class StepDateEntity {
    public String title;
    public String date;

    public StepDateEntity(String title, String date) {
        this.title = title;
        this.date = date;
    }
}

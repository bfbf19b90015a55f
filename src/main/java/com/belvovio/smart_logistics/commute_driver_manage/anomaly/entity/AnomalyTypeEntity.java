/*
 * Pairs a numeric anomaly type code with its display name.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.entity;

public class AnomalyTypeEntity {
    public int anomalyTypeCode;
    public String anomalyTypeName;

    public AnomalyTypeEntity(int anomalyTypeCode, String anomalyTypeName) {
        this.anomalyTypeCode = anomalyTypeCode;
        this.anomalyTypeName = anomalyTypeName;
    }

    /**
     * Returns just the name, so toString-based displays show the label rather than the code.
     */
    @Override
    public String toString() {
        return anomalyTypeName;
    }
}

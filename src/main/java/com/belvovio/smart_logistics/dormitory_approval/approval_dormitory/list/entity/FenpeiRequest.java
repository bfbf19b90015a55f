/*
 * Holds the ids, modes and statuses of one assignment, which HttpFenpeiGateway turns into form
 * fields. Fields are set through the setters or through the nested Builder, whose setters forward
 * to them. fenPei reads hostelApplyId, hostelApplyInfoMode and one of bedInfoId or hostelInfoId.
 * tiaoSuFenPei reads hostelApplyId, the exchange id and mode, and the same bed-or-dorm choice.
 * Neither reads the two status fields, because the gateway sends a fixed status instead.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity;

public class FenpeiRequest {
    private String hostelApplyExchangeStatus;//调宿分配状态

    private String hostelApplyExchangeId;//调宿id

    private String hostelApplyExchangeInfoMode;//调宿的数据Mode

    private String hostelApplyStatus;//分配状态

    private String hostelApplyId;//分配id

    private String hostelApplyInfoMode;//分配数据Mode

    /**
     * When non-empty, HttpFenpeiGateway sends this and leaves hostelInfoId out; hostelInfoId is
     * sent only when this is null or empty.
     */
    private String bedInfoId; //床位id
    private String hostelInfoId; //宿舍id

    public String getHostelApplyExchangeStatus() {
        return hostelApplyExchangeStatus;
    }

    public void setHostelApplyExchangeStatus(String hostelApplyExchangeStatus) {
        this.hostelApplyExchangeStatus = hostelApplyExchangeStatus;
    }

    public String getHostelApplyExchangeId() {
        return hostelApplyExchangeId;
    }

    public void setHostelApplyExchangeId(String hostelApplyExchangeId) {
        this.hostelApplyExchangeId = hostelApplyExchangeId;
    }

    public String getHostelApplyExchangeInfoMode() {
        return hostelApplyExchangeInfoMode;
    }

    public void setHostelApplyExchangeInfoMode(String hostelApplyExchangeInfoMode) {
        this.hostelApplyExchangeInfoMode = hostelApplyExchangeInfoMode;
    }

    public String getHostelApplyStatus() {
        return hostelApplyStatus;
    }

    public void setHostelApplyStatus(String hostelApplyStatus) {
        this.hostelApplyStatus = hostelApplyStatus;
    }

    public String getHostelApplyId() {
        return hostelApplyId;
    }

    public void setHostelApplyId(String hostelApplyId) {
        this.hostelApplyId = hostelApplyId;
    }

    public String getHostelApplyInfoMode() {
        return hostelApplyInfoMode;
    }

    public void setHostelApplyInfoMode(String hostelApplyInfoMode) {
        this.hostelApplyInfoMode = hostelApplyInfoMode;
    }

    public String getBedInfoId() {
        return bedInfoId;
    }

    public void setBedInfoId(String bedInfoId) {
        this.bedInfoId = bedInfoId;
    }

    public String getHostelInfoId() {
        return hostelInfoId;
    }

    public void setHostelInfoId(String hostelInfoId) {
        this.hostelInfoId = hostelInfoId;
    }

    /**
     * Wraps a single FenpeiRequest made when the Builder is created. Each setter writes straight
     * into it and returns the Builder for chaining.
     */
    public static class Builder {
        private FenpeiRequest fenpeiRequest = new FenpeiRequest();

        public Builder setHostelApplyExchangeStatus(String hostelApplyExchangeStatus) {
            fenpeiRequest.setHostelApplyExchangeStatus(hostelApplyExchangeStatus);
            return this;
        }

        public Builder setHostelApplyExchangeId(String hostelApplyExchangeId) {
            fenpeiRequest.setHostelApplyExchangeId(hostelApplyExchangeId);
            return this;
        }

        public Builder setHostelApplyExchangeInfoMode(String hostelApplyExchangeInfoMode) {
            fenpeiRequest.setHostelApplyExchangeInfoMode(hostelApplyExchangeInfoMode);
            return this;
        }

        public Builder setHostelApplyStatus(String hostelApplyStatus) {
            fenpeiRequest.setHostelApplyStatus(hostelApplyStatus);
            return this;
        }

        public Builder setHostelApplyId(String hostelApplyId) {
            fenpeiRequest.setHostelApplyId(hostelApplyId);
            return this;
        }

        public Builder setHostelApplyInfoMode(String hostelApplyInfoMode) {
            fenpeiRequest.setHostelApplyInfoMode(hostelApplyInfoMode);
            return this;
        }

        public Builder setBedInfoId(String bedInfoId) {
            fenpeiRequest.setBedInfoId(bedInfoId);
            return this;
        }

        public Builder setHostelInfoId(String hostelInfoId) {
            fenpeiRequest.setHostelInfoId(hostelInfoId);
            return this;
        }

        /**
         * Returns the same instance every time, not a copy, so setters called on the Builder after
         * create still change the object already handed out.
         */
        public FenpeiRequest create() {
            return fenpeiRequest;
        }
    }
}

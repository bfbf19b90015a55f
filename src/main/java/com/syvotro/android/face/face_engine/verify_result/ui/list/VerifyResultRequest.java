/*
 * Holds one query for results that cannot be changed after it is built: supplier id, a day range,
 * an optional username filter, a paging offset and size, and a flag for the last page.
 * getSelection turns it into a SQLite selection over VerifyResult and face columns, newest first.
 * Every change goes through newBuilder, which copies all fields, so the caller alters only what it
 * sets.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import com.github.promeg.pinyinhelper.Pinyin;
import com.syvotro.android.database_util.SqLiteSelection;

import java.util.Calendar;
import java.util.Date;

public class VerifyResultRequest {
    private Date startDate;
    private Date endDate;
    private String username;
    /**
     * Set by the use case once a page comes back shorter than limit; resetPage clears it.
     */
    private boolean finish;
    private String supplierId;
    /**
     * Row offset of the page; addPage moves it in steps of limit and resetPage sets it back to 0.
     */
    private int start;
    private int limit = 20;
    private VerifyResultRequest() {
    }

    public static Builder create() {
        return new Builder();
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getUsername() {
        return username;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isFinish() {
        return finish;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Filters by supplier id and by creation time from the start of startDate's day to the end of
     * endDate's day, both given as millisecond strings, then applies the offset and limit.
     */
    public SqLiteSelection getSelection() {
        SqLiteSelection.Builder builder = SqLiteSelection.create();
        builder.equalTo("VerifyResult.supplierId", supplierId);
        builder.orderBy("VerifyResult.createTime");
        builder.desc();
        builder.start(start);
        builder.limit(limit);
        String startTime = getStartTime();
        String endTime = getEndTime();
        builder.greaterThanOrEqualTo("VerifyResult.createTime", startTime);
        builder.lessThanOrEqualTo("VerifyResult.createTime", endTime);
        // A null or empty username adds no name filter.
        if(username != null && username.length() > 0){
            String pinyin = getPinYin(username);
            // match either the name itself or its pinyin spelling
            if(pinyin != null && pinyin.length() > 0){
                builder.and(
                        SqLiteSelection.create()
                                .contains("face.userName", username)
                                .or()
                                .contains("face.userNamePinYin", pinyin)
                                .build()
                );
            }
            else{
                builder.contains("face.userName", username);
            }
        }
        return builder.build();
    }

    /**
     * Uses startDate's day when endDate is null. For an end date at 14:30, the bound becomes
     * 23:59:59.999 of that day in the device time zone, so the whole day is included.
     */
    private String getEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate != null ? endDate : startDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return String.valueOf(calendar.getTime().getTime());
    }

    /**
     * Moves startDate back to 00:00:00.000 of the same local day.
     */
    private String getStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTime().getTime());
    }

    /**
     * Trims the text and returns its pinyin upper-cased, with no separator. Null, empty or blank
     * input returns null, and getSelection then falls back to matching the name alone.
     */
    private String getPinYin(String text){
        if(text != null && text.length() > 0){
            text = text.trim();
            if(text.length() > 0){
                return Pinyin.toPinyin(text, "").toUpperCase();
            }
        }
        return null;
    }

    public static class Builder {

        private Date startDate;
        private Date endDate;
        private String username;
        private String supplierId;
        private int start;
        private int limit = 20;
        private boolean finish;

        public Builder() {
        }

        /**
         * Copies every field, including the offset and the finished flag, so a builder made from
         * an existing request keeps its paging unless resetPage or addPage is called.
         */
        public Builder(VerifyResultRequest repositoryRequest) {
            this.startDate = repositoryRequest.startDate;
            this.endDate = repositoryRequest.endDate;
            this.username = repositoryRequest.username;
            this.supplierId = repositoryRequest.supplierId;
            this.start = repositoryRequest.start;
            this.limit = repositoryRequest.limit;
            this.finish = repositoryRequest.finish;
        }

        public Builder startDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder endDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        public Builder start(int start) {
            this.start = start;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder finish(boolean finish) {
            this.finish = finish;
            return this;
        }

        /**
         * The use case calls this on each filter change, so the next search starts from the first
         * page and is not blocked by a finished flag left by the old filter.
         */
        public Builder resetPage() {
            this.finish = false;
            this.start = 0;
            return this;
        }

        /**
         * Adds the builder's current limit, so set limit before addPage if both change; with limit
         * 20, offset 0 becomes 20, then 40.
         */
        public Builder addPage() {
            this.start += limit;
            return this;
        }

        public VerifyResultRequest build() {
            VerifyResultRequest repositoryRequest = new VerifyResultRequest();
            repositoryRequest.startDate = this.startDate;
            repositoryRequest.endDate = this.endDate;
            repositoryRequest.username = this.username;
            repositoryRequest.supplierId = this.supplierId;
            repositoryRequest.start = this.start;
            repositoryRequest.limit = this.limit;
            repositoryRequest.finish = this.finish;
            return repositoryRequest;
        }
    }
}

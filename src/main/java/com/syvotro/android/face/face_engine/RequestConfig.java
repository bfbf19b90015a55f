/*
 * Holds the optional settings for one face verification request as nullable boxed values, where
 * null means the setting was not given. Instances are made only by the nested Builder, which comes
 * either empty from create() or pre-filled from an existing config by newBuilder(). merge lays a
 * second config over this one field by field, so a per-call request overrides only what it sets
 * and keeps the rest. The get accessors return the raw value, null included. The is and similar
 * boolean accessors turn null into a default, which is false for all of them except
 * isVerifyResultUploadEnable. equals compares the raw fields, not these defaults.
 */
package com.syvotro.android.face.face_engine;

import android.graphics.Rect;
import android.graphics.RectF;

import com.syvotro.android.block.Box;
import com.syvotro.android.face.face_engine.config.recognize_level.FaceRecognizeLevel;
import com.syvotro.android.face.face_engine.confirm_identity.ConfirmIdentityUi;
import com.syvotro.android.face.face_engine.entity.BusinessType;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.entity.SyncType;
import com.syvotro.android.face.face_engine.verify.DefaultVerifyPreviewUi;
import com.syvotro.android.face.face_engine.verify.VerifyPreviewUi;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_identity.choose_face.ChooseFaceUi;
import com.syvotro.android.face.face_engine.verify_identity.ui.VerifyIdentityUi;

/**
 * Has no setters; fields are assigned only in Builder.build, and object fields there are
 * references that build and newBuilder pass along rather than copy.
 */
public class RequestConfig {

    /**
     * A negative value kept apart from null, which means unset; nothing in this class treats it
     * specially, so it passes through the builder, merge and equals like any other timeout value.
     */
    public static final int NO_TIMEOUT = -1;

    /**
     * Unlike most fields, the builder ignores null for this one and recognizeTimeout, so a builder
     * cannot set either back to null once it holds a value.
     */
    private Integer timeout;
    private Integer recognizeTimeout;

    /**
     * Neither this flag nor needVerifyRisk has a null-safe accessor, so callers of their getters
     * must handle null themselves.
     */
    private Boolean needConfirmNonRisk;
    private Boolean needVerifyRisk;

    private FaceRecognizeLevel recognizeLevel;
    /**
     * An android.graphics.Rect, whose coordinates are public and mutable; the same instance is
     * shared with the builder that built it and with configs derived through newBuilder or merge,
     * so changing it later changes all of them.
     */
    private Rect range;
    private Integer maxDistance;
    private Integer minFaceSize;
    private Integer maxFaceSize;
    private Boolean canCancel;
    /**
     * equals compares this with the callback's own equals, so two configs that hold distinct
     * callback objects count as unequal unless that type defines equality.
     */
    private VerifyCallback callback;

    private BluetoothReceiverCallback bluetoothReceiverCallback;

    private BusinessType businessType;

    private VerifyIdentityType verifyIdentityType;
    private VerifyIdentityType verifyManuallyIdentityType;

    private VerifyPreviewUi verifyPreviewUi;

    private VerifyIdentityUi verifyIdentityUi;

    private ChooseFaceUi chooseFaceUi;

    private Boolean showTitle;

    private Boolean detectLive;

    private Boolean autoDetect;

    private Boolean continuousPreviewing;

    private Long continuousDetectingPeriod;

    private Boolean needZipSync;

    private Boolean needSaveResult;

    private Boolean returnTopN;

    private LineType lineType;

    private SyncType syncType;

    private Float price;

    private Long faceAutoSyncPeriod;

    private Long verifyResultCleanPeriod;

    /**
     * Read as enabled when null by isVerifyResultUploadEnable, the only boolean accessor here
     * whose default is true.
     */
    private Boolean verifyResultUploadEnable;

    private ConfirmIdentityUi confirmIdentityUi;

    private Boolean permanentAuth;

    private Boolean ros;

    private Boolean needSaveFailedResult;

    private Boolean forceGpuLiveDetect;

    /**
     * Stored as an uninterpreted string; this class only copies it, merges it and compares it with
     * String.equals.
     */
    private String noSyncTimeRange;

    /**
     * A mutable RectF shared by reference, the same way range is.
     */
    private RectF faceRange;

    private Boolean needWifi;

    private Boolean needLocalExtract;

    /**
     * The deprecated fields below are still carried through newBuilder, merge, build and equals
     * exactly like the others, so configs that differ only in one of them are not equal.
     */
    @Deprecated
    private Integer cameraIndex;

    @Deprecated
    private Float maxFaceBlur;

    @Deprecated
    private Integer minimumLight;

    @Deprecated
    private Integer maximumLight;

    @Deprecated
    private Integer lightContrast;

    @Deprecated
    private Double leftRightK;

    @Deprecated
    private Double leftRightB;

    @Deprecated
    private Double topBottomK;

    @Deprecated
    private Double topBottomB;

    @Deprecated
    private Boolean forceRgbLiveDetect;

    /**
     * Private so that Builder.build is the only way to make an instance; build fills the fields
     * directly after calling it.
     */
    private RequestConfig() {
    }

    /**
     * Returns a builder with every field null; newBuilder is the way to start from an existing
     * config instead.
     */
    public static Builder create() {
        return new RequestConfig.Builder();
    }

    /**
     * Returns the raw value, which is null when no builder set it.
     */
    public Boolean getNeedVerifyRisk() {
        return needVerifyRisk;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public Integer getRecognizeTimeout() {
        return recognizeTimeout;
    }

    public Boolean getNeedConfirmNonRisk() {
        return needConfirmNonRisk;
    }

    public FaceRecognizeLevel getRecognizeLevel() {
        return recognizeLevel;
    }

    public Rect getRange() {
        return range;
    }

    public Integer getMaxDistance() {
        return maxDistance;
    }

    public Integer getMinFaceSize() {
        return minFaceSize;
    }

    public Integer getMaxFaceSize() {
        return maxFaceSize;
    }

    /**
     * Null counts as false, so cancelling stays off unless a builder stored TRUE.
     */
    public boolean canCancel() {
        return this.canCancel != null && this.canCancel;
    }

    public VerifyCallback getCallback() {
        return callback;
    }

    public BluetoothReceiverCallback getBluetoothCallback() {
        return bluetoothReceiverCallback;
    }

    public LineType getLineType() {
        return lineType;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public VerifyIdentityType getVerifyIdentityType() {
        return verifyIdentityType;
    }

    public VerifyIdentityType getVerifyManuallyIdentityType() {
        return verifyManuallyIdentityType;
    }

    public VerifyPreviewUi getVerifyPreviewUi() {
        return verifyPreviewUi;
    }

    public VerifyIdentityUi getVerifyIdentityUi() {
        return verifyIdentityUi;
    }

    public ChooseFaceUi getChooseFaceUi() {
        return chooseFaceUi;
    }

    public Boolean getShowTitle() {
        return showTitle;
    }

    /**
     * Null counts as false; getDetectLive returns the raw value for callers that must tell unset
     * from FALSE.
     */
    public boolean isDetectLive() {
        return this.detectLive != null && this.detectLive == Boolean.TRUE;
    }

    public Boolean getDetectLive() {
        return detectLive;
    }

    /**
     * Derived, not stored: true only when both autoDetect and continuousPreviewing hold TRUE. For
     * example, autoDetect TRUE with continuousPreviewing null gives false. Unlike the other get
     * accessors it never returns null.
     */
    public Boolean getContinuousDetecting() {
        return this.isAutoDetect() && this.isContinuousPreviewing();
    }

    /**
     * Same rule as getContinuousDetecting, returned as a primitive.
     */
    public boolean isContinuousDetecting() {
        return this.isAutoDetect() && this.isContinuousPreviewing();
    }

    public Boolean getAutoDetect() {
        return this.autoDetect;
    }

    /**
     * Null counts as false; isContinuousDetecting relies on this to treat an unset autoDetect as
     * off.
     */
    public boolean isAutoDetect() {
        return this.autoDetect != null && this.autoDetect;
    }

    public Boolean getContinuousPreviewing() {
        return this.continuousPreviewing;
    }

    /**
     * Null counts as false, the second half of the isContinuousDetecting condition.
     */
    public boolean isContinuousPreviewing() {
        return this.continuousPreviewing != null && this.continuousPreviewing;
    }

    public Long getContinuousDetectingPeriod() {
        return continuousDetectingPeriod;
    }

    /**
     * Returns the raw value, possibly null; isNeedZipSync is the null-safe form.
     */
    public Boolean needZipSync() {
        return needZipSync;
    }

    /**
     * Null counts as false.
     */
    public boolean isNeedZipSync() {
        return this.needZipSync != null && this.needZipSync;
    }

    /**
     * Returns the raw value with no null-safe companion, so null means never set.
     */
    public Boolean needSaveResult() {
        return needSaveResult;
    }

    public Boolean getNeedSaveFailedResult() {
        return needSaveFailedResult;
    }

    /**
     * Null counts as false; getNeedSaveFailedResult returns the raw value.
     */
    public boolean needSaveFailedResult() {
        return this.needSaveFailedResult != null && this.needSaveFailedResult;
    }

    /**
     * Returns the raw value, possibly null.
     */
    public Boolean returnTopN() {
        return returnTopN;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public Float getPrice() {
        return price;
    }

    public Long getVerifyResultCleanPeriod() {
        return verifyResultCleanPeriod;
    }

    public Long getFaceAutoSyncPeriod() {
        return faceAutoSyncPeriod;
    }

    public Boolean getVerifyResultUploadEnable() {
        return verifyResultUploadEnable;
    }

    // Upload is enabled unless explicitly turned off.
    public boolean isVerifyResultUploadEnable() {
        return this.verifyResultUploadEnable == null || this.verifyResultUploadEnable;
    }

    public ConfirmIdentityUi getConfirmIdentityUi() {
        return confirmIdentityUi;
    }

    public Boolean getPermanentAuth() {
        return permanentAuth;
    }

    /**
     * Null counts as false.
     */
    public boolean isPermanentAuth() {
        return this.permanentAuth != null && this.permanentAuth == Boolean.TRUE;
    }

    public Boolean getRos() {
        return ros;
    }

    /**
     * Null counts as false.
     */
    public boolean isRos() {
        return this.ros != null && this.ros == Boolean.TRUE;
    }

    public RectF getFaceRange() {
        return faceRange;
    }

    public Boolean getForceGpuLiveDetect() {
        return forceGpuLiveDetect;
    }

    /**
     * Null counts as false.
     */
    public boolean isForceGpuLiveDetect() {
        return forceGpuLiveDetect != null && forceGpuLiveDetect;
    }

    public String getNoSyncTimeRange() {
        return noSyncTimeRange;
    }

    public Boolean getNeedWifi() {
        return needWifi;
    }

    /**
     * Null counts as false.
     */
    public boolean isNeedWifi() {
        return needWifi != null && needWifi;
    }

    public Boolean getNeedLocalExtract() {
        return needLocalExtract;
    }

    /**
     * Null counts as false.
     */
    public boolean isNeedLocalExtract() {
        return needLocalExtract != null && needLocalExtract;
    }

    @Deprecated
    public Integer getCameraIndex() {
        return cameraIndex;
    }

    @Deprecated
    public Float getMaxFaceBlur() {
        return maxFaceBlur;
    }

    @Deprecated
    public Integer getMinimumLight() {
        return minimumLight;
    }

    @Deprecated
    public Integer getMaximumLight() {
        return maximumLight;
    }

    @Deprecated
    public Integer getLightContrast() {
        return lightContrast;
    }

    @Deprecated
    public Double getLeftRightK() {
        return leftRightK;
    }

    @Deprecated
    public Double getLeftRightB() {
        return leftRightB;
    }

    @Deprecated
    public Double getTopBottomK() {
        return topBottomK;
    }

    @Deprecated
    public Double getTopBottomB() {
        return topBottomB;
    }

    @Deprecated
    public Boolean getForceRgbLiveDetect() {
        return forceRgbLiveDetect;
    }

    /**
     * Null counts as false, as with the other flags.
     */
    @Deprecated
    public boolean isForceRgbLiveDetect() {
        return forceRgbLiveDetect != null && forceRgbLiveDetect;
    }


    // Returns a copy of this config with every non-null value of the given request applied on top.
    public RequestConfig merge(RequestConfig request) {
        // Starting from newBuilder leaves this config untouched; the result is always a new
        // instance, even when nothing is overridden.
        Builder builder = this.newBuilder();
        // A null request gives a field-for-field copy of this config that shares its object
        // references.
        if (request == null) {
            return builder.build();
        }
        // Each field is applied only when the request sets it, so a request can never reset a
        // default back to null. For example, defaults with timeout 30 merged with a request whose
        // timeout is null keep 30, while a request with timeout 10 gives 10.
        if (request.timeout != null) {
            builder.timeout(request.timeout);
        }
        if (request.recognizeTimeout != null) {
            builder.recognizeTimeout(request.recognizeTimeout);
        }
        if (request.needConfirmNonRisk != null) {
            builder.needConfirmNonRisk(request.needConfirmNonRisk);
        }
        if (request.needVerifyRisk != null) {
            builder.needVerifyRisk(request.needVerifyRisk);
        }
        if (request.recognizeLevel != null) {
            builder.recognizeLevel(request.recognizeLevel);
        }
        if (request.range != null) {
            builder.range(request.range);
        }
        if (request.maxDistance != null) {
            builder.maxDistance(request.maxDistance);
        }
        if (request.minFaceSize != null) {
            builder.minFaceSize(request.minFaceSize);
        }
        if (request.maxFaceSize != null) {
            builder.maxFaceSize(request.maxFaceSize);
        }
        // An explicit FALSE is non-null and so does override a default TRUE; only null falls
        // through to the default.
        if (request.canCancel != null) {
            builder.canCancel(request.canCancel);
        }
        if (request.callback != null) {
            builder.callback(request.callback);
        }
        if (request.bluetoothReceiverCallback != null) {
            builder.bluetoothCallback(request.bluetoothReceiverCallback);
        }
        if (request.businessType != null) {
            builder.businessType(request.businessType);
        }
        if (request.verifyIdentityType != null) {
            builder.verifyIdentityType(request.verifyIdentityType);
        }
        if (request.verifyManuallyIdentityType != null) {
            builder.verifyManuallyIdentityType(request.verifyManuallyIdentityType);
        }
        if (request.verifyPreviewUi != null) {
            builder.verifyPreviewUi(request.verifyPreviewUi);
        }
        if (request.verifyIdentityUi != null) {
            builder.verifyIdentityUi(request.verifyIdentityUi);
        }
        if (request.chooseFaceUi != null) {
            builder.chooseFaceUi(request.chooseFaceUi);
        }
        if (request.showTitle != null) {
            builder.showTitle(request.showTitle);
        }
        if (request.detectLive != null) {
            builder.detectLive(request.detectLive);
        }
        // continuousPreviewing and autoDetect are merged separately. A request that sets only
        // autoDetect to FALSE turns off isContinuousDetecting even when the defaults set both
        // through continuousDetecting.
        if (request.continuousPreviewing != null) {
            builder.continuousPreviewing(request.continuousPreviewing);
        }
        if (request.autoDetect != null) {
            builder.autoDetect(request.autoDetect);
        }
        if (request.continuousDetectingPeriod != null) {
            builder.continuousDetectingPeriod(request.continuousDetectingPeriod);
        }
        if (request.needZipSync != null) {
            builder.needZipSync(request.needZipSync);
        }
        if (request.needSaveResult != null) {
            builder.needSaveResult(request.needSaveResult);
        }
        if (request.returnTopN != null) {
            builder.returnTopN(request.returnTopN);
        }
        if (request.lineType != null) {
            builder.lineType(request.lineType);
        }
        if (request.syncType != null) {
            builder.syncType(request.syncType);
        }
        if (request.price != null) {
            builder.price(request.price);
        }
        if (request.verifyResultCleanPeriod != null) {
            builder.verifyResultCleanPeriod(request.verifyResultCleanPeriod);
        }
        if (request.faceAutoSyncPeriod != null) {
            builder.faceAutoSyncPeriod(request.faceAutoSyncPeriod);
        }
        if (request.verifyResultUploadEnable != null) {
            builder.verifyResultUploadEnable(request.verifyResultUploadEnable);
        }
        if (request.confirmIdentityUi != null) {
            builder.confirmIdentityUi(request.confirmIdentityUi);
        }
        if (request.permanentAuth != null) {
            builder.permanentAuth(request.permanentAuth);
        }
        if (request.ros != null) {
            builder.ros(request.ros);
        }
        if (request.faceRange != null) {
            builder.faceRange(request.faceRange);
        }
        if (request.needSaveFailedResult != null) {
            builder.needSaveFailedResult(request.needSaveFailedResult);
        }
        if (request.forceGpuLiveDetect != null) {
            builder.forceGpuLiveDetect(request.forceGpuLiveDetect);
        }
        if (request.noSyncTimeRange != null) {
            builder.noSyncTimeRange(request.noSyncTimeRange);
        }
        if (request.needWifi != null) {
            builder.needWifi(request.needWifi);
        }
        if (request.needLocalExtract != null) {
            builder.needLocalExtract(request.needLocalExtract);
        }
        // Deprecated fields are overlaid by the same rule, so a request can still override them.
        if (request.cameraIndex != null) {
            builder.cameraIndex(request.cameraIndex);
        }
        if (request.maxFaceBlur != null) {
            builder.maxFaceBlur(request.maxFaceBlur);
        }
        if (request.minimumLight != null) {
            builder.minimumLight(request.minimumLight);
        }
        if (request.maximumLight != null) {
            builder.maximumLight(request.maximumLight);
        }
        if (request.lightContrast != null) {
            builder.lightContrast(request.lightContrast);
        }
        if (request.leftRightB != null) {
            builder.leftRightB(request.leftRightB);
        }
        if (request.leftRightK != null) {
            builder.leftRightK(request.leftRightK);
        }
        if (request.topBottomB != null) {
            builder.topBottomB(request.topBottomB);
        }
        if (request.topBottomK != null) {
            builder.topBottomK(request.topBottomK);
        }
        if (request.forceRgbLiveDetect != null) {
            builder.forceRgbLiveDetect(request.forceRgbLiveDetect);
        }
        // Fields the request left null keep the values copied from this config by newBuilder.
        return builder.build();
    }

    /**
     * Copies every field, deprecated ones included, into a fresh builder. Object values such as
     * range, faceRange, callbacks and UI objects are passed as references, so the builder and this
     * config share them.
     */
    public Builder newBuilder() {
        // A fresh builder starts with every field null, so the null-skipping timeout and
        // recognizeTimeout setters leave them null here when this config has none.
        Builder builder = RequestConfig.create();
        builder.timeout(this.timeout);
        builder.recognizeTimeout(this.recognizeTimeout);
        builder.needConfirmNonRisk(this.needConfirmNonRisk);
        builder.needVerifyRisk(this.needVerifyRisk);
        builder.recognizeLevel(this.recognizeLevel);
        builder.range(this.range);
        builder.maxDistance(this.maxDistance);
        builder.minFaceSize(this.minFaceSize);
        builder.maxFaceSize(this.maxFaceSize);
        builder.canCancel(this.canCancel);
        builder.callback(this.callback);
        builder.bluetoothCallback(this.bluetoothReceiverCallback);
        builder.businessType(this.businessType);
        builder.verifyIdentityType(this.verifyIdentityType);
        builder.verifyManuallyIdentityType(this.verifyManuallyIdentityType);
        builder.verifyPreviewUi(this.verifyPreviewUi);
        builder.verifyIdentityUi(this.verifyIdentityUi);
        builder.chooseFaceUi(this.chooseFaceUi);
        builder.showTitle(this.showTitle);
        builder.detectLive(this.detectLive);
        builder.autoDetect(this.autoDetect);
        builder.continuousPreviewing(this.continuousPreviewing);
        builder.continuousDetectingPeriod(this.continuousDetectingPeriod);
        builder.needZipSync(this.needZipSync);
        builder.needSaveResult(this.needSaveResult);
        builder.returnTopN(this.returnTopN);
        builder.lineType(this.lineType);
        builder.syncType(this.syncType);
        builder.price(this.price);
        builder.verifyResultCleanPeriod(this.verifyResultCleanPeriod);
        builder.faceAutoSyncPeriod(faceAutoSyncPeriod);
        builder.verifyResultUploadEnable(this.verifyResultUploadEnable);
        builder.confirmIdentityUi(this.confirmIdentityUi);
        builder.permanentAuth(this.permanentAuth);
        builder.ros(this.ros);
        builder.faceRange(this.faceRange);
        builder.needSaveFailedResult(needSaveFailedResult);
        builder.forceGpuLiveDetect(forceGpuLiveDetect);
        builder.noSyncTimeRange(noSyncTimeRange);
        builder.needWifi(needWifi);
        builder.needLocalExtract(needLocalExtract);
        builder.cameraIndex(cameraIndex);
        builder.maxFaceBlur(maxFaceBlur);
        builder.minimumLight(minimumLight);
        builder.maximumLight(maximumLight);
        builder.lightContrast(lightContrast);
        builder.leftRightK(leftRightK);
        builder.leftRightB(leftRightB);
        builder.topBottomK(topBottomK);
        builder.topBottomB(topBottomB);
        builder.forceRgbLiveDetect(forceRgbLiveDetect);
        return builder;
    }

    /**
     * Two configs are equal only when every raw field pair passes isSame, deprecated fields
     * included. It compares stored values, not accessor defaults: a null canCancel and an explicit
     * FALSE are unequal even though canCancel() returns false for both.
     */
    @Override
    public boolean equals(Object object) {
        // Also rejects null, since instanceof is false for a null reference.
        if (!(object instanceof RequestConfig)) {
            return false;
        }
        RequestConfig other = (RequestConfig) object;
        return this.isSame(other.recognizeTimeout, this.recognizeTimeout)
                && this.isSame(other.timeout, this.timeout)
                && this.isSame(other.needConfirmNonRisk, this.needConfirmNonRisk)
                && this.isSame(other.needVerifyRisk, this.needVerifyRisk)
                && this.isSame(other.recognizeLevel, this.recognizeLevel)
                && this.isSame(other.range, this.range)
                && this.isSame(other.maxDistance, this.maxDistance)
                && this.isSame(other.minFaceSize, this.minFaceSize)
                && this.isSame(other.maxFaceSize, this.maxFaceSize)
                && this.isSame(other.canCancel, this.canCancel)
                && this.isSame(other.callback, this.callback)
                && this.isSame(other.bluetoothReceiverCallback, this.bluetoothReceiverCallback)
                && this.isSame(other.businessType, this.businessType)
                && this.isSame(other.verifyIdentityType, this.verifyIdentityType)
                && this.isSame(other.verifyManuallyIdentityType, this.verifyManuallyIdentityType)
                && this.isSame(other.verifyPreviewUi, this.verifyPreviewUi)
                && this.isSame(other.verifyIdentityUi, this.verifyIdentityUi)
                && this.isSame(other.chooseFaceUi, this.chooseFaceUi)
                && this.isSame(other.showTitle, this.showTitle)
                && this.isSame(other.detectLive, this.detectLive)
                && this.isSame(other.continuousPreviewing, this.continuousPreviewing)
                && this.isSame(other.autoDetect, this.autoDetect)
                && this.isSame(other.continuousDetectingPeriod, this.continuousDetectingPeriod)
                && this.isSame(other.detectLive, this.detectLive)
                && this.isSame(other.needZipSync, this.needZipSync)
                && this.isSame(other.needSaveResult, this.needSaveResult)
                && this.isSame(other.returnTopN, this.returnTopN)
                && this.isSame(other.lineType, this.lineType)
                && this.isSame(other.syncType, this.syncType)
                && this.isSame(other.price, this.price)
                && this.isSame(other.faceAutoSyncPeriod, this.faceAutoSyncPeriod)
                && this.isSame(other.verifyResultCleanPeriod, this.verifyResultCleanPeriod)
                && this.isSame(other.verifyResultUploadEnable, this.verifyResultUploadEnable)
                && this.isSame(other.confirmIdentityUi, this.confirmIdentityUi)
                && this.isSame(other.permanentAuth, this.permanentAuth)
                && this.isSame(other.ros, this.ros)
                && this.isSame(other.faceRange, this.faceRange)
                && this.isSame(other.needSaveFailedResult, this.needSaveFailedResult)
                && this.isSame(other.forceGpuLiveDetect, this.forceGpuLiveDetect)
                && this.isSame(other.noSyncTimeRange, this.noSyncTimeRange)
                && this.isSame(other.needWifi, this.needWifi)
                && this.isSame(other.needLocalExtract, this.needLocalExtract)
                && this.isSame(other.cameraIndex, this.cameraIndex)
                && this.isSame(other.maxFaceBlur, this.maxFaceBlur)
                && this.isSame(other.minimumLight, this.minimumLight)
                && this.isSame(other.maximumLight, this.maximumLight)
                && this.isSame(other.lightContrast, this.lightContrast)
                && this.isSame(other.leftRightB, this.leftRightB)
                && this.isSame(other.leftRightK, this.leftRightK)
                && this.isSame(other.topBottomB, this.topBottomB)
                && this.isSame(other.topBottomK, this.topBottomK)
                && this.isSame(other.forceRgbLiveDetect, this.forceRgbLiveDetect);
    }

    /**
     * Null-safe equality: both null gives true, value1 null alone gives false, and otherwise
     * value1.equals(value2) decides, which is false for a null value2 under the equals contract.
     */
    private boolean isSame(Object value1, Object value2) {
        if (value1 == null && value2 == null) {
            return true;
        }
        return value1 != null && value1.equals(value2);
    }

    /**
     * Mirrors every RequestConfig field. Setters return this for chaining, and build may be called
     * many times; each call makes a new RequestConfig that shares the builder's current object
     * references.
     */
    public static class Builder {
        private Integer timeout;
        private Integer recognizeTimeout;

        private Boolean needConfirmNonRisk;
        private Boolean needVerifyRisk;

        private FaceRecognizeLevel recognizeLevel;
        private Rect range;
        private Integer maxDistance;
        private Integer minFaceSize;
        private Integer maxFaceSize;
        private Boolean canCancel;
        private VerifyCallback callback;

        private BluetoothReceiverCallback bluetoothReceiverCallback;

        private BusinessType businessType;

        private VerifyIdentityType verifyIdentityType;
        private VerifyIdentityType verifyManuallyIdentityType;

        private VerifyPreviewUi verifyPreviewUi;

        private VerifyIdentityUi verifyIdentityUi;

        private ChooseFaceUi chooseFaceUi;

        private Boolean showTitle;

        private Boolean detectLive;

        private Boolean autoDetect;

        private Boolean continuousPreviewing;

        private Long continuousDetectingPeriod;

        private Boolean needZipSync;

        private Boolean needSaveResult;

        private Boolean returnTopN;

        private LineType lineType;

        private SyncType syncType;

        private Float price;

        private Long faceAutoSyncPeriod;

        private Long verifyResultCleanPeriod;

        private Boolean verifyResultUploadEnable;

        private ConfirmIdentityUi confirmIdentityUi;

        private Boolean permanentAuth;

        private Boolean ros;

        private Boolean needSaveFailedResult;

        private Boolean forceGpuLiveDetect;

        private String noSyncTimeRange;

        private RectF faceRange;

        private Boolean needWifi;

        private Boolean needLocalExtract;

        @Deprecated
        private Integer cameraIndex;

        @Deprecated
        private Float maxFaceBlur;

        @Deprecated
        private Integer minimumLight;

        @Deprecated
        private Integer maximumLight;

        @Deprecated
        private Integer lightContrast;

        @Deprecated
        private Double leftRightK;

        @Deprecated
        private Double leftRightB;

        @Deprecated
        private Double topBottomK;

        @Deprecated
        private Double topBottomB;

        @Deprecated
        private Boolean forceRgbLiveDetect;

        // A null timeout keeps the previously set value.
        public Builder timeout(Integer timeout) {
            // Once a timeout is set, no later call can clear it. To get a config without a
            // timeout, start again from create().
            if (timeout != null) {
                this.timeout = timeout;
            }
            return this;
        }

        public Builder recognizeTimeout(Integer recognizeTimeout) {
            // Same null-skipping rule as timeout: a null argument keeps the earlier value.
            if (recognizeTimeout != null) {
                this.recognizeTimeout = recognizeTimeout;
            }
            return this;
        }

        /**
         * Unlike timeout, this setter and those after it also store null, which clears any earlier
         * value.
         */
        public Builder needConfirmNonRisk(Boolean needConfirmNonRisk) {
            this.needConfirmNonRisk = needConfirmNonRisk;
            return this;
        }

        public Builder needVerifyRisk(Boolean needVerifyRisk) {
            this.needVerifyRisk = needVerifyRisk;
            return this;
        }

        /**
         * Wraps the box in a DefaultVerifyPreviewUi and stores it in the same field that
         * verifyPreviewUi sets, so whichever of the two is called last decides the preview UI.
         */
        public Builder previewBox(Box previewBox) {
            this.verifyPreviewUi = new DefaultVerifyPreviewUi(previewBox);
            return this;
        }


        public Builder recognizeLevel(FaceRecognizeLevel recognizeLevel) {
            this.recognizeLevel = recognizeLevel;
            return this;
        }

        public Builder range(Rect range) {
            this.range = range;
            return this;
        }

        public Builder maxDistance(Integer maxDistance) {
            this.maxDistance = maxDistance;
            return this;
        }

        public Builder minFaceSize(Integer minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public Builder maxFaceSize(Integer maxFaceSize) {
            this.maxFaceSize = maxFaceSize;
            return this;
        }

        public Builder canCancel(Boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder callback(VerifyCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder bluetoothCallback(BluetoothReceiverCallback callback) {
            this.bluetoothReceiverCallback = callback;
            return this;
        }

        public Builder businessType(BusinessType businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder verifyIdentityType(VerifyIdentityType verifyIdentityType) {
            this.verifyIdentityType = verifyIdentityType;
            return this;
        }

        public Builder verifyManuallyIdentityType(VerifyIdentityType verifyManuallyIdentityType) {
            this.verifyManuallyIdentityType = verifyManuallyIdentityType;
            return this;
        }

        /**
         * Replaces any UI set earlier by previewBox.
         */
        public Builder verifyPreviewUi(VerifyPreviewUi verifyPreviewUi) {
            this.verifyPreviewUi = verifyPreviewUi;
            return this;
        }

        public Builder verifyIdentityUi(VerifyIdentityUi verifyIdentityUi) {
            this.verifyIdentityUi = verifyIdentityUi;
            return this;
        }

        public Builder chooseFaceUi(ChooseFaceUi chooseFaceUi) {
            this.chooseFaceUi = chooseFaceUi;
            return this;
        }

        public Builder showTitle(Boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder detectLive(Boolean detectLive) {
            this.detectLive = detectLive;
            return this;
        }

        /**
         * Writes the same value to continuousPreviewing and autoDetect, the two fields
         * isContinuousDetecting reads. Passing null clears both, and a later continuousPreviewing
         * or autoDetect call changes only one of them.
         */
        public Builder continuousDetecting(Boolean continuousDetecting) {
            this.continuousPreviewing = continuousDetecting;
            this.autoDetect = continuousDetecting;
            return this;
        }

        /**
         * Sets only one half of the continuous-detecting condition; autoDetect must also be TRUE
         * for isContinuousDetecting to return true.
         */
        public Builder continuousPreviewing(Boolean continuousPreviewing) {
            this.continuousPreviewing = continuousPreviewing;
            return this;
        }

        /**
         * Sets only one half of the continuous-detecting condition; continuousPreviewing must also
         * be TRUE for isContinuousDetecting to return true.
         */
        public Builder autoDetect(Boolean autoDetect) {
            this.autoDetect = autoDetect;
            return this;
        }

        public Builder continuousDetectingPeriod(Long continuousDetectingPeriod) {
            this.continuousDetectingPeriod = continuousDetectingPeriod;
            return this;
        }

        public Builder needZipSync(Boolean needZipSync) {
            this.needZipSync = needZipSync;
            return this;
        }

        public Builder needSaveResult(Boolean needSaveResult) {
            this.needSaveResult = needSaveResult;
            return this;
        }

        public Builder returnTopN(Boolean returnTopN) {
            this.returnTopN = returnTopN;
            return this;
        }

        public Builder lineType(LineType lineType) {
            this.lineType = lineType;
            return this;
        }

        public Builder syncType(SyncType syncType) {
            this.syncType = syncType;
            return this;
        }

        public Builder price(Float price) {
            this.price = price;
            return this;
        }

        public Builder faceAutoSyncPeriod(Long faceAutoSyncPeriod) {
            this.faceAutoSyncPeriod = faceAutoSyncPeriod;
            return this;
        }

        public Builder verifyResultCleanPeriod(Long verifyResultCleanPeriod) {
            this.verifyResultCleanPeriod = verifyResultCleanPeriod;
            return this;
        }

        public Builder verifyResultUploadEnable(Boolean verifyResultUploadEnable) {
            this.verifyResultUploadEnable = verifyResultUploadEnable;
            return this;
        }

        public Builder confirmIdentityUi(ConfirmIdentityUi confirmIdentityUi) {
            this.confirmIdentityUi = confirmIdentityUi;
            return this;
        }

        public Builder permanentAuth(Boolean permanentAuth) {
            this.permanentAuth = permanentAuth;
            return this;
        }

        public Builder ros(Boolean ros) {
            this.ros = ros;
            return this;
        }

        public Builder needSaveFailedResult(Boolean needSaveFailedResult) {
            this.needSaveFailedResult = needSaveFailedResult;
            return this;
        }

        public Builder faceRange(RectF faceRange) {
            this.faceRange = faceRange;
            return this;
        }

        public Builder forceGpuLiveDetect(Boolean forceGpuLiveDetect) {
            this.forceGpuLiveDetect = forceGpuLiveDetect;
            return this;
        }

        public Builder noSyncTimeRange(String noSyncTimeRange) {
            this.noSyncTimeRange = noSyncTimeRange;
            return this;
        }

        public Builder needWifi(Boolean needWifi) {
            this.needWifi = needWifi;
            return this;
        }

        public Builder needLocalExtract(Boolean needLocalExtract) {
            this.needLocalExtract = needLocalExtract;
            return this;
        }

        /**
         * Kept so that deprecated values still flow through newBuilder, merge and build.
         */
        @Deprecated
        public Builder cameraIndex(Integer cameraIndex) {
            this.cameraIndex = cameraIndex;
            return this;
        }

        @Deprecated
        public Builder maxFaceBlur(Float maxFaceBlur) {
            this.maxFaceBlur = maxFaceBlur;
            return this;
        }

        @Deprecated
        public Builder minimumLight(Integer minimumLight) {
            this.minimumLight = minimumLight;
            return this;
        }

        @Deprecated
        public Builder maximumLight(Integer maximumLight) {
            this.maximumLight = maximumLight;
            return this;
        }

        @Deprecated
        public Builder lightContrast(Integer lightContrast) {
            this.lightContrast = lightContrast;
            return this;
        }

        @Deprecated
        public Builder leftRightK(Double leftRightK) {
            this.leftRightK = leftRightK;
            return this;
        }

        @Deprecated
        public Builder leftRightB(Double leftRightB) {
            this.leftRightB = leftRightB;
            return this;
        }

        @Deprecated
        public Builder topBottomK(Double topBottomK) {
            this.topBottomK = topBottomK;
            return this;
        }

        @Deprecated
        public Builder topBottomB(Double topBottomB) {
            this.topBottomB = topBottomB;
            return this;
        }

        @Deprecated
        public Builder forceRgbLiveDetect(Boolean forceRgbLiveDetect) {
            this.forceRgbLiveDetect = forceRgbLiveDetect;
            return this;
        }

        /**
         * Copies every builder field into a new config through the private constructor. The
         * builder stays usable, and later setter calls do not change configs already built, though
         * objects they both reference stay shared.
         */
        public RequestConfig build() {
            RequestConfig request = new RequestConfig();
            request.timeout = this.timeout;
            request.recognizeTimeout = this.recognizeTimeout;
            request.needConfirmNonRisk = this.needConfirmNonRisk;
            request.needVerifyRisk = this.needVerifyRisk;
            request.recognizeLevel = this.recognizeLevel;
            request.range = this.range;
            request.maxDistance = this.maxDistance;
            request.minFaceSize = this.minFaceSize;
            request.maxFaceSize = this.maxFaceSize;
            request.canCancel = this.canCancel;
            request.callback = this.callback;
            request.bluetoothReceiverCallback = this.bluetoothReceiverCallback;
            request.businessType = this.businessType;
            request.verifyIdentityType = this.verifyIdentityType;
            request.verifyManuallyIdentityType = this.verifyManuallyIdentityType;
            request.verifyPreviewUi = this.verifyPreviewUi;
            request.verifyIdentityUi = this.verifyIdentityUi;
            request.chooseFaceUi = this.chooseFaceUi;
            request.showTitle = this.showTitle;
            request.detectLive = this.detectLive;
            request.autoDetect = this.autoDetect;
            request.continuousPreviewing = this.continuousPreviewing;
            request.continuousDetectingPeriod = this.continuousDetectingPeriod;
            request.needZipSync = this.needZipSync;
            request.needSaveResult = this.needSaveResult;
            request.returnTopN = this.returnTopN;
            request.lineType = this.lineType;
            request.syncType = this.syncType;
            request.price = this.price;
            request.verifyResultCleanPeriod = this.verifyResultCleanPeriod;
            request.faceAutoSyncPeriod = this.faceAutoSyncPeriod;
            request.verifyResultUploadEnable = this.verifyResultUploadEnable;
            request.confirmIdentityUi = this.confirmIdentityUi;
            request.permanentAuth = permanentAuth;
            request.ros = ros;
            request.faceRange = faceRange;
            request.needSaveFailedResult = needSaveFailedResult;
            request.forceGpuLiveDetect = forceGpuLiveDetect;
            request.noSyncTimeRange = noSyncTimeRange;
            request.needWifi = needWifi;
            request.needLocalExtract = needLocalExtract;
            request.cameraIndex = cameraIndex;
            request.maxFaceBlur = maxFaceBlur;
            request.minimumLight = minimumLight;
            request.maximumLight = maximumLight;
            request.lightContrast = lightContrast;
            request.leftRightK = leftRightK;
            request.leftRightB = leftRightB;
            request.topBottomK = topBottomK;
            request.topBottomB = topBottomB;
            request.forceRgbLiveDetect = forceRgbLiveDetect;
            // Returns a fresh instance on each call, so two builds from the same builder are
            // distinct objects that are still equal under equals.
            return request;
        }
    }
}

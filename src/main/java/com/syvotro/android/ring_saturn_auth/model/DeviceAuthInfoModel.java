/*
 * Holds a device's authorisation after decryption. It records whether the device is authorised,
 * its supplier, business and device identity, two addresses, and the message-queue host, port,
 * username and password. Each field is written only through its own setter.
 */
package com.syvotro.android.ring_saturn_auth.model;

/**
 * The device authorisation the authorisation service reports, decrypted.
 */
public class DeviceAuthInfoModel {
    /**
     * Defaults to false until setAuthorized(true) is called; unset String fields stay null.
     */
    private boolean authorized;
    private String supplierId;
    private String address;
    private String businessId;
    private String ztAddress;
    private String mqHost;
    /**
     * The port is kept as text, unlike DeviceProxyModel's int port.
     */
    private String mqPort;
    private String mqUsername;
    private String mqPassword;
    private String deviceSn;
    private String deviceType;

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setZtAddress(String ztAddress) {
        this.ztAddress = ztAddress;
    }

    public void setMqHost(String mqHost) {
        this.mqHost = mqHost;
    }

    public void setMqPort(String mqPort) {
        this.mqPort = mqPort;
    }

    public void setMqUsername(String mqUsername) {
        this.mqUsername = mqUsername;
    }

    public void setMqPassword(String mqPassword) {
        this.mqPassword = mqPassword;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}

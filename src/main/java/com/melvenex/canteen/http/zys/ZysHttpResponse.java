package com.melvenex.canteen.http.zys;

/**
 * A backend reply read by ZysApiUtil.
 */
public class ZysHttpResponse<T> {

    /**
     * True when the server answered HTTP 200.
     */
    public boolean success;
    /**
     * The 200 reply's body read as T; null when the body was empty.
     */
    public T data;
    /**
     * Set when success is false.
     */
    public String errorMessage;
    /**
     * The failure body's errCode (e.g. "100"); null otherwise.
     */
    public String errorCode;
    /**
     * The reply body as it came.
     */
    public String rawResponse;
}

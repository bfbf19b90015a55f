// Part of the backend's stand-in (the company's logistics server can't be had): a failure a path
// answers with, sent as a non-200 status and the body {"errCode": ..., "errMsg": ...}.
package standin.server;

public class ApiError extends Exception {

    public final int status;
    public final String errCode;

    public ApiError(int status, String errCode, String errMsg) {
        super(errMsg);
        this.status = status;
        this.errCode = errCode;
    }

    /**
     * A refusal of the request's content (wrong password, unknown record, missing field).
     */
    public static ApiError fail(String errMsg) {
        return new ApiError(500, "500", errMsg);
    }

    /**
     * No token, or one this server did not issue or has dropped: the app logs the user out.
     */
    public static ApiError unauthorized() {
        return new ApiError(401, "401", "登录状态已失效，请重新登录");
    }
}

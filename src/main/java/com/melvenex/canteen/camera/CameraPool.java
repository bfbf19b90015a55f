package com.melvenex.canteen.camera;

import android.content.Context;

import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade
 * Singleton
 */
public class CameraPool {

    public static CameraPool getInstance() {
        if (instance == null) {
            instance = new CameraPool();
        }
        return instance;
    }

    private Map<Integer, CameraUtil> cameras = new HashMap<>();
    private static CameraPool instance = null;

    private CameraPool() {
    }

    public void closeCamera(int index) {
        CameraUtil cameraUtil = cameras.get(index);
        if (cameraUtil != null) {
            cameraUtil.requestReleaseCamera();
        }
    }

    public CameraUtil getCamera(int index) {
        return cameras.get(index);
    }

    public CameraUtil getCamera(CameraRequest cameraRequest) {
        CameraUtil cameraUtil = cameras.get(cameraRequest.getIndex());
        if (cameraUtil == null) {
            cameraUtil = CameraUtil.create()
                    .request(cameraRequest)
                    .permissionChecker(Permissions.getInstance().getPermissionChecker())
                    .permissionDelegate(Permissions.getInstance().getPermissionRequestDelegate())
                    .logger(Logs.get())
                    .context(Activities.getInstance().getContext())
                    .build();
        } else {
            if (!cameraUtil.getRequest().equals(cameraRequest)) {
                cameraUtil.requestReleaseCamera();
                cameraUtil = cameraUtil.newBuilder().request(cameraRequest).build();
            }
        }
        cameras.put(cameraRequest.getIndex(), cameraUtil);
        return cameraUtil;
    }

    public void destroyAll() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil cameraUtil = entry.getValue();
            if (cameraUtil != null) {
                cameraUtil.requestReleaseCamera();
            }
        }
        cameras.clear();
    }


    /**
     *
     * @deprecated use {@link Permissions} instead
     */

    @Deprecated
    public void setPermissionDelegate(PermissionRequestDelegate permissionDelegate) {
    }

    /**
     *
     * @deprecated use {@link Permissions} instead
     */

    @Deprecated
    public void setPermissionChecker(PermissionChecker permissionChecker) {
    }

    /**
     *
     * @deprecated use {@link Logs} instead
     */
    @Deprecated
    public void setLogger(Logger logger) {
    }

    /**
     *
     * @deprecated use {@link Activities} instead
     */
    @Deprecated
    public void setContext(Context context) {
    }

    @Deprecated
    public void clearContext(){
    }

    public void onPause() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil cameraUtil = entry.getValue();
            if (cameraUtil != null) {
                cameraUtil.destroyPreviewUi();
            }
        }
    }

    public void onAttach() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil cameraUtil = entry.getValue();
            if (cameraUtil != null) {
                cameraUtil.handleError();
            }
        }
    }

    public void onDetach() {
        for (Map.Entry<Integer, CameraUtil> entry : cameras.entrySet()) {
            CameraUtil cameraUtil = entry.getValue();
            if (cameraUtil != null) {
                cameraUtil.handleError();
            }
        }
    }
}

/*
 * Flash settings a request can ask for, each mapped to a Camera flash constant.
 */
package com.melvenex.canteen.camera;

public enum FlashMode {
    Off,
    Auto,
    On,
    RedEye,
    Torch
}

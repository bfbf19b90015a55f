// Stand-in for the Baidu face SDK's LivenessTypeEnum (not served here): only the members this app calls.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye
}

// Stand-in for the FacePass SDK's FacePassRgbirImageRegistration (not served here): the RGB/IR camera calibration
// runs in the SDK's native library, which this host does not have, so no calibration ever completes.
package megvii.facepass;

public final class FacePassRgbirImageRegistration {

    /**
     * Result code: no calibration could be made from the frames.
     */
    private static final int CALIBRATION_NONE = 0;

    private FacePassRgbirImageRegistration() {
    }

    /**
     * Always CALIBRATION_NONE (0); results is left as it was.
     */
    public static int doRgbirCalibration(byte[] rgbData, byte[] irData, int width, int height, float[] results) {
        return CALIBRATION_NONE;
    }

    public static void resetRgbirCalibration() {
    }
}

/*
 * Scans the comma-separated list once, skipping entries that are not two positive integers around
 * an x, and keeps the best candidate seen so far by ratio difference and then by area difference,
 * returning it as a new CameraSize.
 */
package com.melvenex.canteen.camera.util;

/**
 * Picks from a camera's size list ("640x480,1280x720,...", as Camera.Parameters gives it) the size
 * closest to the wanted one: the same orientation-free aspect ratio first, then the nearest area.
 */
public class FindBestMatchPreviewSize {

    private FindBestMatchPreviewSize() {
    }

    /**
     * A 0x0 size when the list holds no size, or when width or height is not positive (keep the
     * camera's default).
     */
    public static CameraSize getSuitableSize(String sizes, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new CameraSize(0, 0);
        }
        // Camera sizes are landscape; a portrait request is compared turned.
        int wantLong = Math.max(width, height);
        int wantShort = Math.min(width, height);
        double wantRatio = (double) wantLong / wantShort;
        long wantArea = (long) wantLong * wantShort;
        CameraSize best = new CameraSize(0, 0);
        double bestRatioDiff = Double.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (String size : sizes.split(",")) {
            String[] parts = size.trim().split("x");
            if (parts.length != 2) {
                continue;
            }
            int w;
            int h;
            try {
                w = Integer.parseInt(parts[0].trim());
                h = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (w <= 0 || h <= 0) {
                continue;
            }
            double ratioDiff = Math.abs((double) Math.max(w, h) / Math.min(w, h) - wantRatio);
            long areaDiff = Math.abs((long) w * h - wantArea);
            // Ratios within 0.05 count as equal, so the area decides between them.
            if (ratioDiff < bestRatioDiff - 0.05
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.05 && areaDiff < bestAreaDiff)) {
                best = new CameraSize(w, h);
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }
}

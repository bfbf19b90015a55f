/*
 * Holds output ports in a map from port to wanted type, in insertion order, and ties the camera's
 * lifetime to that map being non-empty. Each NV21 frame passes a busy flag, goes to a background
 * executor with a snapshot of the wanted types, and the outcome is posted to the UI executor,
 * which copies the matching ports under the lock and calls them outside it. Camera index,
 * parameters and preview UI must be set before the first port is added, because they are read only
 * then.
 */
package com.melvenex.canteen.decode_code.singleton;

import android.graphics.ImageFormat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvenex.canteen.camera.CameraParams;
import com.melvenex.canteen.camera.CameraRequest;
import com.melvenex.canteen.camera.OnPreviewListener;
import com.melvenex.canteen.camera.PreviewUi;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.decode_code.DecodeOutputPort;
import com.melvenex.canteen.decode_code.DecodeType;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads codes from camera preview frames with zxing. Adding the first output port opens the
 * camera (with the index, parameters and preview UI set before) and starts the preview; removing
 * the last one closes it. Frames are decoded one at a time off the main thread, skipping frames
 * that come while one is being decoded. A decoded text goes to every port of its type, on the main
 * thread; a code found but not readable (bad checksum or format) goes to every port's failed.
 */
public class CameraDecode implements OnPreviewListener {

    private static final CameraDecode instance = new CameraDecode();

    /**
     * A port added twice keeps one entry, with its latest type and its first insertion position.
     */
    private final Map<DecodeOutputPort, DecodeType> outputPorts = new LinkedHashMap<>();
    private int cameraIndex;
    private CameraParams cameraParams;
    private PreviewUi previewUi;
    /**
     * Volatile because the preview callback sets it and the background task clears it on another
     * thread; while it is true, new frames are dropped.
     */
    private volatile boolean decoding;

    private CameraDecode() {
    }

    public static CameraDecode getInstance() {
        return instance;
    }

    public synchronized void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public synchronized void setCameraParams(CameraParams cameraParams) {
        this.cameraParams = cameraParams;
    }

    public synchronized void setPreviewUi(PreviewUi previewUi) {
        this.previewUi = previewUi;
    }

    public synchronized void addOutputPort(DecodeType type, DecodeOutputPort outputPort) {
        // Opening only when the map was empty keeps later ports from reopening the camera;
        // re-adding an existing port never counts as first.
        boolean first = outputPorts.isEmpty();
        outputPorts.put(outputPort, type);
        if (first) {
            Cameras.getInstance().open(CameraRequest.create()
                    .index(cameraIndex)
                    .params(cameraParams)
                    .previewUi(previewUi)
                    .previewListener(this)
                    .build());
        }
    }

    public synchronized void removeOutputPort(DecodeOutputPort outputPort) {
        // Removing an unknown port, or one while others remain, leaves the camera open.
        if (outputPorts.remove(outputPort) != null && outputPorts.isEmpty()) {
            Cameras.getInstance().close(cameraIndex);
        }
    }

    @Override
    public void onPreview(final byte[] data, final int width, final int height, int format) {
        // Drops frames while busy, and drops frames that are not NV21, whose layout is not the
        // luminance plane decode expects.
        if (decoding || data == null || width <= 0 || height <= 0 || format != ImageFormat.NV21) {
            return;
        }
        // Taken under the lock now, so the background decode never touches the port map.
        final Set<DecodeType> types = wantedTypes();
        if (types.isEmpty()) {
            return;
        }
        decoding = true;
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                try {
                    Result result = decode(data, width, height, types);
                    // Mapping back by name works because each DecodeType constant is named after
                    // its zxing format, and the hints allow only those formats.
                    deliver(DecodeType.valueOf(result.getBarcodeFormat().name()), result.getText(), null);
                } catch (NotFoundException e) {
                    // No code in this frame.
                } catch (ReaderException e) {
                    // The message ends with the exception's simple class name, for example
                    // ChecksumException or FormatException.
                    deliver(null, null, "无法识别：" + e.getClass().getSimpleName());
                } finally {
                    // Cleared whatever the outcome, including an unchecked exception, since
                    // otherwise every later frame would be dropped.
                    decoding = false;
                }
            }
        });
    }

    private synchronized Set<DecodeType> wantedTypes() {
        Set<DecodeType> types = EnumSet.noneOf(DecodeType.class);
        types.addAll(outputPorts.values());
        return types;
    }

    /**
     * The NV21 frame's first width * height bytes are its luminance, which is all zxing reads.
     */
    private static Result decode(byte[] data, int width, int height, Set<DecodeType> types)
            throws ReaderException {
        List<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
        for (DecodeType type : types) {
            formats.add(type.format);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting formats keeps zxing from trying readers no port asked for.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // The crop is the whole frame (left 0, top 0, full size) and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, width, height, 0, 0, width, height, false);
        return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    }

    /**
     * text to the ports of type, or, with type null, failure to every port.
     */
    private void deliver(final DecodeType type, final String text, final String failure) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // Ports are copied under the lock and called outside it, so a port may add or
                // remove ports from its callback without a ConcurrentModificationException.
                List<DecodeOutputPort> ports = new ArrayList<>();
                synchronized (CameraDecode.this) {
                    for (Map.Entry<DecodeOutputPort, DecodeType> entry : outputPorts.entrySet()) {
                        // Matching happens at delivery time, so ports added after the frame was
                        // taken can still get this result and removed ones cannot.
                        if (type == null || entry.getValue() == type) {
                            ports.add(entry.getKey());
                        }
                    }
                }
                for (DecodeOutputPort port : ports) {
                    if (type == null) {
                        port.failed(failure);
                    } else {
                        port.succeed(text);
                    }
                }
            }
        });
    }
}

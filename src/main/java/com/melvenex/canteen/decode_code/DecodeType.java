/*
 * Each type carries the zxing format it reads; CameraDecode maps a result back by matching
 * constant names.
 */
package com.melvenex.canteen.decode_code;

import com.google.zxing.BarcodeFormat;

/**
 * The codes CameraDecode can read.
 */
public enum DecodeType {
    QR_CODE(BarcodeFormat.QR_CODE);

    public final BarcodeFormat format;

    DecodeType(BarcodeFormat format) {
        this.format = format;
    }
}

package com.melvenex.canteen.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.melvenex.canteen.log.singleton.Logs;

public class CameraUsbReceiver {

    private static CameraUsbReceiver instance = null;
    private volatile boolean registered = false;
    private BroadcastReceiver usbReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Logs.get().w("" + action);
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (action != null && usbDevice != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String productName = usbDevice.getProductName();
                            if (productName != null) {
                                productName = productName.toLowerCase();
                                if (productName.contains("webcam") || productName.contains("camera")) {
                                    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.contentEquals(action)) {
                                        CameraPool.getInstance().onAttach();
                                    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.contentEquals(
                                            action)) {
                                        CameraPool.getInstance().onDetach();
                                    }
                                }
                            }
                        } else {
                            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.contentEquals(action)) {
                                CameraPool.getInstance().onAttach();
                            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.contentEquals(
                                    action)) {
                                CameraPool.getInstance().onDetach();
                            }
                        }
                    }
                }
            };

    private CameraUsbReceiver() {
    }

    public static CameraUsbReceiver getInstance() {
        if (instance == null) {
            instance = new CameraUsbReceiver();
        }

        return instance;
    }

    public void register(Context context) {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(usbReceiver, intentFilter);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(usbReceiver);
            registered = false;
        }
    }
}

package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the BGAQRCode library (not served). The camera is a device that this machine lacks:
 * its frame is the picture file named by the system property "youbao.camera.frame". While the
 * camera is open and spotting, the frame is decoded (by the subclass) and a code found is handed
 * to the delegate; a frame with no code reports nothing. As a camera hands on its next frame only
 * after a frame interval, each read waits that long, so a restart of spotting does not read again
 * at once. With no frame file the camera fails to open.
 */
public abstract class QRCodeView extends RelativeLayout {
    private static final long FRAME_INTERVAL_MS = 100;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private Bitmap frame;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        String path = System.getProperty("youbao.camera.frame");
        frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        scan();
    }

    public void stopCamera() {
        frame = null;
    }

    public void startSpot() {
        spotting = true;
        scan();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void scan() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (spotting && frame != null && delegate != null) {
                    String result = processData(frame);
                    if (result != null) {
                        delegate.onScanQRCodeSuccess(result);
                    }
                }
            }
        }, FRAME_INTERVAL_MS);
    }

    /** The text of the code in the frame, or null when it holds none. */
    protected abstract String processData(Bitmap frame);
}

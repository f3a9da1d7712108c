/*
 * QR scanning screen whose camera opens only when camera permission is granted, the preview
 * surface exists, and no code has been decoded yet. The permission result, surface creation and
 * onResume each try openCamera; onPause and surface loss close the camera. Frames are requested
 * one at a time with a one-shot preview callback and decoded on a separate HandlerThread. The
 * outcome is posted back to the main thread, which either re-arms the callback for the next frame
 * or closes the camera and calls handleDecode. After a success the camera stays closed, even
 * across resume.
 */
package cn.fenvator.rui.apputil.base.activity;

import android.Manifest;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.fenvator.rui.apputil.R;
import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 二维码扫描界面：布局 apputil_capture（相机预览 + 提示）。
 * 取得相机权限且预览 Surface 就绪后打开后置相机，逐帧用 zxing 识别二维码，
 * 识别成功后停止识别，在主线程调用 handleDecode(文本, 格式)。
 *
 * @param <T> T extends BaseContract.BasePresenter
 */
public abstract class BaserCaptureActivity<T extends BaseContract.BasePresenter> extends BaseActivity<T>
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Decode results are posted here, so camera and decode state change only on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader is reused for every frame. The hints set in initWidget limit it to QR codes and
     * read text as UTF-8.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Set and cleared by the SurfaceHolder callbacks. The preview needs a live surface.
     */
    private boolean mHasSurface;
    /**
     * Set once permission is granted and never cleared.
     */
    private boolean mPermitted;
    /**
     * Set on the first successful decode. From then on openCamera returns at once, so scanning
     * stays stopped for this activity instance.
     */
    private boolean mDecoded;

    @Override
    public int getLayoutId() {
        return R.layout.apputil_capture;
    }

    @Override
    protected void initWidget() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.apputil_capture_preview);
        mHolder = surfaceView.getHolder();
        // surfaceCreated may arrive before or after the permission result. Whichever comes second
        // actually opens the camera.
        mHolder.addCallback(this);

        // If the permission is already granted, the consumer runs right here. If the surface does
        // not exist yet, openCamera returns and surfaceCreated opens the camera later.
        requestPermissions(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    mPermitted = true;
                    openCamera();
                } else {
                    showError(getString(R.string.apputil_capture_no_camera));
                }
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume before permission this does nothing. After a pause it reopens the
        // camera if the surface still exists.
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera and decode thread are released whenever the activity leaves the foreground.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        closeCamera();
    }

    /**
     * 权限、Surface 都就绪且尚未识别成功时打开相机并开始预览
     */
    private void openCamera() {
        // The mCamera check makes the several callers open the camera only once.
        if (!mPermitted || !mHasSurface || mCamera != null || mDecoded) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Rotates only the on-screen preview by 90 degrees. The frame bytes given to
            // onPreviewFrame keep the sensor orientation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure releases a partly opened camera and shows the same message as a denied
            // permission.
            closeCamera();
            showError(getString(R.string.apputil_capture_no_camera));
            return;
        }
        // The decode thread starts only after the preview works, so a failure leaves no thread
        // behind.
        mDecodeThread = new HandlerThread("capture-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        // A one-shot callback delivers a single frame and then removes itself. decode re-arms it,
        // so at most one frame is being decoded at a time.
        mCamera.setOneShotPreviewCallback(this);
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping, so no frame arrives for a released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mDecodeThread != null) {
            // quit discards decode tasks that have not started. A decode already running still
            // posts its result to the main thread.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
    }

    /**
     * 一帧预览数据（NV21），交给识别线程
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Frames that arrive after closeCamera are dropped.
        if (mDecodeHandler == null || mCamera == null) {
            return;
        }
        // The size is read here, so the decode task needs only the byte array and two numbers.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // NV21 stores the full-size Y plane first, so the first width*height bytes form a grey
            // image. For example, a 1280x720 preview uses bytes 0 to 921599 and ignores the chroma
            // half; the crop is the whole frame, unmirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧没有二维码
        } finally {
            // Clears the reader's state between frames, whether or not a code was found.
            mReader.reset();
        }
        final Result decoded = result;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (decoded != null) {
                    // mDecoded is set before closeCamera, so no later openCamera call from resume
                    // or the surface can restart scanning.
                    mDecoded = true;
                    closeCamera();
                    handleDecode(decoded.getText(), decoded.getBarcodeFormat());
                } else if (mCamera != null) {
                    // 取下一帧继续识别
                    mCamera.setOneShotPreviewCallback(BaserCaptureActivity.this);
                }
            }
        });
    }

    /**
     * 识别成功
     *
     * @param result 二维码文本
     * @param type   码的格式
     */
    protected abstract void handleDecode(String result, BarcodeFormat type);
}

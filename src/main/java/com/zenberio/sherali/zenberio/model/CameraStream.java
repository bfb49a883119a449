/*
 * Runs the device camera behind one SurfaceView, showing a live preview and capturing one JPEG on
 * request. The SurfaceHolder callbacks open the camera through getCamera, restart the preview when
 * the surface changes, and release it when the surface goes away. captureImage records a finger
 * label, and the JPEG callback then Base64-encodes the bytes. For a known label it stores them in
 * Globals and notifies the listener. All paths share the camera field, and null in it means the
 * next getCamera call opens the device again.
 */
package com.zenberio.sherali.zenberio.model;

import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.sherali.zenberio.Globals;
import com.zenberio.sherali.zenberio.listeners.OnImageTaken;

public class CameraStream implements SurfaceHolder.Callback  {

    static String TAG = CameraStream.class.getCanonicalName();
    private android.hardware.Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Shared store that the JPEG callback writes each captured image into.
     */
    Globals g = Globals.getInstance();
    /**
     * Static, so every instance shares it; captureImage sets it and the JPEG callback reads it to
     * choose the Globals slot.
     */
    private static String thumb;
    TextView tv;
    TextView testView;
    Button btlt;
    Button skip;
    private OnImageTaken onImageTaken;
    ImageView im;
    /**
     * initCamera must run first so surfaceHolder is set before getCamera attaches the preview to
     * it.
     */
    private CameraStream(View view) {
        initCamera(view);
        camera = getCamera();
    }
    public void setOnImageTaken(OnImageTaken onImageTaken) {
        this.onImageTaken = onImageTaken;
    }
    private static CameraStream mInstance = null;
    /**
     * Later calls with the same view return the existing instance; a call with another view (a new
     * screen) makes a new instance bound to that SurfaceView.
     */
    public static synchronized CameraStream getInstance(View view) {
        if(null == mInstance || mInstance.surfaceView != view){
            mInstance = new CameraStream(view);
        }
        return mInstance;
    }


    private void initCamera(View view) {
        surfaceView = (SurfaceView) view;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        // Built once per instance and passed to every takePicture call.
        jpegCallback = new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera camera) {
                String image = Base64.encodeToString(data, Base64.NO_WRAP);

                // Store the captured finger image for the finger that was requested
                if ("LeftThumb".equals(thumb)) {
                    g.setLthumbimage(Base64.encodeToString(data, Base64.NO_WRAP));
                    onImageTaken.onImageTaken(Base64.encodeToString(data, Base64.NO_WRAP));

                }else if ("RightThumb".equals(thumb)){
                    g.setRthumbimage(image);
                    onImageTaken.onImageTaken(Base64.encodeToString(data, Base64.NO_WRAP));

                }else if ("LeftIndex".equals(thumb)){
                    g.setLindeximage(image);
                    onImageTaken.onImageTaken(Base64.encodeToString(data, Base64.NO_WRAP));

                }else if ("RightIndex".equals(thumb)){
                    g.setRindeximage(image);
                    onImageTaken.onImageTaken(Base64.encodeToString(data, Base64.NO_WRAP));

                }

                // Runs for every label, known or not, so after each picture the preview stops and
                // the device is freed.
                camera.stopPreview();
                camera.release();
                // With the field set to null, the next capture opens the device again.
                CameraStream.this.camera = null;
            }


        };
    }

    /**
     * Any failure, including getCamera returning null, is caught and only logged, and no listener
     * call follows.
     */
    public void captureImage(String thumbe) {
        try {
            thumb = thumbe;
            camera = getCamera();
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
        }
    }


    /**
     * Never assigned, so takePicture gets null for the shutter and raw stages and only the JPEG
     * callback runs.
     */
    private Camera.ShutterCallback shutterCallback;
    private Camera.PictureCallback rawCallback;
    private Camera.PictureCallback jpegCallback;

    public void refreshCamera() {

            camera = getCamera();

        if (surfaceHolder.getSurface() == null) {
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "refreshCamera: " + e.getMessage());
        }

        // start preview with new settings
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "refreshCamera Starting: " + e.getMessage());
        }

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The returned camera is ignored; the call only opens the device and starts the preview
        // when none is open.
        getCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the field lets getCamera open the device again when a new surface appears.
        if (null != camera) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;

        }
    }



    /**
     * Returns the open camera if there is one; otherwise it opens the default camera, sets the
     * preview size and a 90-degree display rotation, and starts the preview on surfaceHolder.
     */
    private Camera getCamera() {

        if (camera==null){
            try {

                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                // The device must support 352x288. Otherwise setParameters throws, the camera is
                // released and getCamera returns null.
                parameters.setPreviewSize(352, 288);
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                return camera;

            } catch (Exception e) {

                Log.d(TAG, e.getMessage()+"");
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                return null;

            }

        }else return camera;
}
    /**
     * Stops and frees the device outside the surface callbacks; errors are caught and logged
     * rather than thrown.
     */
    public void cameradestroy()
    {
        try
        {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        catch(Exception e)
        {
            Log.i("Exception in ", e.getMessage() );
        }


    }

}

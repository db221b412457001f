// Stand-in for CameraSource of Google Play services vision: the camera is a device, not rebuilt here.
// When started it takes its frame from the picture file named by the system property camera.image
// (no property, no frame) and, as the device's camera does, hands it to its detector on a thread of its own.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraSource {

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        String imagen = System.getProperty("camera.image");
        if (imagen != null) {
            BufferedImage frame = ImageIO.read(new File(imagen));
            if (frame == null) {
                throw new IOException("No es una imagen: " + imagen);
            }
            new Thread(() -> detector.receiveFrame(frame), "camara").start();
        }
        return this;
    }

    /**
     * Empty here; Play services stops the camera.
     */
    public void stop() {
    }

    public void release() {
        stop();
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * Ignored here; Play services sets the preview size.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}

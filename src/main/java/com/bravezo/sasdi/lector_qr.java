/*
 * Scans a barcode with the camera. When the barcode's text splits into at least nine fields, it
 * shows the CURP and full name and lets the continue button pass the session values and parsed
 * fields to the menu screen. onCreate reads the incoming session extras, wires the button, resets
 * the screen with cleanCache and then calls initQR, which builds the detector and camera and
 * attaches their callbacks. Detections arrive on the detector's thread, fill the str_ fields and
 * then post a screen update that sets QR_OK. The camera starts when the preview surface is created
 * if permission is already granted, or later in onRequestPermissionsResult once it is granted.
 */
package com.bravezo.sasdi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class lector_qr extends AppCompatActivity {
    private  Button cmd_Continue;
    private TextView txt_scan_curp, txt_scan_nombre, txt_scan_msg1;
    private  SurfaceView cameraView;
    /**
     * Boxed flag that gates the continue button. It is null until cleanCache first runs, so
     * cleanCache has to run before the button can be clicked, as onCreate does.
     */
    private  Boolean QR_OK;
    private CameraSource cameraSource;
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult;
     * both sides must use this same value for the camera to start after the grant.
     */
    private  final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private  AlertDialog.Builder MessageBox;
    private String token   = "", tokenanterior = "";
    private String SESION_TOKEN  = "", SESION_DNI  = "", SESION_PROFILE     = "";
    /**
     * Parsed fields of the last accepted scan. They are written on the detector thread and read by
     * the continue click. cleanCache does not clear them, so they hold the previous scan until a
     * new one replaces them.
     */
    private String str_curp, str_ape_pat, str_ape_mat, str_nombre, str_sexo, str_fec_nac, str_estado, str_clav_estado;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lector_qr);
        txt_scan_curp    = (TextView) findViewById(R.id.LBL_SCAN_CURP);
        txt_scan_nombre  = (TextView) findViewById(R.id.LBL_SCAN_NOMBRE);
        txt_scan_msg1    = (TextView) findViewById(R.id.LBL_SCAN_MSG1);
        cmd_Continue     = (Button) findViewById(R.id.CMD_SCAN_OK);
        cameraView       = (SurfaceView) findViewById(R.id.camera_view);
        MessageBox       = new AlertDialog.Builder(this);


        // The launching screen must supply these extras: getExtras returns null when the intent
        // carries none, and the getString calls below would then throw.
        Bundle recordset = this.getIntent().getExtras();
        SESION_TOKEN     = recordset.getString("TOKEN");
        SESION_DNI       = recordset.getString("DNI");
        SESION_PROFILE   = recordset.getString("PROF");

        cmd_Continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // QR_OK becomes true only in the runnable posted by a scan that passed the
                // nine-field check.
                if( !QR_OK) {
                    MessageBox.setTitle("PAADIFVER");
                    MessageBox.setMessage("LA CURP NO ES VALIDA, FAVOR DE ESCANEAR NUEVAMENTE.");
                    MessageBox.setPositiveButton("Aceptar", null);
                    AlertDialog dialog = MessageBox.create();
                    dialog.show();
                }
                else{
                    Intent intent = new Intent(lector_qr.this, menu.class);
                    Bundle b = new Bundle();
                    b.putString("TOKEN" , SESION_TOKEN);
                    b.putString("DNI"   , SESION_DNI);
                    b.putString("PROF"  , SESION_PROFILE );

                    // menu reads back every one of these keys under the same name, so a key
                    // renamed here must be renamed there too.
                    b.putString("CURP"   , str_curp);
                    b.putString("PATERNO", str_ape_pat);
                    b.putString("MATERNO", str_ape_mat);
                    b.putString("NOMBRE" , str_nombre);
                    b.putString("SEXO"   , str_sexo);
                    b.putString("FECNAC" , str_fec_nac);
                    b.putString("ESTADO" , str_estado);
                    b.putString("CVEDO"  , str_clav_estado);

                    intent.putExtras(b);
                    // Resetting before leaving sets QR_OK back to false, so after coming back to
                    // this screen a fresh scan is needed before continue works again.
                    cleanCache();
                    startActivity(intent);
                }
            }
        });

        cleanCache();
        initQR();
    }

    public void cleanCache(){
        txt_scan_msg1.setText("Favor de escanear el CODIGO-QR");
        txt_scan_curp.setText("");
        txt_scan_nombre.setText("");
        QR_OK =  false;
    }

    public void initQR(){
        // ALL_FORMATS lets any barcode type reach the processor; the field-count check in
        // receiveDetections filters out codes that do not have the expected layout.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .setBarcodeFormats(Barcode.ALL_FORMATS)
                        .build();
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1600, 1024)
                .setAutoFocusEnabled(true)
                .build();

        // The camera can only draw once the surface exists, so starting is deferred to
        // surfaceCreated and stopping happens in surfaceDestroyed.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Without the permission this callback returns without starting the camera, and
                // onRequestPermissionsResult starts it later if the user grants it.
                if (ActivityCompat.checkSelfPermission(lector_qr.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // the rationale result is not used; the permission is requested directly
                        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                    return;
                }
                try {
                    cameraSource.start(cameraView.getHolder());
                } catch (IOException ie) {
                    // A start failure is only logged: the preview stays blank, no detections
                    // arrive and QR_OK stays false.
                    Log.e("CAMERA SOURCE", ie.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() > 0) {
                    // Only the first barcode in the frame is used. Turning each | into ~ and then
                    // splitting on ~ accepts either character as a separator; for example
                    // "A|B~C|D|E|F|G|H|I" yields nine fields, indexes 0 to 8.
                    String[] dataRow = barcodes.valueAt(0).displayValue.replace("|","~").split("~");

                    // codes that are not a CURP record lack the expected fields
                    if (dataRow.length < 9) {
                        return;
                    }

                    // Index 1 is skipped, and the kept fields come from indexes 0 and 2 through 8,
                    // so a row of exactly nine fields is enough. Every later detection that passes
                    // the check overwrites these values.
                    str_curp       = dataRow[0];
                    str_ape_pat    = dataRow[2];
                    str_ape_mat    = dataRow[3];
                    str_nombre     = dataRow[4];
                    str_sexo       = dataRow[5];
                    str_fec_nac    = dataRow[6];
                    str_estado     = dataRow[7];
                    str_clav_estado= dataRow[8];

                    // The name is built as the given name first and then the two surnames, from
                    // indexes 4, 2 and 3.
                    final String nombre_full = str_nombre + " " + str_ape_pat + " " + str_ape_mat;

                    // el detector corre en su propio hilo: la pantalla se toca en el hilo principal
                    runOnUiThread(new Runnable() {
                        public void run() {
                            txt_scan_curp.setText("CURP:"+str_curp);
                            txt_scan_nombre.setText("NOMBRE:"+nombre_full);

                            // QR_OK is set only after the str_ fields were assigned on the
                            // detector thread, so continue forwards fields from a scan that passed
                            // the nine-field check.
                            QR_OK = true;
                            txt_scan_msg1.setText("CODIGO-QR CURP LEIDO:");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Con el permiso concedido se enciende la camara sobre la vista ya creada...
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(cameraView.getHolder());
            } catch (IOException ie) {
                Log.e("CAMERA SOURCE", ie.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera source built in initQR; surfaceDestroyed only stops the preview.
        cameraSource.release();
    }
}

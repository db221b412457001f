/*
 * Drives the app's screens in order: launch entry, QR scan of a CURP into the menu, the menu to
 * each of five forms, and the two exits of the completion screen. Each activity after login is
 * built straight from an intent carrying a fixed session. Each test reads the intent that the
 * activity started through Robolectric's shadow, which hands out each started intent only once.
 * Scans go through ConServidor's helpers, which draw the text as a QR picture and fire the camera
 * view's surface callbacks. The detector then runs on the camera thread, and its screen updates
 * wait on the main looper.
 */
package com.bravezo.sasdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AplicacionTest extends ConServidor {

    /**
     * Pipe-separated QR text. The expected extras below map its fields in order to CURP, an empty
     * field that is skipped, PATERNO, MATERNO, NOMBRE, SEXO, FECNAC, ESTADO and CVEDO.
     */
    private static final String CODIGO = "GOPM850101HVZRRR09||GOMEZ|PEREZ|MARIO|HOMBRE|01/01/1985|VERACRUZ|30|";

    /**
     * Builds an intent with the three session extras that a login leaves on the scanner. The fixed
     * values are compared word for word by later assertions.
     */
    private static Intent sesion(Class<?> clase) {
        Bundle b = new Bundle();
        b.putString("TOKEN", "T1");
        b.putString("DNI", "DNI0301");
        b.putString("PROF", "CAPTURISTA");
        return new Intent(RuntimeEnvironment.getApplication(), clase).putExtras(b);
    }

    @Test
    public void arrancaEnMainActivityConSusCampos() {
        // The package's launcher intent must name MainActivity, so this checks the real entry
        // point and not only that the activity can be built.
        Intent inicio = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bravezo.sasdi");
        assertEquals(MainActivity.class.getName(), inicio.getComponent().getClassName());
        MainActivity login = Robolectric.buildActivity(MainActivity.class, inicio).setup().get();
        assertTrue(login.findViewById(R.id.TXT_USER) instanceof EditText);
        assertTrue(login.findViewById(R.id.TXT_PASSWORD) instanceof EditText);
        assertTrue(login.findViewById(R.id.CMD_LOGIN) instanceof Button);
        // getLocationInWindow fills x and then y. A top y smaller than the action bar's height
        // would mean the user field is drawn under the bar.
        int[] donde = new int[2];
        login.findViewById(R.id.TXT_USER).getLocationInWindow(donde);
        assertTrue("TXT_USER queda bajo la barra", donde[1] >= login.getActionBar().getHeight());
    }

    @Test
    public void escaneaLaCurpYAbreElMenu() throws Exception {
        lector_qr lector = Robolectric.buildActivity(lector_qr.class, sesion(lector_qr.class)).setup().get();
        shadowOf(lector.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // When this returns, the camera thread has been joined, so the detector has seen the
        // frame, but what it posted to the main thread has not run yet. The empty label shows that
        // no view was touched from the camera thread.
        enciendeCamara(lector, CODIGO);
        assertEquals("el hilo de la camara toco la pantalla", "", ((TextView) lector.findViewById(R.id.LBL_SCAN_CURP)).getText().toString());
        // Running the main looper now applies the posted update. The name label puts NOMBRE first,
        // then PATERNO and MATERNO.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CURP:GOPM850101HVZRRR09", ((TextView) lector.findViewById(R.id.LBL_SCAN_CURP)).getText().toString());
        assertEquals("NOMBRE:MARIO GOMEZ PEREZ", ((TextView) lector.findViewById(R.id.LBL_SCAN_NOMBRE)).getText().toString());
        lector.findViewById(R.id.CMD_SCAN_OK).performClick();
        Intent abierto = shadowOf(lector).getNextStartedActivity();
        assertEquals(menu.class.getName(), abierto.getComponent().getClassName());
        Bundle b = abierto.getExtras();
        // Parallel arrays: index i pairs a key with its expected value. The first three values
        // come from the session and the rest from CODIGO, so both arrays must keep the same length
        // and order.
        String[] claves = {"TOKEN", "DNI", "PROF", "CURP", "PATERNO", "MATERNO", "NOMBRE", "SEXO", "FECNAC", "ESTADO", "CVEDO"};
        String[] valores = {"T1", "DNI0301", "CAPTURISTA", "GOPM850101HVZRRR09", "GOMEZ", "PEREZ", "MARIO", "HOMBRE", "01/01/1985", "VERACRUZ", "30"};
        for (int i = 0; i < claves.length; i++) assertEquals(claves[i], valores[i], b.getString(claves[i]));
    }

    @Test
    public void noContinuaSinUnaCurpValida() throws Exception {
        lector_qr lector = Robolectric.buildActivity(lector_qr.class, sesion(lector_qr.class)).setup().get();
        // This text has no valid CURP in its first field, so the label stays empty, and OK must
        // show the dialog and start nothing.
        escanea(lector, "https://www.gob.mx|CURP|");
        assertEquals("", ((TextView) lector.findViewById(R.id.LBL_SCAN_CURP)).getText().toString());
        lector.findViewById(R.id.CMD_SCAN_OK).performClick();
        assertEquals("LA CURP NO ES VALIDA, FAVOR DE ESCANEAR NUEVAMENTE.", dialogo());
        assertNull(shadowOf(lector).getNextStartedActivity());
    }

    @Test
    public void sinPermisoLoPideYConcedidoEnciendeLaCamara() throws Exception {
        lector_qr lector = Robolectric.buildActivity(lector_qr.class, sesion(lector_qr.class)).setup().get();
        // The permission is not granted yet, so instead of reading the frame the activity asks for
        // CAMERA and the label stays empty.
        enciendeCamara(lector, CODIGO);
        assertEquals("", ((TextView) lector.findViewById(R.id.LBL_SCAN_CURP)).getText().toString());
        ShadowActivity.PermissionsRequest pedido = shadowOf(lector).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, pedido.requestedPermissions[0]);
        // concedido en el aviso, la camara se enciende y lee la CURP
        shadowOf(lector.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Replays the system's answer by hand. camera.image still names the picture written above,
        // so the camera that now starts reads the same CURP.
        lector.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        esperaLaCamara();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CURP:GOPM850101HVZRRR09", ((TextView) lector.findViewById(R.id.LBL_SCAN_CURP)).getText().toString());
    }

    @Test
    public void elMenuAbreCadaFormularioConLaSesionYLaCurp() {
        Intent intent = sesion(menu.class);
        intent.putExtra("CURP", "GOPM850101HVZRRR09").putExtra("SEXO", "HOMBRE").putExtra("CVEDO", "30");
        menu menu = Robolectric.buildActivity(menu.class, intent).setup().get();
        assertEquals("CURP A REGISTRAR:GOPM850101HVZRRR09", ((TextView) menu.findViewById(R.id.MENU_LBL_CURP)).getText().toString());
        // Buttons and forms are matched by index. getNextStartedActivity removes each intent, so
        // each pass sees only the one its own click started.
        int[] botones = {R.id.CMD_FRIOS, R.id.CMD_CALIENTES, R.id.CMD_PRIORITARIA, R.id.CMD_1000, R.id.CMD_EMERGENCIA};
        Class<?>[] formularios = {desayunos_frios.class, desayunos_calientes.class, padron_asapap.class, padron_1000_dias.class, padron_emergencia.class};
        for (int i = 0; i < botones.length; i++) {
            menu.findViewById(botones[i]).performClick();
            Intent abierto = shadowOf(menu).getNextStartedActivity();
            assertEquals(formularios[i].getName(), abierto.getComponent().getClassName());
            assertEquals("T1", abierto.getStringExtra("TOKEN"));
            assertEquals("GOPM850101HVZRRR09", abierto.getStringExtra("CURP"));
            assertEquals("30", abierto.getStringExtra("CVEDO"));
        }
    }

    @Test
    public void completadoRegistraOtroOSale() {
        // OTRO must return to the scanner with all three session extras, while SALIR goes back to
        // the login screen.
        Completado completado = Robolectric.buildActivity(Completado.class, sesion(Completado.class)).setup().get();
        completado.findViewById(R.id.COMPLETADO_CMD_OTRO).performClick();
        Intent otro = shadowOf(completado).getNextStartedActivity();
        assertEquals(lector_qr.class.getName(), otro.getComponent().getClassName());
        assertEquals("T1", otro.getStringExtra("TOKEN"));
        assertEquals("DNI0301", otro.getStringExtra("DNI"));
        assertEquals("CAPTURISTA", otro.getStringExtra("PROF"));
        completado.findViewById(R.id.COMPLETADO_CMD_SALIR).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(completado).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.bravezo.sasdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import soa.SoaServer;

/** Base de las pruebas que hablan con el servidor SOA de stubs/soa, iniciado aqui mismo. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServidor {

    protected SoaServer servidor;
    private HttpServer pagina;

    @Before
    public void iniciaServidor() throws Exception {
        // Port 0 lets the system pick a free port. The accounts come from cuentas.txt.
        servidor = new SoaServer(0, Paths.get("stubs/soa/cuentas.txt"));
        servidor.iniciar();
        // Login and the other calls go to these addresses. A test may point one at another server
        // before acting.
        System.setProperty("soa.login", "http://127.0.0.1:" + servidor.puerto());
        System.setProperty("soa.server", "http://127.0.0.1:" + servidor.puerto());
    }

    @After
    public void detieneServidor() throws Exception {
        servidor.detener();
        // Set only when the test asked for paginaAjena.
        if (pagina != null) pagina.stop(0);
    }

    /** Un servidor que a todo contesta 200 con una pagina sin el formato del SOA (la de un proxy, p. ej.); da su direccion. */
    protected String paginaAjena() throws Exception {
        // Loopback on a free port, like the SOA server.
        pagina = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pagina.createContext("/", intercambio -> {
            byte[] cuerpo = "<html><body>Servicio en mantenimiento</body></html>".getBytes(StandardCharsets.UTF_8);
            intercambio.sendResponseHeaders(200, cuerpo.length);
            intercambio.getResponseBody().write(cuerpo);
            intercambio.close();
        });
        pagina.start();
        return "http://127.0.0.1:" + pagina.getAddress().getPort();
    }

    /** Espera la respuesta de Volley, que llega por el looper principal. */
    protected static void esperar(BooleanSupplier condicion) {
        // At most 400 tries of 25 ms, about 10 s. Running the main looper after each sleep
        // delivers responses posted there.
        for (int i = 0; i < 400 && !condicion.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("sin respuesta a tiempo", condicion.getAsBoolean());
    }

    protected static String dialogo() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no dialog or the latest was dismissed, so a dismissed one is not
        // mistaken for a new one.
        return dialogo != null && dialogo.isShowing() ? shadowOf(dialogo).getMessage().toString() : null;
    }

    protected static String esperarDialogo() {
        esperar(() -> dialogo() != null);
        return dialogo();
    }

    protected static void escribe(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    /** Abre la siguiente actividad que inicio la dada, con sus extras. */
    protected static <T extends Activity> T siguiente(Activity actividad, Class<T> clase) {
        // Takes the intent off the queue, so each started activity is checked once. If none was
        // started, a NullPointerException fails the test.
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    protected static MainActivity intentaSesion(String usuario, String clave) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        escribe(login, R.id.TXT_USER, usuario);
        escribe(login, R.id.TXT_PASSWORD, clave);
        login.findViewById(R.id.CMD_LOGIN).performClick();
        return login;
    }

    /** Inicia sesion en MainActivity y devuelve lector_qr con la sesion que dio el servidor. */
    protected static lector_qr iniciaSesion(String usuario, String clave) {
        MainActivity login = intentaSesion(usuario, clave);
        // The field stays empty until the server answers the login.
        esperar(() -> !login.respuesta.isEmpty());
        return siguiente(login, lector_qr.class);
    }

    /** Pone el codigo QR con el texto dado ante la camara de lector_qr, con el permiso CAMERA concedido. */
    protected static void escanea(lector_qr lector, String texto) throws Exception {
        // The permission is granted first so the surface starts the camera at once.
        shadowOf(lector.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        enciendeCamara(lector, texto);
        // Runs what the camera thread left for the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void enciendeCamara(lector_qr lector, String texto) throws Exception {
        Path imagen = Files.createTempFile("curp", ".png");
        imagen.toFile().deleteOnExit();
        // A 300 by 300 QR of the text. The camera stub reads the file named in camera.image.
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 300, 300), "PNG", imagen);
        System.setProperty("camera.image", imagen.toString());
        SurfaceView camara = lector.findViewById(R.id.camera_view);
        // Fires surfaceCreated as the device does when the preview surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(camara).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camara.getHolder());
        }
        esperaLaCamara();
    }

    /** Espera a que el detector vea el cuadro en el hilo de la camara; lo que deje al hilo principal aun no corre. */
    protected static void esperaLaCamara() throws InterruptedException {
        // Join returns at once if the thread has already ended. With no such thread, for example
        // without the permission, nothing is waited for.
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            if (hilo.getName().equals("camara")) hilo.join();
        }
    }

    /** El texto del QR de una CURP de quien nacio el 1 de enero hace tantos años. */
    protected static String qr(String curp, String sexo, int edad) {
        // The birthday is always 1 January of the current year minus the age, so the age is exact
        // on any test date. For example, in 2030 qr(c, s, 8) gives 01/01/2022.
        return curp + "||GOMEZ|PEREZ|MARIA|" + sexo + "|01/01/" + anio(edad) + "|VERACRUZ|30|";
    }

    protected static int anio(int edad) {
        return Calendar.getInstance().get(Calendar.YEAR) - edad;
    }

    /** Como en el campo: inicia sesion, escanea la CURP y abre el formulario con su boton del menu. */
    protected static <T extends Activity> T abreFormulario(int boton, Class<T> clase, String codigo) throws Exception {
        // This account must exist in cuentas.txt.
        lector_qr lector = iniciaSesion("capturista", "dif2024");
        escanea(lector, codigo);
        lector.findViewById(R.id.CMD_SCAN_OK).performClick();
        menu menu = siguiente(lector, menu.class);
        menu.findViewById(boton).performClick();
        T formulario = siguiente(menu, clase);
        // The form queries the server when it opens; wait for that first answer.
        esperar(() -> !respuesta(formulario).isEmpty());
        return formulario;
    }

    /** La ultima respuesta del servidor que recibio el formulario. */
    protected static String respuesta(Activity formulario) {
        try {
            // getField finds only public fields, so each form needs a public String named
            // respuesta.
            return (String) formulario.getClass().getField("respuesta").get(formulario);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void elige(Activity actividad, int id, int posicion) {
        ((Spinner) actividad.findViewById(id)).setSelection(posicion);
    }

    /** Pulsa el boton y espera la nueva respuesta del servidor (cada respuesta es otro objeto). */
    protected static void envia(Activity formulario, int boton) {
        String antes = respuesta(formulario);
        formulario.findViewById(boton).performClick();
        // Compared by reference on purpose: an answer with the same text is still a new object.
        esperar(() -> respuesta(formulario) != antes);
    }

    /**
     * La misma CURP guardada entretanto desde otro equipo: el servidor la rechaza y su mensaje se muestra;
     * abierta de nuevo, el formulario avisa que ya esta dada de alta y no deja aceptar; cancelar vuelve al inicio.
     */
    protected <T extends Activity> void rechazaLaCurpRepetida(int boton, Class<T> clase, int ok, int cancelar,
                                                               String padron, String codigo, Consumer<T> llena) throws Exception {
        // Both are opened before either is sent, so both pass the lookup made on opening.
        T primero = abreFormulario(boton, clase, codigo), segundo = abreFormulario(boton, clase, codigo);
        llena.accept(primero);
        llena.accept(segundo);
        envia(primero, ok);
        siguiente(primero, Completado.class);
        envia(segundo, ok);
        // The CURP is the first pipe field of the code.
        assertEquals("LA CURP " + codigo.split("\\|")[0] + " YA ESTA REGISTRADA EN EL PADRON " + padron, dialogo());
        assertEquals(1, servidor.padron(padron).size());
        T tercero = abreFormulario(boton, clase, codigo);
        // The third opening finds the CURP at the lookup.
        assertEquals("¡LA CURP YA ESTA DADA DE ALTA EN SISTEMA!", dialogo());
        assertFalse(tercero.findViewById(ok).isEnabled());
        tercero.findViewById(cancelar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(tercero).getNextStartedActivity().getComponent().getClassName());
    }

    /** Una pagina ajena en lugar de la respuesta, a la busqueda y al alta, se avisa como error del servicio y no abre nada. */
    protected <T extends Activity> void avisaDeUnaPaginaAjena(int boton, Class<T> clase, int ok, String codigo,
                                                            Consumer<T> llena) throws Exception {
        T formulario = abreFormulario(boton, clase, codigo);
        llena.accept(formulario);
        // Switched after opening, so only the send reaches the foreign page.
        System.setProperty("soa.server", paginaAjena());
        envia(formulario, ok);
        assertTrue(dialogo(), dialogo().startsWith("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:"));
        assertNull(shadowOf(formulario).getNextStartedActivity());
        // Dismissed so the check after reopening sees only the new dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Login still uses soa.login; only the lookup on opening reaches the page.
        abreFormulario(boton, clase, codigo);
        assertTrue(dialogo(), dialogo().startsWith("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:"));
    }

    /** Completado se abrio con la sesion y el servidor guardo el registro con estas celdas. */
    protected void compruebaRegistro(Activity formulario, String padron, String[][] celdas) {
        Completado completado = siguiente(formulario, Completado.class);
        for (String clave : new String[]{"TOKEN", "DNI", "PROF"}) {
            assertEquals(formulario.getIntent().getStringExtra(clave), completado.getIntent().getStringExtra(clave));
        }
        Map<String, String> registro = servidor.padron(padron).get(0);
        for (String[] celda : celdas) assertEquals(celda[0], celda[1], registro.get(celda[0]));
    }

    /** Cada edad se rechaza con el mensaje sin enviar nada; con discapacidad la ultima se registra. */
    protected <T extends Activity> void validaLaEdad(int boton, Class<T> clase, int ok, int discapacidadSi, String padron,
                                                      String mensaje, int... edades) throws Exception {
        // The ages must not be empty, or formulario is still null below.
        T formulario = null;
        for (int edad : edades) {
            formulario = abreFormulario(boton, clase, qr("GOPM050101MVZRRR08", "MUJER", edad));
            formulario.findViewById(ok).performClick();
            assertEquals(mensaje, dialogo());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // The last age is accepted only with disability marked; CELL08 records SI.
        formulario.findViewById(discapacidadSi).performClick();
        envia(formulario, ok);
        assertEquals(1, servidor.padron(padron).size());
        assertEquals("SI", servidor.padron(padron).get(0).get("CELL08"));
    }
}

/*
 * Exercises login against the stub server's accounts. A known account reaches the scanner with its
 * session, while a wrong password, a stopped server and a page without the SOA format each end in
 * a dialog with nothing started.
 */
package com.bravezo.sasdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;

public class LoginTest extends ConServidor {

    @Test
    public void unaCuentaConocidaAbreElLectorConLaSesion() {
        Bundle sesion = iniciaSesion("supervisor", "veracruz30").getIntent().getExtras();
        // The token is expected as 32 uppercase hexadecimal characters. DNI and PROF come from the
        // account's entry in the stub accounts file.
        assertTrue(sesion.getString("TOKEN").matches("[0-9A-F]{32}"));
        assertEquals("DNI0107", sesion.getString("DNI"));
        assertEquals("SUPERVISOR", sesion.getString("PROF"));
    }

    @Test
    public void unaClaveIncorrectaNoAbreNada() {
        // The password carries a space and an ampersand, and it must still produce only the
        // wrong-credentials dialog.
        MainActivity login = intentaSesion("capturista", "dif 2024&x=1");
        assertEquals("¡EL USUARIO O LA CLAVE SON INCORRECTOS!", esperarDialogo());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sinServidorAvisaDelError() throws Exception {
        servidor.detener();
        MainActivity login = intentaSesion("capturista", "dif2024");
        assertEquals("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE.", esperarDialogo());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unaPaginaAjenaSeAvisaComoError() throws Exception {
        // Points only the login URL at a page that answers 200 with HTML. The dialog must match
        // the stopped-server case exactly.
        System.setProperty("soa.login", paginaAjena());
        MainActivity login = intentaSesion("capturista", "dif2024");
        assertEquals("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE.", esperarDialogo());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

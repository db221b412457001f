/*
 * Checks the padron_emergencia form end to end against the stub server: a full registration with a
 * support date and amount, the four-digit year rule, a repeated CURP, and a foreign page answering
 * in place of the service.
 */
package com.bravezo.sasdi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PadronEmergenciaTest extends ConServidor {

    private static final String CURP = "GOPM600101HVZRRR04";

    @Test
    public void registraEnElPadronDeEmergencia() throws Exception {
        padron_emergencia f = abreFormulario(R.id.CMD_EMERGENCIA, padron_emergencia.class, qr(CURP, "HOMBRE", 66));
        elige(f, R.id.EMER_CBO_CVE_FEDERATIVA_GEO, 2);
        elige(f, R.id.EMER_CBO_CVE_MUNI, 87);
        escribe(f, R.id.EMER_TXT_NOM_LOC, "El Castillo #2");
        escribe(f, R.id.EMER_TXT_FECH_DIA, "5");
        escribe(f, R.id.EMER_TXT_FECH_MES, "3");
        escribe(f, R.id.EMER_TXT_FECH_YEAR, "2026");
        escribe(f, R.id.EMER_TXT_CANTI_APOYO, "150");
        envia(f, R.id.CMD_EMER_OK);
        // The support date built from day 5, month 3 and the four-digit year is expected as the
        // year, a two-digit month and a two-digit day. An amount of 150 is expected as 0150.00.
        // CELL07 is H because the QR says HOMBRE, and CELL03 carries the second surname.
        compruebaRegistro(f, "EMERGENCIA", new String[][]{{"CELL01", CURP}, {"CELL03", "PEREZ"}, {"CELL05", anio(66) + "0101"}, {"CELL06", "VZ"},
                {"CELL07", "H"}, {"CELL50", "20"}, {"CELL51", "087"}, {"CELL52", "XALAPA"}, {"CELL54", "EL CASTILLO #2"},
                {"CELL55", "20260305"}, {"CELL56", "0150.00"}, {"CELL57", "A"}});
    }

    @Test
    public void elAnioDelApoyoDebeTenerCuatroNumeros() throws Exception {
        // A two-digit year must raise the dialog without sending anything. After the year is
        // fixed, exactly one record is stored, and day 1 with month 12 comes back as 1201 after
        // the year.
        padron_emergencia f = abreFormulario(R.id.CMD_EMERGENCIA, padron_emergencia.class, qr(CURP, "HOMBRE", 66));
        escribe(f, R.id.EMER_TXT_FECH_DIA, "1");
        escribe(f, R.id.EMER_TXT_FECH_MES, "12");
        escribe(f, R.id.EMER_TXT_FECH_YEAR, "26");
        f.findViewById(R.id.CMD_EMER_OK).performClick();
        assertEquals("¡EL CAMPO AÑO DEBE SER DE CUATRO NUMEROS!", dialogo());
        escribe(f, R.id.EMER_TXT_FECH_YEAR, "2026");
        envia(f, R.id.CMD_EMER_OK);
        assertEquals(1, servidor.padron("EMERGENCIA").size());
        assertEquals("20261201", servidor.padron("EMERGENCIA").get(0).get("CELL55"));
    }

    @Test
    public void rechazaLaCurpRepetida() throws Exception {
        // Each copy of the form gets a four-digit year before sending, the field that the test
        // above shows is checked before anything is sent.
        rechazaLaCurpRepetida(R.id.CMD_EMERGENCIA, padron_emergencia.class, R.id.CMD_EMER_OK, R.id.CMD_EMER_CANCEL,
                "EMERGENCIA", qr(CURP, "HOMBRE", 40), f -> escribe(f, R.id.EMER_TXT_FECH_YEAR, "2026"));
    }

    @Test
    public void avisaDeUnaPaginaAjena() throws Exception {
        // The year is filled for the same reason, so the send reaches the foreign page instead of
        // stopping at the year check.
        avisaDeUnaPaginaAjena(R.id.CMD_EMERGENCIA, padron_emergencia.class, R.id.CMD_EMER_OK, qr(CURP, "HOMBRE", 66),
                f -> escribe(f, R.id.EMER_TXT_FECH_YEAR, "2026"));
    }
}

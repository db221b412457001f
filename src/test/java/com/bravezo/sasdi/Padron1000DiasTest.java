/*
 * Checks the padron_1000_dias form end to end against the stub server: a full registration, the
 * age rules for women and babies, a repeated CURP, and a foreign page answering in place of the
 * service.
 */
package com.bravezo.sasdi;

import org.junit.Test;

public class Padron1000DiasTest extends ConServidor {

    private static final String CURP = "GOPM000101MVZRRR07";

    @Test
    public void registraEnElPadron1000Dias() throws Exception {
        padron_1000_dias f = abreFormulario(R.id.CMD_1000, padron_1000_dias.class, qr(CURP, "MUJER", 25));
        elige(f, R.id.V1000_CBO_EDOCIVIL, 5);
        elige(f, R.id.V1000_CBO_TIPO_VIAL, 3);
        escribe(f, R.id.V1000_TXT_NOM_VIAL, "Av 20 de Noviembre #15");
        elige(f, R.id.V1000_CBO_CVE_MUNI, 87);
        elige(f, R.id.V1000_CBO_CVE_TIPO_BENEF, 1);
        envia(f, R.id.CMD_V1000_OK);
        // Edo civil position 5 is expected as 05. Beneficiary type position 1 is expected as its
        // full label, with its spacing kept exactly.
        compruebaRegistro(f, "1000 DIAS", new String[][]{{"CELL01", CURP}, {"CELL05", anio(25) + "0101"}, {"CELL06", "VZ"}, {"CELL07", "M"},
                {"CELL10", "05"}, {"CELL11", "AVENIDA"}, {"CELL12", "AV 20 DE NOVIEMBRE #15"}, {"CELL25", "XALAPA"}, {"CELL26", "087"},
                {"CELL44", "1.MUJERES EMBARAZADAS O LACTANCIA  6 MESES "}, {"CELL57", "A"}});
    }

    @Test
    public void mujeresDe10A45YBebesHasta2SalvoConDiscapacidad() throws Exception {
        // The QR from validaLaEdad always says MUJER, so age 3 is rejected. Age 46 is above 45 and
        // age 9 is below 10. Age 9 is then registered with disability marked yes.
        validaLaEdad(R.id.CMD_1000, padron_1000_dias.class, R.id.CMD_V1000_OK, R.id.V1000_RAD_DISCAPACIDAD_SI, "1000 DIAS",
                "¡LA EDAD PARA MUJERES DEBE ESTAR ENTRE 10 Y 45 AÑOS, PARA BEBES ENTRE 1 Y 2 AÑOS!", 3, 46, 9);
    }

    @Test
    public void rechazaLaCurpRepetida() throws Exception {
        // A one-year-old HOMBRE fits the baby range, so the second submission fails only because
        // of the repeated CURP.
        rechazaLaCurpRepetida(R.id.CMD_1000, padron_1000_dias.class, R.id.CMD_V1000_OK, R.id.CMD_V1000_CANCEL,
                "1000 DIAS", qr(CURP, "HOMBRE", 1), f -> { });
    }

    @Test
    public void avisaDeUnaPaginaAjena() throws Exception {
        avisaDeUnaPaginaAjena(R.id.CMD_1000, padron_1000_dias.class, R.id.CMD_V1000_OK, qr(CURP, "MUJER", 25), f -> { });
    }
}

/*
 * Checks the padron_asapap form end to end against the stub server: a full registration, the
 * separate age ranges for minors and adults, a repeated CURP, and a foreign page answering in
 * place of the service.
 */
package com.bravezo.sasdi;

import org.junit.Test;

public class PadronAsapapTest extends ConServidor {

    private static final String CURP = "GOPM900101MVZRRR02";

    @Test
    public void registraEnElPadronAsapap() throws Exception {
        padron_asapap f = abreFormulario(R.id.CMD_PRIORITARIA, padron_asapap.class, qr(CURP, "MUJER", 30));
        elige(f, R.id.ASAPAP_CBO_EDOCIVIL, 2);
        elige(f, R.id.ASAPAP_CBO_TIPO_VIAL, 5);
        escribe(f, R.id.ASAPAP_TXT_NOM_VIAL, "Av 20 de Noviembre #15");
        elige(f, R.id.ASAPAP_CBO_CVE_MUNI, 87);
        elige(f, R.id.ASAPAP_CBO_CVE_TIPO_BENEF, 3);
        elige(f, R.id.ASAPAP_CBO_CVE_MUNI_BENEF, 38);
        escribe(f, R.id.ASAPAP_TXT_ESPACIO_BENEF, "Comedor El Ñandú");
        envia(f, R.id.CMD_ASAPAP_OK);
        // CELL49 shows the Ñ in the space name turning into N. Municipality positions 87 and 38
        // come back padded to three digits, each next to its name. Tipo vial position 5 comes back
        // as CALLE.
        compruebaRegistro(f, "ASAPAP", new String[][]{{"CELL01", CURP}, {"CELL05", anio(30) + "0101"}, {"CELL06", "VZ"}, {"CELL07", "M"},
                {"CELL10", "02"}, {"CELL11", "CALLE"}, {"CELL12", "AV 20 DE NOVIEMBRE #15"}, {"CELL25", "XALAPA"}, {"CELL26", "087"},
                {"CELL44", "3.ADULTOS"}, {"CELL45", "038"}, {"CELL46", "COATEPEC"}, {"CELL49", "COMEDOR EL NANDU"}, {"CELL57", "A"}});
    }

    @Test
    public void menoresDe2A6AdultosDesde14SalvoConDiscapacidad() throws Exception {
        // Age 1 is below the minors' range, 13 is just under the adults' start at 14, and 7 is
        // just above the minors' top of 6. Age 7 is then registered with disability marked yes.
        validaLaEdad(R.id.CMD_PRIORITARIA, padron_asapap.class, R.id.CMD_ASAPAP_OK, R.id.ASAPAP_RAD_DISCAPACIDAD_SI, "ASAPAP",
                "¡PARA MENORES LA EDAD DEBE ESTAR ENTRE 2 Y 6 AÑOS, PARA ADULTOS DE 14 EN ADELANTE!", 1, 13, 7);
    }

    @Test
    public void rechazaLaCurpRepetida() throws Exception {
        // Age 4 is inside the minors' range of 2 to 6, so only the repeated CURP can cause the
        // rejection.
        rechazaLaCurpRepetida(R.id.CMD_PRIORITARIA, padron_asapap.class, R.id.CMD_ASAPAP_OK, R.id.CMD_ASAPAP_CANCEL,
                "ASAPAP", qr(CURP, "MUJER", 4), f -> { });
    }

    @Test
    public void avisaDeUnaPaginaAjena() throws Exception {
        avisaDeUnaPaginaAjena(R.id.CMD_PRIORITARIA, padron_asapap.class, R.id.CMD_ASAPAP_OK, qr(CURP, "MUJER", 30), f -> { });
    }
}

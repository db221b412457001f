/*
 * Checks the desayunos_frios form end to end against the stub server: a full registration, the age
 * range, a repeated CURP, and a foreign page answering in place of the service.
 */
package com.bravezo.sasdi;

import org.junit.Test;

public class DesayunosFriosTest extends ConServidor {

    private static final String CURP = "GOPM170101MVZRRR05";

    @Test
    public void registraEnElPadronDeDesayunosFrios() throws Exception {
        desayunos_frios f = abreFormulario(R.id.CMD_FRIOS, desayunos_frios.class, qr(CURP, "MUJER", 8));
        elige(f, R.id.FRIOS_CBO_EDOCIVIL, 1);
        elige(f, R.id.FRIOS_CBO_TIPO_VIAL, 3);
        escribe(f, R.id.FRIOS_TXT_NOM_VIAL, "Av 20 de Noviembre #15");
        elige(f, R.id.FRIOS_CBO_CVE_MUNI, 87);
        elige(f, R.id.FRIOS_CBO_NIVEL_ESCOLAR, 2);
        escribe(f, R.id.FRIOS_TXT_NOMBRE_ESCUELA, "Benito Juárez");
        elige(f, R.id.FRIOS_CBO_CVE_MUNI_ESC, 193);
        envia(f, R.id.CMD_FRIOS_OK);
        // Same conversions as the other school form. School level position 2 becomes 02, the birth
        // date becomes the current year minus 8 followed by 0101, and Juárez becomes JUAREZ.
        compruebaRegistro(f, "FRIOS", new String[][]{{"CELL01", CURP}, {"CELL02", "GOMEZ"}, {"CELL04", "MARIA"}, {"CELL05", anio(8) + "0101"},
                {"CELL06", "VZ"}, {"CELL07", "M"}, {"CELL08", "NO"}, {"CELL09", "NO"}, {"CELL10", "01"}, {"CELL11", "AVENIDA"},
                {"CELL12", "AV 20 DE NOVIEMBRE #15"}, {"CELL25", "XALAPA"}, {"CELL26", "087"}, {"CELL27", "30"},
                {"CELL37", "02"}, {"CELL39", "BENITO JUAREZ"}, {"CELL40", "193"}, {"CELL41", "VERACRUZ"}, {"CELL57", "A"}});
    }

    @Test
    public void laEdadDebeEstarEntre3Y13SalvoConDiscapacidad() throws Exception {
        // Ages 2 and 14 sit one year below and one year above the range of 3 to 13. Age 14 is then
        // accepted with disability marked yes.
        validaLaEdad(R.id.CMD_FRIOS, desayunos_frios.class, R.id.CMD_FRIOS_OK, R.id.FRIOS_RAD_DISCAPACIDAD_SI, "FRIOS",
                "¡LA EDAD DEBE ESTAR ENTRE 3 Y 13 AÑOS!", 2, 14);
    }

    @Test
    public void rechazaLaCurpRepetida() throws Exception {
        // Age 5 passes the range check, which leaves the repeated CURP as the only reason for
        // rejection.
        rechazaLaCurpRepetida(R.id.CMD_FRIOS, desayunos_frios.class, R.id.CMD_FRIOS_OK, R.id.CMD_FRIOS_CANCEL,
                "FRIOS", qr(CURP, "MUJER", 5), f -> { });
    }

    @Test
    public void avisaDeUnaPaginaAjena() throws Exception {
        avisaDeUnaPaginaAjena(R.id.CMD_FRIOS, desayunos_frios.class, R.id.CMD_FRIOS_OK, qr(CURP, "MUJER", 8), f -> { });
    }
}

/*
 * Checks the desayunos_calientes form end to end against the stub server: a full registration, the
 * age range, a repeated CURP, and a foreign page answering in place of the service.
 */
package com.bravezo.sasdi;

import org.junit.Test;

public class DesayunosCalientesTest extends ConServidor {

    private static final String CURP = "LOHA120101HVZPRN03";

    @Test
    public void registraEnElPadronDeDesayunosCalientes() throws Exception {
        desayunos_calientes f = abreFormulario(R.id.CMD_CALIENTES, desayunos_calientes.class, qr(CURP, "MUJER", 13));
        elige(f, R.id.CALIENTES_CBO_EDOCIVIL, 1);
        elige(f, R.id.CALIENTES_CBO_TIPO_VIAL, 3);
        escribe(f, R.id.CALIENTES_TXT_NOM_VIAL, "Av 20 de Noviembre #15");
        elige(f, R.id.CALIENTES_CBO_CVE_MUNI, 87);
        elige(f, R.id.CALIENTES_CBO_NIVEL_ESCOLAR, 3);
        escribe(f, R.id.CALIENTES_TXT_NOMBRE_ESCUELA, "Benito Juárez");
        elige(f, R.id.CALIENTES_CBO_CVE_MUNI_ESC, 193);
        envia(f, R.id.CMD_CALIENTES_OK);
        // The expected cells show how the form converts its input. The birth date 01/01/year
        // becomes the year plus 0101, and text is uppercased with accents dropped. Spinner
        // positions 1, 87, 3 and 193 come back as 01, 087, 03 and 193, and tipo vial position 3 as
        // AVENIDA.
        compruebaRegistro(f, "CALIENTES", new String[][]{{"CELL01", CURP}, {"CELL02", "GOMEZ"}, {"CELL04", "MARIA"}, {"CELL05", anio(13) + "0101"},
                {"CELL06", "VZ"}, {"CELL07", "M"}, {"CELL08", "NO"}, {"CELL09", "NO"}, {"CELL10", "01"}, {"CELL11", "AVENIDA"},
                {"CELL12", "AV 20 DE NOVIEMBRE #15"}, {"CELL25", "XALAPA"}, {"CELL26", "087"}, {"CELL27", "30"},
                {"CELL37", "03"}, {"CELL39", "BENITO JUAREZ"}, {"CELL40", "193"}, {"CELL41", "VERACRUZ"}, {"CELL57", "A"}});
    }

    @Test
    public void laEdadDebeEstarEntre3Y16SalvoConDiscapacidad() throws Exception {
        // Ages 2 and 18 lie outside 3 to 16. The 18-year-old is then registered once disability is
        // marked yes.
        validaLaEdad(R.id.CMD_CALIENTES, desayunos_calientes.class, R.id.CMD_CALIENTES_OK, R.id.CALIENTES_RAD_DISCAPACIDAD_SI, "CALIENTES",
                "¡LA EDAD DEBE ESTAR ENTRE 3 Y 16 AÑOS!", 2, 18);
    }

    @Test
    public void rechazaLaCurpRepetida() throws Exception {
        // Age 5 is inside the range, so only the repeated CURP can stop the second submission.
        // Nothing is filled in before sending.
        rechazaLaCurpRepetida(R.id.CMD_CALIENTES, desayunos_calientes.class, R.id.CMD_CALIENTES_OK, R.id.CMD_CALIENTES_CANCEL,
                "CALIENTES", qr(CURP, "MUJER", 5), f -> { });
    }

    @Test
    public void avisaDeUnaPaginaAjena() throws Exception {
        avisaDeUnaPaginaAjena(R.id.CMD_CALIENTES, desayunos_calientes.class, R.id.CMD_CALIENTES_OK, qr(CURP, "MUJER", 13), f -> { });
    }
}

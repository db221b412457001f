/*
 * Shows the CURP received from the scanner screen and offers five buttons, each opening a
 * different registration screen with the same forwarded data. onCreate builds the five target
 * intents once and reads three session values and eight person fields from the incoming extras.
 * Each click listener then copies all eleven values into a fresh bundle under the same keys before
 * starting its intent. Nothing changes these fields after onCreate, so every button forwards
 * identical values.
 */
package com.bravezo.sasdi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class menu extends AppCompatActivity {
    private Button cmd_alimentos_frios, cmd_alimentos_emergencia,
            cmd_alimentos_calientes, cmd_alimentos_asapap, cmd_alimentos_v1000;
    /**
     * Built once and reused on each click. putExtras merges the bundle into the intent's existing
     * extras, so repeated clicks overwrite the same keys with the same values.
     */
    private Intent intent_frios, intent_calientes, intent_asapap, intent_v1000, intent_emergencia;
    /**
     * Filled only from the launching intent; these and the str_ fields are read by all five click
     * listeners.
     */
    private String SESION_TOKEN  = "", SESION_DNI  = "", SESION_PROFILE = "";
    private String  str_curp, str_ape_pat, str_ape_mat, str_nombre, str_sexo, str_fec_nac, str_estado, str_clav_estado;
    private TextView lbl_CURP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        intent_frios        = new Intent(this, desayunos_frios.class);
        intent_calientes    = new Intent(this, desayunos_calientes.class);
        intent_asapap       = new Intent(this, padron_asapap.class);
        intent_v1000        = new Intent(this, padron_1000_dias.class);
        intent_emergencia   = new Intent(this, padron_emergencia.class);
        cmd_alimentos_frios     = (Button) findViewById(R.id.CMD_FRIOS);
        cmd_alimentos_calientes = (Button) findViewById(R.id.CMD_CALIENTES);
        cmd_alimentos_asapap    = (Button) findViewById(R.id.CMD_PRIORITARIA);
        cmd_alimentos_v1000     = (Button) findViewById(R.id.CMD_1000);
        cmd_alimentos_emergencia= (Button) findViewById(R.id.CMD_EMERGENCIA);

        lbl_CURP = (TextView) findViewById(R.id.MENU_LBL_CURP);

        // getExtras is null if the caller passed no extras. The scanner screen puts all eleven
        // keys read here.
        Bundle recordset = this.getIntent().getExtras();
        SESION_TOKEN = recordset.getString("TOKEN");
        SESION_DNI   = recordset.getString("DNI");
        SESION_PROFILE      = recordset.getString("PROF");
        str_curp     = recordset.getString("CURP");
        str_ape_pat  = recordset.getString("PATERNO");
        str_ape_mat  = recordset.getString("MATERNO");
        str_nombre   = recordset.getString("NOMBRE");
        str_sexo     = recordset.getString("SEXO");
        str_fec_nac  = recordset.getString("FECNAC");
        str_estado   = recordset.getString("ESTADO");
        str_clav_estado = recordset.getString("CVEDO");

        // If CURP is absent, getString returns null and string concatenation shows "CURP A
        // REGISTRAR:null".
        lbl_CURP.setText("CURP A REGISTRAR:"+str_curp);

        // A new bundle is built on every click, so the values come from the fields set in onCreate
        // at the moment of the click.
        cmd_alimentos_frios.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();


                // The three session keys pass through unchanged from the scanner screen, so the
                // target screen receives the same session values.
                b.putString("TOKEN"     , SESION_TOKEN);
                b.putString("DNI"       , SESION_DNI);
                b.putString("PROF"      , SESION_PROFILE);

                // The eight person fields use the same keys the scanner wrote, so every target
                // screen reads them by these names.
                b.putString("CURP"       , str_curp);
                b.putString("PATERNO"    , str_ape_pat);
                b.putString("MATERNO"    , str_ape_mat);
                b.putString("NOMBRE"     , str_nombre);
                b.putString("SEXO"       , str_sexo);
                b.putString("FECNAC"     , str_fec_nac);
                b.putString("ESTADO"     , str_estado);
                b.putString("CVEDO"      , str_clav_estado);

                // Extras must be attached before startActivity for the started screen to receive
                // them; it opens on top of this one, so going back returns here.
                intent_frios.putExtras(b);
                startActivity(intent_frios);
            }
        });

        // Same eleven-value bundle as the first button, sent to desayunos_calientes.
        cmd_alimentos_calientes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();


                b.putString("TOKEN"     , SESION_TOKEN);
                b.putString("DNI"       , SESION_DNI);
                b.putString("PROF"      , SESION_PROFILE);

                b.putString("CURP"       , str_curp);
                b.putString("PATERNO"    , str_ape_pat);
                b.putString("MATERNO"    , str_ape_mat);
                b.putString("NOMBRE"     , str_nombre);
                b.putString("SEXO"       , str_sexo);
                b.putString("FECNAC"     , str_fec_nac);
                b.putString("ESTADO"     , str_estado);
                b.putString("CVEDO"      , str_clav_estado);

                intent_calientes.putExtras(b);
                startActivity(intent_calientes);
            }
        });

        // Same eleven-value bundle, sent to padron_asapap.
        cmd_alimentos_asapap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();


                b.putString("TOKEN"     , SESION_TOKEN);
                b.putString("DNI"       , SESION_DNI);
                b.putString("PROF"      , SESION_PROFILE);

                b.putString("CURP"       , str_curp);
                b.putString("PATERNO"    , str_ape_pat);
                b.putString("MATERNO"    , str_ape_mat);
                b.putString("NOMBRE"     , str_nombre);
                b.putString("SEXO"       , str_sexo);
                b.putString("FECNAC"     , str_fec_nac);
                b.putString("ESTADO"     , str_estado);
                b.putString("CVEDO"      , str_clav_estado);

                intent_asapap.putExtras(b);
                startActivity(intent_asapap);
            }
        });

        // Same eleven-value bundle, sent to padron_1000_dias.
        cmd_alimentos_v1000.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();


                b.putString("TOKEN"     , SESION_TOKEN);
                b.putString("DNI"       , SESION_DNI);
                b.putString("PROF"      , SESION_PROFILE);

                b.putString("CURP"       , str_curp);
                b.putString("PATERNO"    , str_ape_pat);
                b.putString("MATERNO"    , str_ape_mat);
                b.putString("NOMBRE"     , str_nombre);
                b.putString("SEXO"       , str_sexo);
                b.putString("FECNAC"     , str_fec_nac);
                b.putString("ESTADO"     , str_estado);
                b.putString("CVEDO"      , str_clav_estado);

                intent_v1000.putExtras(b);
                startActivity(intent_v1000);
            }
        });

        // Same eleven-value bundle, sent to padron_emergencia; this is the last of the five
        // targets built in onCreate.
        cmd_alimentos_emergencia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();

                b.putString("TOKEN"     , SESION_TOKEN);
                b.putString("DNI"       , SESION_DNI);
                b.putString("PROF"      , SESION_PROFILE);

                b.putString("CURP"       , str_curp);
                b.putString("PATERNO"    , str_ape_pat);
                b.putString("MATERNO"    , str_ape_mat);
                b.putString("NOMBRE"     , str_nombre);
                b.putString("SEXO"       , str_sexo);
                b.putString("FECNAC"     , str_fec_nac);
                b.putString("ESTADO"     , str_estado);
                b.putString("CVEDO"      , str_clav_estado);

                intent_emergencia.putExtras(b);
                startActivity(intent_emergencia);
            }
        });
    }
}

/*
 * Shows a registration form for one person whose identity data (CURP, names, sex, birth date,
 * state code) arrive as extras on the launching Intent, and submits it to a remote service over
 * HTTP GET using Volley. onCreate fills and locks the identity fields, loads every spinner from a
 * catalogos instance, and sends a lookup request that disables the OK button if the CURP is
 * already registered. Pressing OK reads 43 values into the CELL fields, normalizes them with
 * clean, and sends them as query parameters. Both requests go through sendAndRequestResponse,
 * which reads the shared url and GET_TYPE fields, so callers set both just before calling it. A
 * reply is read as rows split on '|' or '!' and cells split on '~'. A successful insert opens
 * Completado with the session extras, and Cancel opens MainActivity.
 */
package com.bravezo.sasdi;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;

public class desayunos_calientes extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getName();
    /**
     * Session values copied from the launching extras in onCreate and passed on unchanged to
     * Completado after a successful insert.
     */
    private String SESION_TOKEN = "";
    private String SESION_DNI   = "";
    private String SESION_PROFILE= "";
    private Button cmd_ok;
    private Button cmd_cancel;
    /**
     * Created on the first request and stopped in onDestroy; all requests from this screen share
     * this one queue.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the most recently built request; the success listener calls deliverError on it to send
     * a malformed reply to the error listener.
     */
    private StringRequest mStringRequest;
    /**
     * Full request URL, rebuilt before every send; sendAndRequestResponse reads it when the
     * request object is built, so it must be assigned first.
     */
    private String url;
    private RadioGroup rg_discapacidad;
    private RadioButton r_discapacidad_si;
    private RadioButton r_discapacidad_no;
    private TextView lbl_curp;
    private TextView lbl_paterno;
    private TextView lbl_materno;
    private TextView lbl_nombre;
    private String str_curp;
    private String str_ape_pat;
    private String str_ape_mat;
    private String str_nombre;
    private String str_sexo;
    private String str_fec_nac;
    private String str_estado;
    /**
     * Holds the raw CVEDO extra only briefly; onCreate overwrites it with the two-letter code from
     * RetornaClaveEstado.
     */
    private String str_clav_estado;
    private EditText txt_fecha_nac;
    private EditText txt_entidad_federativa;
    private Spinner cbo_Edocivil;
    private EditText txt_nombre_vialidad_P2;
    private EditText txt_nombre_carretera_P2;
    private EditText txt_nombre_camino_P2;
    private EditText txt_numero_exterior_1_P2;
    private EditText txt_numero_exterior_2_P2;
    private EditText txt_alfa_num_1_P2;
    private EditText txt_num_interior_P2;
    private EditText txt_alfa_num_int_P3;
    private EditText txt_nom_asentamiento_hum_P3;
    private EditText txt_cp_P3;
    private EditText txt_nomloc_P3;
    private EditText txt_clav_loc_P3;
    private EditText txt_nombre_vialidad_P4;
    private EditText txt_nombre_vialidad_2_P4;
    private EditText txt_nombre_vialidad_3_P4;
    private EditText txt_des_ub_P4;
    private EditText txt_grad_esc_P4;
    private EditText txt_clav_esc_P4;
    private EditText txt_nombre_esc_P5;
    private EditText txt_clav_loc_esc_P5;
    private EditText txt_nom_esc_loc_P5;
    private RadioGroup rg_sexo;
    private RadioButton r_sexo_hombre;
    private RadioButton r_sexo_mujer;
    private RadioButton r_sexo_9;
    private RadioGroup rg_indigenas;
    private RadioButton r_indigena_si;
    private RadioButton r_indigena_no;
    private Spinner cbo_tipo_vialidad;
    private Spinner cbo_tipo_asentamiento;
    private Spinner cbo_municipios;
    private Spinner cbo_entidad_federativa;
    private Spinner cbo_tipo_vialidad2;
    private Spinner cbo_tipo_vialidad3;
    private Spinner cbo_tipo_vialidad4;
    private Spinner cbo_municipios_esc;
    private Spinner cbo_nivel_esc;
    /**
     * One builder is reused for every dialog; each use sets title, message and button again before
     * create(), so no text carries over from an earlier dialog.
     */
    private AlertDialog.Builder MessageBox;
    private Intent intent;
    private Intent mylogin;
    private catalogos cats;
    /**
     * Either "SEEK" (CURP lookup) or "NEW" (insert); it decides which branch of the response
     * listener parses the reply.
     */
    private String GET_TYPE;

    /**
     * CELL01 to CELL43 hold the values of the current submission; each becomes the query parameter
     * of the same name, and every OK press overwrites all of them.
     */
    private String CELL01;
    private String CELL02;
    private String CELL03;
    private String CELL04;
    private String CELL05;
    private String CELL06;
    private String CELL07;
    private String CELL08;
    private String CELL09;
    private String CELL10;
    private String CELL11;
    private String CELL12;
    private String CELL13;
    private String CELL14;
    private String CELL15;
    private String CELL16;
    private String CELL17;
    private String CELL18;
    private String CELL19;
    private String CELL20;
    private String CELL21;
    private String CELL22;
    private String CELL23;
    private String CELL24;
    private String CELL25;
    private String CELL26;
    private String CELL27;
    private String CELL28;
    private String CELL29;
    private String CELL30;
    private String CELL31;
    private String CELL32;
    private String CELL33;
    private String CELL34;
    private String CELL35;
    private String CELL36;
    private String CELL37;
    private String CELL38;
    private String CELL39;
    private String CELL40;
    private String CELL41;
    private String CELL42;
    private String CELL43;

    /**
     * Parses strCode as an integer and maps 1 to 32 to fixed two-letter codes, for example "05"
     * parses to 5 and gives "CL". Input that does not parse, including null, since parseInt throws
     * on it, is treated as 33 and gives "NE". Any other number, such as 0 or 40, matches no case
     * and returns an empty string.
     */
    private String RetornaClaveEstado(String strCode)
    {
        String clavemun = "";
        Integer dclave = 0;
        try
        {
            dclave = Integer.parseInt(strCode);
        }
        catch(Exception ex)
        {
            // Falls back to 33 so unreadable input still gets a code instead of the empty result
            // of the default branch.
            dclave = 33;
        }
        switch (dclave)
        {
            case 1:
                clavemun = "AS";
                break;
            case 2:
                clavemun = "BC";
                break;
            case 3:
                clavemun = "BS";
                break;
            case 4:
                clavemun = "CC";
                break;
            case 5:
                clavemun = "CL";
                break;
            case 6:
                clavemun = "CM";
                break;
            case 7:
                clavemun = "CS";
                break;
            case 8:
                clavemun = "CH";
                break;
            case 9:
                clavemun = "DF";
                break;
            case 10:
                clavemun = "DG";
                break;
            case 11:
                clavemun = "GT";
                break;
            case 12:
                clavemun = "GR";
                break;
            case 13:
                clavemun = "HG";
                break;
            case 14:
                clavemun = "JC";
                break;
            case 15:
                clavemun = "MC";
                break;
            case 16:
                clavemun = "MN";
                break;
            case 17:
                clavemun = "MS";
                break;
            case 18:
                clavemun = "NT";
                break;
            case 19:
                clavemun = "NL";
                break;
            case 20:
                clavemun = "OC";
                break;
            case 21:
                clavemun = "PL";
                break;
            case 22:
                clavemun = "QT";
                break;
            case 23:
                clavemun = "QR";
                break;
            case 24:
                clavemun = "SP";
                break;
            case 25:
                clavemun = "SL";
                break;
            case 26:
                clavemun = "SR";
                break;
            case 27:
                clavemun = "TC";
                break;
            case 28:
                clavemun = "TS";
                break;
            case 29:
                clavemun = "TL";
                break;
            case 30:
                clavemun = "VZ";
                break;
            case 31:
                clavemun = "YN";
                break;
            case 32:
                clavemun = "ZS";
                break;
            case 33:
                clavemun = "NE";
                break;
            default:
                break;
        }
        return clavemun;
    }
    /**
     * Normalizes one value before it is sent: trims, uppercases, replaces accented vowels, Ñ and Ü
     * with plain letters, and turns & ( ) = ¿ ? ' into spaces. Trimming runs first, so a replaced
     * character at either end leaves a space, for example "  Peña (casa) " becomes "PENA  CASA ".
     * A null argument makes trim throw; the empty catch swallows it and null is returned.
     */
    private String clean (String strCad)
    {
        String cad = strCad;
        try
        {
            cad = cad.trim();
            // Uppercasing before the replacements means lowercase accented letters such as "á"
            // also become "Á" and are then caught by the uppercase-only replace calls.
            cad = cad.toUpperCase();
            cad = cad.replace("Á","A");
            cad = cad.replace("É","E");
            cad = cad.replace("Í","I");
            cad = cad.replace("Ó","O");
            cad = cad.replace("Ú","U");
            cad = cad.replace("Ñ","N");
            cad = cad.replace("Ü","U");
            cad = cad.replace("&"," ");
            cad = cad.replace("("," ");
            cad = cad.replace(")"," ");
            cad = cad.replace("="," ");
            cad = cad.replace("¿"," ");
            cad = cad.replace("?"," ");
            cad = cad.replace("'"," ");
        }
        catch (Exception ex)
        {
        }
        return cad;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desayunos_calientes);
        // The catalogos instance supplies the string arrays behind every spinner set up below.
        cats = new catalogos();
        this.cmd_ok = (Button) findViewById(R.id.CMD_CALIENTES_OK);
        this.cmd_cancel = (Button) findViewById(R.id.CMD_CALIENTES_CANCEL);
        this.MessageBox = new AlertDialog.Builder(this);
        this.intent = new Intent(this, Completado.class);
        this.mylogin = new Intent(this, MainActivity.class);
        this.rg_discapacidad = (RadioGroup) findViewById(R.id.CALIENTES_RAD_GROUP_DISCAPACIDAD);
        this.r_discapacidad_si = (RadioButton) findViewById(R.id.CALIENTES_RAD_DISCAPACIDAD_SI);
        this.r_discapacidad_no = (RadioButton) findViewById(R.id.CALIENTES_RAD_DISCAPACIDAD_NO);
        this.lbl_curp = (TextView) findViewById(R.id.CALIENTES_LBL_CURP);
        this.lbl_paterno = (TextView) findViewById(R.id.CALIENTES_LBL_PATERNO);
        this.lbl_materno = (TextView) findViewById(R.id.CALIENTES_LBL_MATERNO);
        this.lbl_nombre = (TextView) findViewById(R.id.CALIENTES_LBL_NOMBRE);
        this.txt_fecha_nac = (EditText) findViewById(R.id.CALIENTES_TXT_FECHA_NAC);
        this.txt_entidad_federativa = (EditText) findViewById(R.id.CALIENTES_TXT_CVE_FEDERATIVA);
        this.txt_nombre_vialidad_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_VIAL);
        this.txt_nombre_carretera_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_CARRETERA);
        this.txt_nombre_camino_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_CAMINO);
        this.txt_numero_exterior_1_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_NUM_EXT1);
        this.txt_numero_exterior_2_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_NUM_EXT2);
        this.txt_alfa_num_1_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_ALFA_EXT1);
        this.txt_num_interior_P2 = (EditText) findViewById(R.id.CALIENTES_TXT_NUM_INT);
        this.txt_alfa_num_int_P3 = (EditText) findViewById(R.id.CALIENTES_TXT_ALFA_INT);
        this.txt_nom_asentamiento_hum_P3 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_ASENTAMIENTO);
        this.txt_cp_P3 = (EditText) findViewById(R.id.CALIENTES_TXT_CP);
        this.txt_clav_loc_P3 = (EditText) findViewById(R.id.CALIENTES_TXT_CVE_LOC);
        this.txt_nomloc_P3 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_LOC);
        this.txt_nombre_vialidad_P4 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_VIAL_REF1);
        this.txt_nombre_vialidad_2_P4 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_VIAL_REF2);
        this.txt_nombre_vialidad_3_P4 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_VIAL_REF3);
        this.txt_des_ub_P4 = (EditText) findViewById(R.id.CALIENTES_TXT_DESCRIP_UBIC);
        this.txt_grad_esc_P4 = (EditText) findViewById(R.id.CALIENTES_TXT_GRADO_ESC);
        this.txt_clav_esc_P4 = (EditText) findViewById(R.id.CALIENTES_TXT_CVE_ESCUELA);
        this.txt_nombre_esc_P5 = (EditText) findViewById(R.id.CALIENTES_TXT_NOMBRE_ESCUELA);
        this.txt_clav_loc_esc_P5 = (EditText) findViewById(R.id.CALIENTES_TXT_CVE_LOC_ESC);
        this.txt_nom_esc_loc_P5 = (EditText) findViewById(R.id.CALIENTES_TXT_NOM_LOC_ESC);
        this.rg_sexo = (RadioGroup) findViewById(R.id.CALIENTES_RAD_GROUP_SEXO);
        this.r_sexo_hombre = (RadioButton) findViewById(R.id.CALIENTES_RAD_SEX_HOMBRE);
        this.r_sexo_mujer = (RadioButton) findViewById(R.id.CALIENTES_RAD_SEX_MUJER);
        this.r_sexo_9 = (RadioButton) findViewById(R.id.CALIENTES_RAD_SEX_9);
        this.rg_indigenas = (RadioGroup) findViewById(R.id.CALIENTES_RAD_GROUP_INDI);
        this.r_indigena_si = (RadioButton) findViewById(R.id.CALIENTES_RAD_INDI_SI);
        this.r_indigena_no = (RadioButton) findViewById(R.id.CALIENTES_RAD_INDI_NO);
        this.cbo_Edocivil = (Spinner) findViewById(R.id.CALIENTES_CBO_EDOCIVIL);
        this.cbo_tipo_vialidad = (Spinner) findViewById(R.id.CALIENTES_CBO_TIPO_VIAL);
        this.cbo_tipo_asentamiento = (Spinner) findViewById(R.id.CALIENTES_CBO_TIPO_ASENTAMIENTO);
        this.cbo_municipios = (Spinner) findViewById(R.id.CALIENTES_CBO_CVE_MUNI);
        this.cbo_entidad_federativa = (Spinner) findViewById(R.id.CALIENTES_CBO_CVE_FEDERATIVA_GEO);
        this.cbo_tipo_vialidad2 = (Spinner) findViewById(R.id.CALIENTES_CBO_CVE_VIALIDAD1_GEO);
        this.cbo_tipo_vialidad3 = (Spinner) findViewById(R.id.CALIENTES_CBO_CVE_VIALIDAD2_GEO);
        this.cbo_tipo_vialidad4 = (Spinner) findViewById(R.id.CALIENTES_CBO_CVE_VIALIDAD3_GEO);
        this.cbo_municipios_esc = (Spinner) findViewById(R.id.CALIENTES_CBO_CVE_MUNI_ESC);
        this.cbo_nivel_esc = (Spinner) findViewById(R.id.CALIENTES_CBO_NIVEL_ESCOLAR);

        // The launching Intent must carry extras; every getString below reads from this Bundle,
        // and a missing SEXO value makes the equals calls further down throw.
        Bundle recordset = getIntent().getExtras();
        SESION_TOKEN = recordset.getString("TOKEN");
        SESION_DNI   = recordset.getString("DNI");
        SESION_PROFILE  = recordset.getString("PROF");
        this.str_curp = recordset.getString("CURP");
        this.str_ape_pat = recordset.getString("PATERNO");
        this.str_ape_mat = recordset.getString("MATERNO");
        this.str_nombre  = recordset.getString("NOMBRE");
        this.str_sexo  = recordset.getString("SEXO");
        this.str_fec_nac  = recordset.getString("FECNAC");
        this.str_estado  = recordset.getString("ESTADO");
        this.str_clav_estado  = recordset.getString("CVEDO");
        // Turns the numeric state code into its two-letter form, which is shown in the disabled
        // state field and later sent as CELL06.
        this.str_clav_estado = RetornaClaveEstado(this.str_clav_estado);
        // The labels get text prefixes that the OK handler removes with replace, so each prefix
        // here must match the string removed there. The leading space left behind is trimmed later
        // by clean.
        this.lbl_curp.setText(" CURP:" + this.str_curp);
        this.lbl_paterno.setText(" PRIMER APELLIDO:" + this.str_ape_pat);
        this.lbl_materno.setText(" SEGUNDO APELLIDO:" + this.str_ape_mat);
        this.lbl_nombre.setText(" NOMBRE:" + this.str_nombre);
        this.txt_fecha_nac.setText(this.str_fec_nac);
        this.txt_entidad_federativa.setText(this.str_clav_estado);
        // Birth date and state come from the extras and are disabled so the submitted values stay
        // as received.
        this.txt_fecha_nac.setEnabled(false);
        this.txt_entidad_federativa.setEnabled(false);
        // Exactly one sex button is always checked: "HOMBRE" and "MUJER" must match exactly, and
        // any other value, such as "hombre", selects r_sexo_9. All three buttons are then
        // disabled, so the OK handler's sex code always follows the extras.
        boolean rd_sel_sexo = false;
        if (this.str_sexo.equals("HOMBRE"))
        {
            this.rg_sexo.check(this.r_sexo_hombre.getId());
            rd_sel_sexo = true;
        }
        if (this.str_sexo.equals("MUJER"))
        {
            this.rg_sexo.check(this.r_sexo_mujer.getId());
            rd_sel_sexo = true;
        }
        if (!rd_sel_sexo)
        {
            this.rg_sexo.check(this.r_sexo_9.getId());
        }
        this.r_sexo_hombre.setEnabled(false);
        this.r_sexo_mujer.setEnabled(false);
        this.r_sexo_9.setEnabled(false);

        // The OK handler splits the selected items of the civil-status, municipality, state and
        // school-level spinners on '.', so those catalogs' entries must contain enough
        // '.'-separated pieces for the indexes it reads.
        String[] arr_civil = cats.EstadoCivil();
        ArrayAdapter<String> adp_civil = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_civil);
        adp_civil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_Edocivil.setAdapter(adp_civil);

        String[] arr_tipo_vialidad = cats.TipoVialidad();
        ArrayAdapter<String> adp_tipo_vialidad = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_tipo_vialidad);
        adp_tipo_vialidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_vialidad.setAdapter(adp_tipo_vialidad);

        String[] arr_tipo_asentamiento = cats.TipoAsentamiento();
        ArrayAdapter<String> adp_tipo_asentamiento = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_tipo_asentamiento);
        adp_tipo_asentamiento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_asentamiento.setAdapter(adp_tipo_asentamiento);

        String[] arr_municipios = cats.Municipios();
        ArrayAdapter<String> adp_municipios = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_municipios);
        adp_municipios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_municipios.setAdapter(adp_municipios);

        String[] arr_entidad_federativa = cats.EntidadFederativa();
        ArrayAdapter<String> adp_entidad_federativa = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_entidad_federativa);
        adp_entidad_federativa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_entidad_federativa.setAdapter(adp_entidad_federativa);

        // One adapter backs the three reference-street spinners; each spinner still keeps its own
        // selection.
        String[] arr_tipo_vialidad_1 = cats.TipoVialidad_R123();
        ArrayAdapter<String> adp_tipo_vialidad_1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_tipo_vialidad_1);
        adp_tipo_vialidad_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_vialidad2.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad3.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad4.setAdapter(adp_tipo_vialidad_1);

        // The school municipality spinner reuses the home municipality adapter, so both offer the
        // same list and are split the same way on submit.
        cbo_municipios_esc.setAdapter(adp_municipios);

        String[] arr_tipo_nivel_escolar = cats.TipoNivelEscolarCalientes();
        ArrayAdapter<String> adp_tipo_nivel_escolar = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr_tipo_nivel_escolar);
        adp_tipo_nivel_escolar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_nivel_esc.setAdapter(adp_tipo_nivel_escolar);

        this.cmd_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next response as an insert result; the listener copies this value when
                // the request is built.
                GET_TYPE = "NEW";
                // Label text minus its prefix; for example " CURP:X" becomes " X", and clean later
                // trims the space.
                CELL01 = lbl_curp.getText().toString(); CELL01 = CELL01.replace("CURP:","");
                CELL02 = lbl_paterno.getText().toString(); CELL02 = CELL02.replace("PRIMER APELLIDO:","");
                CELL03 = lbl_materno.getText().toString(); CELL03 = CELL03.replace("SEGUNDO APELLIDO:","");
                CELL04 = lbl_nombre.getText().toString(); CELL04 = CELL04.replace("NOMBRE:","");
                CELL05 = txt_fecha_nac.getText().toString();
                // The date is expected as "DD/MM/YYYY" and reordered to "YYYYMMDD". A value with
                // fewer than two slashes leaves ArrCELL05[2] out of range, and the handler throws
                // before anything is sent.
                String[] ArrCELL05 = CELL05.split("/");
                CELL05 = ArrCELL05[2] + ArrCELL05[1] + ArrCELL05[0];

                // The age check runs only when "no disability" is checked; with "yes" or neither
                // checked, any age passes. Age is the current year minus the birth year, with
                // month and day ignored: a birth year 10 below the current year gives 10 and
                // passes, while 2 or 18 shows the dialog. Values from 3 through 17 are accepted.
                if(r_discapacidad_no.isChecked()) {
                    Calendar cal = Calendar.getInstance();
                    int anio_actual = cal.get(Calendar.YEAR);
                    int valida_edad = Integer.parseInt(ArrCELL05[2]);
                    valida_edad = anio_actual - valida_edad;
                    if (valida_edad < 3 || valida_edad > 17) {
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA EDAD DEBE ESTAR ENTRE 3 Y 16 AÑOS!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        // Returning here stops the submission before any request is built.
                        return;
                    }
                }

                CELL06 = txt_entidad_federativa.getText().toString();
                // onCreate always checks one sex button, so CELL07 is always set to "H", "M" or
                // "9".
                if (r_sexo_hombre.isChecked()) { CELL07 = "H"; }
                if (r_sexo_mujer.isChecked()) { CELL07 = "M"; }
                if (r_sexo_9.isChecked()) { CELL07 = "9"; }
                // The else branches send "NO" both when "no" is checked and when neither button is
                // checked.
                if (r_discapacidad_si.isChecked()) { CELL08 = "SI"; } else { CELL08 = "NO"; }
                if (r_indigena_si.isChecked()) { CELL09 = "SI"; } else { CELL09 = "NO"; }
                // '.' is swapped for ';' because String.split takes a regex, and a bare "." would
                // match every character. An item "A.B" sends "A". An item that already contains
                // ';' is split there too.
                String t_Edocivil = cbo_Edocivil.getSelectedItem().toString(); t_Edocivil = t_Edocivil.replace(".",";");
                String[] ArrEdoCivil = t_Edocivil.split(";");
                CELL10 = ArrEdoCivil[0];
                CELL11 = cbo_tipo_vialidad.getSelectedItem().toString();
                CELL12 = txt_nombre_vialidad_P2.getText().toString();
                CELL13 = txt_nombre_carretera_P2.getText().toString();
                CELL14 = txt_nombre_camino_P2.getText().toString();
                CELL15 = txt_numero_exterior_1_P2.getText().toString();
                CELL16 = txt_numero_exterior_2_P2.getText().toString();
                CELL17 = txt_alfa_num_1_P2.getText().toString();
                CELL18 = txt_num_interior_P2.getText().toString();
                CELL19 = txt_alfa_num_int_P3.getText().toString();
                CELL20 = cbo_tipo_asentamiento.getSelectedItem().toString();
                CELL21 = txt_nom_asentamiento_hum_P3.getText().toString();
                CELL22 = txt_cp_P3.getText().toString();
                CELL23 = txt_nomloc_P3.getText().toString();
                CELL24 = txt_clav_loc_P3.getText().toString();
                // For the home municipality the second piece goes to CELL25 and the first to
                // CELL26. The state and school-municipality spinners put the first piece first
                // instead, so the parameter order differs between them. An item with no '.' has no
                // index 1, and the handler throws.
                String t_municipios = cbo_municipios.getSelectedItem().toString(); t_municipios = t_municipios.replace(".",";");
                String[] ArrMunicipios = t_municipios.split(";");
                CELL25 = ArrMunicipios[1];
                CELL26 = ArrMunicipios[0];
                String t_entfede = cbo_entidad_federativa.getSelectedItem().toString(); t_entfede = t_entfede.replace(".",";");
                String[] ArrEntFederativa = t_entfede.split(";");
                CELL27 = ArrEntFederativa[0];
                CELL28 = ArrEntFederativa[1];
                CELL29 = cbo_tipo_vialidad2.getSelectedItem().toString();
                CELL30 = txt_nombre_vialidad_P4.getText().toString();
                CELL31 = cbo_tipo_vialidad3.getSelectedItem().toString();
                CELL32 = txt_nombre_vialidad_2_P4.getText().toString();
                CELL33 = cbo_tipo_vialidad4.getSelectedItem().toString();
                CELL34 = txt_nombre_vialidad_3_P4.getText().toString();
                CELL35 = txt_des_ub_P4.getText().toString();
                CELL36 = txt_grad_esc_P4.getText().toString();
                String t_nivesc = cbo_nivel_esc.getSelectedItem().toString(); t_nivesc = t_nivesc.replace(".", ";");
                String[] ArrNivEsc = t_nivesc.split(";");
                CELL37 = ArrNivEsc[0];
                CELL38 = txt_clav_esc_P4.getText().toString();
                CELL39 = txt_nombre_esc_P5.getText().toString();
                String t_municipios2 = cbo_municipios_esc.getSelectedItem().toString(); t_municipios2 = t_municipios2.replace(".",";");
                String[] ArrMunicipios2 = t_municipios2.split(";");
                CELL40 = ArrMunicipios2[0];
                CELL41 = ArrMunicipios2[1];
                CELL42 = txt_clav_loc_esc_P5.getText().toString();
                CELL43 = txt_nom_esc_loc_P5.getText().toString();

                // clean runs on every value after the split-based ones are extracted, so
                // separators and accents in catalog items are normalized the same way as typed
                // text.
                CELL01 = clean(CELL01);
                CELL02 = clean(CELL02);
                CELL03 = clean(CELL03);
                CELL04 = clean(CELL04);
                CELL05 = clean(CELL05);
                CELL06 = clean(CELL06);
                CELL07 = clean(CELL07);
                CELL08 = clean(CELL08);
                CELL09 = clean(CELL09);
                CELL10 = clean(CELL10);
                CELL11 = clean(CELL11);
                CELL12 = clean(CELL12);
                CELL13 = clean(CELL13);
                CELL14 = clean(CELL14);
                CELL15 = clean(CELL15);
                CELL16 = clean(CELL16);
                CELL17 = clean(CELL17);
                CELL18 = clean(CELL18);
                CELL19 = clean(CELL19);
                CELL20 = clean(CELL20);
                CELL21 = clean(CELL21);
                CELL22 = clean(CELL22);
                CELL23 = clean(CELL23);
                CELL24 = clean(CELL24);
                CELL25 = clean(CELL25);
                CELL26 = clean(CELL26);
                CELL27 = clean(CELL27);
                CELL28 = clean(CELL28);
                CELL29 = clean(CELL29);
                CELL30 = clean(CELL30);
                CELL31 = clean(CELL31);
                CELL32 = clean(CELL32);
                CELL33 = clean(CELL33);
                CELL34 = clean(CELL34);
                CELL35 = clean(CELL35);
                CELL36 = clean(CELL36);
                CELL37 = clean(CELL37);
                CELL38 = clean(CELL38);
                CELL39 = clean(CELL39);
                CELL40 = clean(CELL40);
                CELL41 = clean(CELL41);
                CELL42 = clean(CELL42);
                CELL43 = clean(CELL43);

                // An empty or all-space value becomes a single space, so every CELL parameter is
                // sent with a non-empty value, which Uri.encode writes as "%20".
                if (CELL01.trim().isEmpty()) {CELL01 = " ";}
                if (CELL02.trim().isEmpty()) {CELL02 = " ";}
                if (CELL03.trim().isEmpty()) {CELL03 = " ";}
                if (CELL04.trim().isEmpty()) {CELL04 = " ";}
                if (CELL05.trim().isEmpty()) {CELL05 = " ";}
                if (CELL06.trim().isEmpty()) {CELL06 = " ";}
                if (CELL07.trim().isEmpty()) {CELL07 = " ";}
                if (CELL08.trim().isEmpty()) {CELL08 = " ";}
                if (CELL09.trim().isEmpty()) {CELL09 = " ";}
                if (CELL10.trim().isEmpty()) {CELL10 = " ";}
                if (CELL11.trim().isEmpty()) {CELL11 = " ";}
                if (CELL12.trim().isEmpty()) {CELL12 = " ";}
                if (CELL13.trim().isEmpty()) {CELL13 = " ";}
                if (CELL14.trim().isEmpty()) {CELL14 = " ";}
                if (CELL15.trim().isEmpty()) {CELL15 = " ";}
                if (CELL16.trim().isEmpty()) {CELL16 = " ";}
                if (CELL17.trim().isEmpty()) {CELL17 = " ";}
                if (CELL18.trim().isEmpty()) {CELL18 = " ";}
                if (CELL19.trim().isEmpty()) {CELL19 = " ";}
                if (CELL20.trim().isEmpty()) {CELL20 = " ";}
                if (CELL21.trim().isEmpty()) {CELL21 = " ";}
                if (CELL22.trim().isEmpty()) {CELL22 = " ";}
                if (CELL23.trim().isEmpty()) {CELL23 = " ";}
                if (CELL24.trim().isEmpty()) {CELL24 = " ";}
                if (CELL25.trim().isEmpty()) {CELL25 = " ";}
                if (CELL26.trim().isEmpty()) {CELL26 = " ";}
                if (CELL27.trim().isEmpty()) {CELL27 = " ";}
                if (CELL28.trim().isEmpty()) {CELL28 = " ";}
                if (CELL29.trim().isEmpty()) {CELL29 = " ";}
                if (CELL30.trim().isEmpty()) {CELL30 = " ";}
                if (CELL31.trim().isEmpty()) {CELL31 = " ";}
                if (CELL32.trim().isEmpty()) {CELL32 = " ";}
                if (CELL33.trim().isEmpty()) {CELL33 = " ";}
                if (CELL34.trim().isEmpty()) {CELL34 = " ";}
                if (CELL35.trim().isEmpty()) {CELL35 = " ";}
                if (CELL36.trim().isEmpty()) {CELL36 = " ";}
                if (CELL37.trim().isEmpty()) {CELL37 = " ";}
                if (CELL38.trim().isEmpty()) {CELL38 = " ";}
                if (CELL39.trim().isEmpty()) {CELL39 = " ";}
                if (CELL40.trim().isEmpty()) {CELL40 = " ";}
                if (CELL41.trim().isEmpty()) {CELL41 = " ";}
                if (CELL42.trim().isEmpty()) {CELL42 = " ";}
                if (CELL43.trim().isEmpty()) {CELL43 = " ";}

                // The base address comes from the "soa.server" system property, with a fixed
                // default when unset. ROID=1005 selects the insert, each value is percent-encoded
                // with Uri.encode, and CELL57 is always sent as "A".
                url = System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1005&TOKN=" + SESION_TOKEN + "&CELL01=" + Uri.encode(CELL01) +
                                       "&CELL02=" + Uri.encode(CELL02) + "&CELL03=" + Uri.encode(CELL03) + "&CELL04=" + Uri.encode(CELL04) +
                                       "&CELL05=" + Uri.encode(CELL05) + "&CELL06=" + Uri.encode(CELL06) + "&CELL07=" + Uri.encode(CELL07) +
                                       "&CELL08=" + Uri.encode(CELL08) + "&CELL09=" + Uri.encode(CELL09) + "&CELL10=" + Uri.encode(CELL10) +
                                       "&CELL11=" + Uri.encode(CELL11) + "&CELL12=" + Uri.encode(CELL12) + "&CELL13=" + Uri.encode(CELL13) +
                                       "&CELL14=" + Uri.encode(CELL14) + "&CELL15=" + Uri.encode(CELL15) + "&CELL16=" + Uri.encode(CELL16) +
                                       "&CELL17=" + Uri.encode(CELL17) + "&CELL18=" + Uri.encode(CELL18) + "&CELL19=" + Uri.encode(CELL19) +
                                       "&CELL20=" + Uri.encode(CELL20) + "&CELL21=" + Uri.encode(CELL21) + "&CELL22=" + Uri.encode(CELL22) +
                                       "&CELL23=" + Uri.encode(CELL23) + "&CELL24=" + Uri.encode(CELL24) + "&CELL25=" + Uri.encode(CELL25) +
                                       "&CELL26=" + Uri.encode(CELL26) + "&CELL27=" + Uri.encode(CELL27) + "&CELL28=" + Uri.encode(CELL28) +
                                       "&CELL29=" + Uri.encode(CELL29) + "&CELL30=" + Uri.encode(CELL30) + "&CELL31=" + Uri.encode(CELL31) +
                                       "&CELL32=" + Uri.encode(CELL32) + "&CELL33=" + Uri.encode(CELL33) + "&CELL34=" + Uri.encode(CELL34) +
                                       "&CELL35=" + Uri.encode(CELL35) + "&CELL36=" + Uri.encode(CELL36) + "&CELL37=" + Uri.encode(CELL37) +
                                       "&CELL38=" + Uri.encode(CELL38) + "&CELL39=" + Uri.encode(CELL39) + "&CELL40=" + Uri.encode(CELL40) +
                                       "&CELL41=" + Uri.encode(CELL41) + "&CELL42=" + Uri.encode(CELL42) + "&CELL43=" + Uri.encode(CELL43) +
                                       "&CELL57=A";
                // The reply is handled by the "NEW" branch of the response listener.
                sendAndRequestResponse();
            }
        });
        this.cmd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with no extras; nothing in this form is sent or kept.
                startActivity(mylogin);
            }
        });
        // This lookup runs at the end of onCreate, after both buttons have listeners. ROID=1010
        // asks the service about this CURP, and the "SEEK" branch disables OK if a count above
        // zero comes back.
        this.GET_TYPE = "SEEK";
        this.url = System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1010&TOKN=" + this.SESION_TOKEN + "&CURP=" + this.str_curp;
        sendAndRequestResponse();
    }
    /**
     * Holds the last raw reply or error text; the listeners overwrite it on every response.
     */
    public  String respuesta = "";
    /**
     * Builds a GET request for the current url and queues it. Replies are handled according to the
     * GET_TYPE value at the moment of the call: "SEEK" checks for an existing CURP, "NEW" checks
     * the insert result, and an unreadable reply or a network failure shows a dialog.
     */
    private void sendAndRequestResponse() {
        // The queue is created lazily so repeated OK presses reuse it instead of starting a new
        // one each time.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // Copying into a final local matters because the user may press OK while the lookup is
        // still pending. That changes GET_TYPE to "NEW", but the lookup reply must still be read
        // as "SEEK".
        final String tipo = GET_TYPE; //la respuesta se lee segun su propia solicitud
        mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        respuesta = response;
                        //Respuesta sin renglon ni celdas (p. ej. una pagina de error)...
                        String[] renglones = respuesta.replace('|', '!').split("!");
                        if (renglones.length < 2 || renglones[1].split("~").length < 2) {
                            // Sending the reply to the error listener makes a malformed response
                            // show the same dialog as a network failure, with the raw text as
                            // details.
                            mStringRequest.deliverError(new VolleyError(respuesta));
                            return;
                        }
                        // In the lookup reply, cell 1 is parsed as a count. Text that is not a
                        // number leaves it at 0 and nothing happens, while any count above zero
                        // shows the notice and disables OK for the rest of this screen's life.
                        if (tipo.equals("SEEK")) {
                            respuesta = respuesta.replace('|', '!');
                            String[] data_rows = respuesta.split("!");
                            String row = data_rows[1];
                            String[] cels = row.split("~");
                            String str_MSG = cels[1];
                            int count = 0;
                            try {
                                count = Integer.parseInt(str_MSG.trim());
                            } catch (Exception ex) {
                            }
                            if (count > 0) {
                                MessageBox.setTitle("PAADIFVER");
                                MessageBox.setMessage("¡LA CURP YA ESTA DADA DE ALTA EN SISTEMA!");
                                MessageBox.setPositiveButton("Aceptar", null);
                                AlertDialog dialog = MessageBox.create();
                                dialog.show();
                                cmd_ok.setEnabled(false);
                            }
                        }
                        // In the insert reply, cell 0 must equal "SUCCESS" exactly to open
                        // Completado; any other value shows cell 1 as the message and leaves the
                        // form as filled, so the user can correct it and press OK again.
                        if (tipo.equals("NEW")) {
                            respuesta = respuesta.replace('|', '!');
                            String[] data_rows = respuesta.split("!");
                            String row = data_rows[1];
                            String[] cels = row.split("~");
                            String rc = cels[0];
                            String str_MSG = cels[1];
                            if (rc.equals("SUCCESS")) {
                                // A new Bundle carries only the session values forward; the
                                // person's data are not passed to Completado.
                                Bundle b = new Bundle();
                                b.putString("TOKEN", SESION_TOKEN);
                                b.putString("DNI", SESION_DNI);
                                b.putString("PROF", SESION_PROFILE);
                                intent.putExtras(b);
                                startActivity(intent);
                            } else {
                                MessageBox.setTitle("PAADIFVER");
                                MessageBox.setMessage(str_MSG);
                                MessageBox.setPositiveButton("Aceptar", null);
                                AlertDialog dialog = MessageBox.create();
                                dialog.show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handles Volley failures and the malformed replies redirected by deliverError,
                // logging the error and showing it to the user.
                Log.i(TAG, "Error :" + error.toString());
                respuesta = error.toString();
                MessageBox.setTitle("PAADIFVER");
                MessageBox.setMessage("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:" + respuesta);
                MessageBox.setPositiveButton("Aceptar", null);
                AlertDialog dialog = MessageBox.create();
                dialog.show();
            }
        });
        // Volley sends the request off the main thread and calls the listeners above on the main
        // thread, so they can update views directly.
        mRequestQueue.add(mStringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always sends the lookup request, so the queue exists by now; stopping it ends
        // the queue's processing as the activity is destroyed.
        mRequestQueue.stop();
    }
}

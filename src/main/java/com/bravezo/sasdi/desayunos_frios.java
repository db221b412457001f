/*
 * Shows a registration form for one person whose identity data (CURP, names, sex, birth date,
 * state code) arrive as intent extras, and sends it to a remote service over HTTP GET with Volley.
 * onCreate binds the views, fills the fixed labels and locked fields from the extras, loads the
 * spinners from catalogos, then sends a "SEEK" request that asks how many records already use this
 * CURP and disables the OK button if any do. Tapping OK reads 43 values into the CELL fields,
 * checks the age, cleans each value, builds a "NEW" request URL and sends it. The shared url and
 * GET_TYPE fields must both be set before each call to sendAndRequestResponse, which parses the
 * reply as rows split by '|' and cells split by '~'. A "SUCCESS" reply opens Completado, carrying
 * the session extras.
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

public class desayunos_frios extends AppCompatActivity {
    /**
     * Tag for the Log.i call in the error listener; it takes the name of MainActivity, not of this
     * class.
     */
    private static final String TAG = MainActivity.class.getName();
    /**
     * Form inputs bound in onCreate; the OK handler reads each one once per tap into its CELL
     * value.
     */
    private EditText txt_entidad_federativa, txt_fecha_nac, txt_nombre_vialidad_P2, txt_nombre_carretera_P2, txt_nombre_camino_P2,txt_numero_exterior_1_P2,
    txt_numero_exterior_2_P2,txt_alfa_num_1_P2,txt_num_interior_P2;
    private EditText txt_alfa_num_int_P3, txt_nom_asentamiento_hum_P3, txt_cp_P3,  txt_clav_loc_P3, txt_nomloc_P3, txt_nombre_vialidad_P4, txt_nombre_vialidad_2_P4, txt_nombre_vialidad_3_P4;
    private EditText txt_des_ub_P4, txt_grad_esc_P4, txt_clav_esc_P4, txt_nombre_esc_P5, txt_clav_loc_esc_P5, txt_nom_esc_loc_P5;
    /**
     * Fixed labels filled in onCreate with a caption plus a value; the OK handler strips the
     * caption to get the value back.
     */
    private TextView lbl_curp, lbl_paterno, lbl_materno, lbl_nombre;
    /**
     * Values read from the intent extras; str_clav_estado holds the raw code at first and then the
     * two-letter code from RetornaClaveEstado.
     */
    private String str_curp, str_ape_pat, str_ape_mat, str_nombre, str_sexo, str_fec_nac, str_estado, str_clav_estado;
    /**
     * Session values taken from the extras; the token goes into every request URL, and all three
     * are passed on to Completado after a successful save.
     */
    private String SESION_TOKEN = "", SESION_DNI = "", SESION_PROFILE = "";
    /**
     * Kind of the next request, "SEEK" or "NEW"; it must be set before sendAndRequestResponse,
     * which copies it so each reply is read by the kind of its own request.
     */
    private  String GET_TYPE;
    /**
     * Supplies the string arrays behind every spinner in this form.
     */
    private catalogos cats;
    private RadioGroup rg_discapacidad, rg_sexo, rg_indigenas;
    private  RadioButton r_discapacidad_si, r_discapacidad_no, r_sexo_hombre, r_sexo_mujer, r_sexo_9, r_indigena_si, r_indigena_no;
    private  Spinner cbo_Edocivil, cbo_tipo_vialidad, cbo_tipo_asentamiento, cbo_municipios, cbo_entidad_federativa, cbo_tipo_vialidad2, cbo_tipo_vialidad3, cbo_tipo_vialidad4;
    private  Spinner cbo_municipios_esc, cbo_nivel_esc;
    private  Button cmd_ok, cmd_cancel;
    /**
     * One dialog builder shared by every message; each use sets the title, message and button
     * again before create, so no text carries over from an earlier dialog.
     */
    private  AlertDialog.Builder MessageBox;
    /**
     * intent opens Completado after a successful save; mylogin opens MainActivity when Cancel is
     * tapped.
     */
    private  Intent intent, mylogin;
    /**
     * Last raw reply text, or the text of the last error.
     */
    public String respuesta = "";
    /**
     * Created on the first send and reused for later requests; onDestroy stops it.
     */
    private  RequestQueue mRequestQueue;
    /**
     * Most recent request; the response listener calls deliverError on it to pass a malformed
     * reply to the error listener.
     */
    private  StringRequest mStringRequest;
    /**
     * url is rebuilt before each send; CELL01 to CELL43 hold the form values in the order of the
     * CELL01 to CELL43 query parameters.
     */
    private  String url, CELL01, CELL02, CELL03, CELL04, CELL05, CELL06, CELL07, CELL08, CELL09, CELL10;
    private  String CELL11, CELL12, CELL13, CELL14, CELL15, CELL16, CELL17, CELL18, CELL19, CELL20;
    private  String CELL21, CELL22, CELL23, CELL24, CELL25, CELL26, CELL27, CELL28, CELL29, CELL30;
    private  String CELL31, CELL32, CELL33, CELL34, CELL35, CELL36, CELL37, CELL38, CELL39, CELL40;
    private  String CELL41, CELL42, CELL43;

    /**
     * Maps a numeric state code to a two-letter code, for example "7" gives "CS" and "07" also
     * gives "CS" because parseInt drops leading zeros.
     */
    private String RetornaClaveEstado(String strCode)
    {
        String clavemun="";
        Integer dclave;

        // A null or non-numeric code throws here and falls back to 33, so "abc" gives "NE".
        try {
            dclave = Integer.parseInt(strCode);
        }
        catch (Exception err) {
            dclave = 33;
        }

        // Numbers outside 1 to 33, such as "40", match no case and leave the empty string as the
        // result.
        switch(dclave) {
            case 1: clavemun="AS"; break;
            case 2: clavemun="BC"; break;
            case 3: clavemun="BS"; break;
            case 4:	clavemun="CC"; break;
            case 5: clavemun="CL"; break;
            case 6: clavemun="CM"; break;
            case 7: clavemun="CS"; break;
            case 8: clavemun="CH"; break;
            case 9: clavemun="DF"; break;
            case 10:clavemun="DG"; break;
            case 11:clavemun="GT"; break;
            case 12:clavemun="GR"; break;
            case 13:clavemun="HG"; break;
            case 14:clavemun="JC"; break;
            case 15:clavemun="MC"; break;
            case 16:clavemun="MN"; break;
            case 17:clavemun="MS"; break;
            case 18:clavemun="NT"; break;
            case 19:clavemun="NL"; break;
            case 20:clavemun="OC"; break;
            case 21:clavemun="PL"; break;
            case 22:clavemun="QT"; break;
            case 23:clavemun="QR"; break;
            case 24:clavemun="SP"; break;
            case 25:clavemun="SL"; break;
            case 26:clavemun="SR"; break;
            case 27:clavemun="TC"; break;
            case 28:clavemun="TS"; break;
            case 29:clavemun="TL"; break;
            case 30:clavemun="VZ"; break;
            case 31:clavemun="YN"; break;
            case 32:clavemun="ZS"; break;
            case 33:clavemun="NE"; break;
        } //Fin switch clave de estado...
        return clavemun;
    } //Fin de la función...


    /**
     * Normalizes one form value before it is sent: trims, uppercases, folds accented capitals to
     * plain letters and turns &, (, ), =, ¿, ? and the apostrophe into spaces.
     */
    private String clean(String strCad){
        //*** Proceso de eliminación de acentos...
        String cad = strCad;
        try {
            // Trimming comes before the character swaps, so a space made from a trailing bracket
            // stays: " Peña (Norte) " becomes "PENA  NORTE ".
            cad = cad.trim();
            // Uppercasing first means lowercase accented letters also reach the capital-letter
            // replacements below.
            cad  = cad.toUpperCase();
            cad = cad.replace("Á", "A");
            cad = cad.replace("É", "E");
            cad = cad.replace("Í", "I");
            cad = cad.replace("Ó", "O");
            cad = cad.replace("Ú", "U");
            cad = cad.replace("Ñ", "N");
            cad = cad.replace("Ü", "U");

            cad = cad.replace("&", " ");
            cad = cad.replace("(", " ");
            cad = cad.replace(")", " ");
            cad = cad.replace("=", " ");
            cad = cad.replace("¿", " ");
            cad = cad.replace("?", " ");
            cad = cad.replace("'", " ");
        }catch (Exception err){
            // With a null argument trim throws, and the catch hands back the original argument, so
            // null stays null.
            cad=strCad;
        } //Fin try

        return cad;
    }//Fin de la función..

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desayunos_frios);

        // Views must be bound before any code below reads or fills them.
        cats = new catalogos();
        cmd_ok = findViewById(R.id.CMD_FRIOS_OK);
        cmd_cancel = findViewById(R.id.CMD_FRIOS_CANCEL);
        MessageBox = new AlertDialog.Builder(this);
        intent = new Intent(this, Completado.class);
        mylogin = new Intent(this, MainActivity.class);

        rg_discapacidad = findViewById(R.id.FRIOS_RAD_GROUP_DISCAPACIDAD);
        r_discapacidad_si = findViewById(R.id.FRIOS_RAD_DISCAPACIDAD_SI);
        r_discapacidad_no = findViewById(R.id.FRIOS_RAD_DISCAPACIDAD_NO);

        lbl_curp = findViewById(R.id.FRIOS_LBL_CURP);
        lbl_paterno= findViewById(R.id.FRIOS_LBL_PATERNO);
        lbl_materno = findViewById(R.id.FRIOS_LBL_MATERNO);
        lbl_nombre = findViewById(R.id.FRIOS_LBL_NOMBRE);
        txt_fecha_nac = findViewById(R.id.FRIOS_TXT_FECHA_NAC);
        txt_entidad_federativa = findViewById(R.id.FRIOS_TXT_CVE_FEDERATIVA);
        txt_nombre_vialidad_P2 = findViewById(R.id.FRIOS_TXT_NOM_VIAL);
        txt_nombre_carretera_P2 = findViewById(R.id.FRIOS_TXT_NOM_CARRETERA);
        txt_nombre_camino_P2 = findViewById(R.id.FRIOS_TXT_NOM_CAMINO);
        txt_numero_exterior_1_P2 = findViewById(R.id.FRIOS_TXT_NUM_EXT1);
        txt_numero_exterior_2_P2 = findViewById(R.id.FRIOS_TXT_NUM_EXT2);
        txt_alfa_num_1_P2 = findViewById(R.id.FRIOS_TXT_ALFA_EXT1);
        txt_num_interior_P2 = findViewById(R.id.FRIOS_TXT_NUM_INT);
        txt_alfa_num_int_P3 = findViewById(R.id.FRIOS_TXT_ALFA_INT);
        txt_nom_asentamiento_hum_P3 = findViewById(R.id.FRIOS_TXT_NOM_ASENTAMIENTO);
        txt_cp_P3 = findViewById(R.id.FRIOS_TXT_CP);
        txt_clav_loc_P3 = findViewById(R.id.FRIOS_TXT_CVE_LOC);
        txt_nomloc_P3 = findViewById(R.id.FRIOS_TXT_NOM_LOC);
        txt_nombre_vialidad_P4 = findViewById(R.id.FRIOS_TXT_NOM_VIAL_REF1);
        txt_nombre_vialidad_2_P4 = findViewById(R.id.FRIOS_TXT_NOM_VIAL_REF2);
        txt_nombre_vialidad_3_P4 = findViewById(R.id.FRIOS_TXT_NOM_VIAL_REF3);
        txt_des_ub_P4 = findViewById(R.id.FRIOS_TXT_DESCRIP_UBIC);
        txt_grad_esc_P4 = findViewById(R.id.FRIOS_TXT_GRADO_ESC);
        txt_clav_esc_P4 = findViewById(R.id.FRIOS_TXT_CVE_ESCUELA);
        txt_nombre_esc_P5 = findViewById(R.id.FRIOS_TXT_NOMBRE_ESCUELA);
        txt_clav_loc_esc_P5 = findViewById(R.id.FRIOS_TXT_CVE_LOC_ESC);
        txt_nom_esc_loc_P5 = findViewById(R.id.FRIOS_TXT_NOM_LOC_ESC);


        rg_sexo= findViewById(R.id.FRIOS_RAD_GROUP_SEXO);
        r_sexo_hombre = findViewById(R.id.FRIOS_RAD_SEX_HOMBRE);
        r_sexo_mujer = findViewById(R.id.FRIOS_RAD_SEX_MUJER);
        r_sexo_9 = findViewById(R.id.FRIOS_RAD_SEX_9);

        rg_indigenas = findViewById(R.id.FRIOS_RAD_GROUP_INDI);
        r_indigena_si = findViewById(R.id.FRIOS_RAD_INDI_SI);
        r_indigena_no = findViewById(R.id.FRIOS_RAD_INDI_NO);

        cbo_Edocivil = findViewById(R.id.FRIOS_CBO_EDOCIVIL);
        cbo_tipo_vialidad = findViewById(R.id.FRIOS_CBO_TIPO_VIAL);
        cbo_tipo_asentamiento = findViewById(R.id.FRIOS_CBO_TIPO_ASENTAMIENTO);
        cbo_municipios = findViewById(R.id.FRIOS_CBO_CVE_MUNI);
        cbo_entidad_federativa = findViewById(R.id.FRIOS_CBO_CVE_FEDERATIVA_GEO);

        cbo_tipo_vialidad2 = findViewById(R.id.FRIOS_CBO_CVE_VIALIDAD1_GEO);
        cbo_tipo_vialidad3 = findViewById(R.id.FRIOS_CBO_CVE_VIALIDAD2_GEO);
        cbo_tipo_vialidad4 = findViewById(R.id.FRIOS_CBO_CVE_VIALIDAD3_GEO);
        cbo_municipios_esc = findViewById(R.id.FRIOS_CBO_CVE_MUNI_ESC);
        cbo_nivel_esc = findViewById(R.id.FRIOS_CBO_NIVEL_ESCOLAR);

        // Extras expected from the caller: TOKEN, DNI, PROF, CURP, PATERNO, MATERNO, NOMBRE, SEXO,
        // FECNAC, ESTADO and CVEDO.
        Bundle recordset = getIntent().getExtras();
        SESION_TOKEN = recordset.getString("TOKEN");
        SESION_DNI = recordset.getString("DNI");
        SESION_PROFILE = recordset.getString("PROF");

        str_curp = recordset.getString("CURP");
        str_ape_pat = recordset.getString("PATERNO");
        str_ape_mat = recordset.getString("MATERNO");
        str_nombre = recordset.getString("NOMBRE");
        str_sexo = recordset.getString("SEXO");
        str_fec_nac = recordset.getString("FECNAC");
        str_estado = recordset.getString("ESTADO");
        str_clav_estado = recordset.getString("CVEDO");
        // The two-letter code is shown in a locked field and sent later as CELL06.
        str_clav_estado = RetornaClaveEstado(str_clav_estado);

        // Each caption starts with a space; the OK handler removes only the caption text, and
        // clean trims the space, so " CURP:ABC" is sent as "ABC".
        lbl_curp.setText(" CURP:" + str_curp);
        lbl_paterno.setText(" PRIMER APELLIDO:" + str_ape_pat);
        lbl_materno.setText(" SEGUNDO APELLIDO:" + str_ape_mat);
        lbl_nombre.setText(" NOMBRE:" + str_nombre);
        txt_fecha_nac.setText(str_fec_nac);
        txt_entidad_federativa.setText(str_clav_estado);

        //desabilitamos las entradas...
        txt_fecha_nac.setEnabled(false);
        // Birth date and state code come from the caller, so the user cannot edit them; the birth
        // date is expected as dd/mm/yyyy.
        txt_entidad_federativa.setEnabled(false);

        Boolean rd_sel_sexo=false;
        // Only the exact strings "HOMBRE" and "MUJER" pick those options; any other value picks
        // the third option.
        if(str_sexo.equals("HOMBRE")) {
            rg_sexo.check(R.id.FRIOS_RAD_SEX_HOMBRE);
            rd_sel_sexo=true;
        }

        if(str_sexo.equals("MUJER")) {
            rg_sexo.check(R.id.FRIOS_RAD_SEX_MUJER);
            rd_sel_sexo=true;
        }

        if(!rd_sel_sexo) rg_sexo.check(R.id.FRIOS_RAD_SEX_9);

        // All three sex options are locked after one is checked, so exactly one stays checked for
        // the OK handler.
        r_sexo_hombre.setEnabled(false);
        r_sexo_mujer.setEnabled(false);
        r_sexo_9.setEnabled(false);

        //Estado civil...
        String [] arr_civil = cats.EstadoCivil();
        // The civil status, municipality, entity and school level items are later split on their
        // first dot into key and name, so the catalog arrays for these spinners need a "KEY.NAME"
        // form.
        ArrayAdapter<String> adp_civil = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_civil);
        adp_civil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_Edocivil.setAdapter(adp_civil);

        //Tipo de vialidad...
        String [] arr_tipo_vialidad = cats.TipoVialidad();
        ArrayAdapter<String> adp_tipo_vialidad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_tipo_vialidad);
        adp_tipo_vialidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_vialidad.setAdapter(adp_tipo_vialidad);

        //Tipo de asentamiento...
        String [] arr_tipo_asentamiento = cats.TipoAsentamiento();
        ArrayAdapter<String> adp_tipo_asentamiento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_tipo_asentamiento);
        adp_tipo_asentamiento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_asentamiento.setAdapter(adp_tipo_asentamiento);

        //Municipios...
        String [] arr_municipios = cats.Municipios();
        ArrayAdapter<String> adp_municipios = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_municipios);
        adp_municipios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_municipios.setAdapter(adp_municipios);

        //Entidad federativa...
        String [] arr_entidad_federativa = cats.EntidadFederativa();
        ArrayAdapter<String> adp_entidad_federativa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_entidad_federativa);
        adp_entidad_federativa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_entidad_federativa.setAdapter(adp_entidad_federativa);

        //Tipo vialidad 1,2,3...
        String [] arr_tipo_vialidad_1 = cats.TipoVialidad_R123();
        ArrayAdapter<String> adp_tipo_vialidad_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_tipo_vialidad_1);
        adp_tipo_vialidad_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // One adapter is shared by the three reference street spinners, and the municipality
        // adapter is reused for the school municipality spinner, so each pair shows the same list.
        cbo_tipo_vialidad2.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad3.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad4.setAdapter(adp_tipo_vialidad_1);
        cbo_municipios_esc.setAdapter(adp_municipios);

        //Nivel escolar
        String [] arr_tipo_nivel_escolar = cats.TipoNivelEscolar();
        ArrayAdapter<String> adp_tipo_nivel_escolar = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr_tipo_nivel_escolar);
        adp_tipo_nivel_escolar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_nivel_esc.setAdapter(adp_tipo_nivel_escolar);

        cmd_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Set before sendAndRequestResponse so the reply is read as the result of a save.
                GET_TYPE = "NEW";
                //Obtenemos todos los datos para mandarlos al la bd...
                CELL01 = lbl_curp.getText().toString();  CELL01 = CELL01.replace("CURP:","");
                CELL02 = lbl_paterno.getText().toString();  CELL02 = CELL02.replace("PRIMER APELLIDO:","");
                CELL03 = lbl_materno.getText().toString();  CELL03 = CELL03.replace("SEGUNDO APELLIDO:","");
                CELL04 = lbl_nombre.getText().toString();  CELL04 = CELL04.replace("NOMBRE:","");
                CELL05 = txt_fecha_nac.getText().toString();

                //Separamos la fecha de nacimiento (dd/mm/aaaa)...
                String []ArrCELL05 = CELL05.split("/");
                //Formamos una fecha valida
                CELL05 = ArrCELL05[2] + ArrCELL05[1] + ArrCELL05[0];
                //Edad valida...
                if(r_discapacidad_no.isChecked()==true){
                    Calendar cal = Calendar.getInstance();
                    int anio_actual = cal.get(Calendar.YEAR);
                    int valida_edad = Integer.parseInt(ArrCELL05[2]);
                    // Age is the difference of calendar years only, with month and day ignored, so
                    // 3 to 13 passes and 14 fails even before the birthday in the current year.
                    valida_edad = anio_actual - valida_edad;
                    if(valida_edad<3 || valida_edad>13){
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA EDAD DEBE ESTAR ENTRE 3 Y 13 AÑOS!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        // Stops the handler without building or sending the request.
                        return;
                    } //Fin if
                } //Fin if

                CELL06 = txt_entidad_federativa.getText().toString();

                // Maps the locked sex option to "H", "M" or "9".
                if(r_sexo_hombre.isChecked()==true) CELL07 = "H";
                if(r_sexo_mujer.isChecked()==true) CELL07 = "M";
                if(r_sexo_9.isChecked()==true) CELL07 = "9";

                // Any state other than the yes option, including no choice at all, is sent as
                // "NO".
                if(r_discapacidad_si.isChecked()==true) CELL08="SI"; else CELL08="NO";
                if(r_indigena_si.isChecked()==true) CELL09="SI"; else CELL09="NO";

                // String.split takes a regular expression, where "." matches any character, so the
                // dots are swapped for ";" before splitting; an item "12.ABC" gives "12".
                String []ArrEdoCivil = cbo_Edocivil.getSelectedItem().toString().replace(".", ";").split(";");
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

                String t_municipios = cbo_municipios.getSelectedItem().toString();
                String []ArrMunicipios = t_municipios.replace(".", ";").split(";");
                // The home municipality is sent as name then key (CELL25, CELL26), while the
                // school municipality below is sent as key then name (CELL40, CELL41).
                CELL25 = ArrMunicipios[1]; //Nombre del municipio.
                CELL26 = ArrMunicipios[0]; //Clave del municipio.

                String t_entfede = cbo_entidad_federativa.getSelectedItem().toString();
                String []ArrEntFederativa = t_entfede.replace(".", ";").split(";");
                // Entity key goes to CELL27 and its name to CELL28.
                CELL27 = ArrEntFederativa[0]; //Clave entidad federativa...
                CELL28 = ArrEntFederativa[1]; //Nombre entidad federativa.

                CELL29 = cbo_tipo_vialidad2.getSelectedItem().toString();
                CELL30 = txt_nombre_vialidad_P4.getText().toString();

                CELL31 = cbo_tipo_vialidad3.getSelectedItem().toString();
                CELL32 = txt_nombre_vialidad_2_P4.getText().toString();
                CELL33 = cbo_tipo_vialidad4.getSelectedItem().toString();
                CELL34 = txt_nombre_vialidad_3_P4.getText().toString();
                CELL35 = txt_des_ub_P4.getText().toString();
                CELL36 = txt_grad_esc_P4.getText().toString();

                String t_nivesc = cbo_nivel_esc.getSelectedItem().toString();
                String []ArrNivEsc = t_nivesc.replace(".", ";").split(";");
                // Only the key part of the school level is sent.
                CELL37 = ArrNivEsc[0]; //Clave nivel escolar...

                CELL38 = txt_clav_esc_P4.getText().toString();
                CELL39 = txt_nombre_esc_P5.getText().toString();
                String t_municipios2 = cbo_municipios_esc.getSelectedItem().toString();
                String []ArrMunicipios2 = t_municipios2.replace(".", ";").split(";");
                CELL40 = ArrMunicipios2[0];  //Clave del municipio.
                CELL41 = ArrMunicipios2[1];  //Nombre del municipio.

                CELL42 = txt_clav_loc_esc_P5.getText().toString();
                CELL43 = txt_nom_esc_loc_P5.getText().toString();

                //Limpieza de caracteres incompatibles...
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
                if(CELL01.trim()=="") CELL01 = " ";
                if(CELL02.trim()=="") CELL02 = " ";
                if(CELL03.trim()=="") CELL03 = " ";
                if(CELL04.trim()=="") CELL04 = " ";
                if(CELL05.trim()=="") CELL05 = " ";

                if(CELL06.trim()=="") CELL06 = " ";
                if(CELL07.trim()=="") CELL07 = " ";
                if(CELL08.trim()=="") CELL08 = " ";
                if(CELL09.trim()=="") CELL09 = " ";
                if(CELL10.trim()=="") CELL10 = " ";

                if(CELL11.trim()=="") CELL11 = " ";
                if(CELL12.trim()=="") CELL12 = " ";
                if(CELL13.trim()=="") CELL13 = " ";
                if(CELL14.trim()=="") CELL14 = " ";
                if(CELL15.trim()=="") CELL15 = " ";
                if(CELL16.trim()=="") CELL16 = " ";
                if(CELL17.trim()=="") CELL17 = " ";
                if(CELL18.trim()=="") CELL18 = " ";
                if(CELL19.trim()=="") CELL19 = " ";
                if(CELL20.trim()=="") CELL20 = " ";

                if(CELL21.trim()=="") CELL21 = " ";
                if(CELL22.trim()=="") CELL22 = " ";
                if(CELL23.trim()=="") CELL23 = " ";
                if(CELL24.trim()=="") CELL24 = " ";
                if(CELL25.trim()=="") CELL25 = " ";
                if(CELL26.trim()=="") CELL26 = " ";
                if(CELL27.trim()=="") CELL27 = " ";
                if(CELL28.trim()=="") CELL28 = " ";
                if(CELL29.trim()=="") CELL29 = " ";
                if(CELL30.trim()=="") CELL30 = " ";

                if(CELL31.trim()=="") CELL31 = " ";
                if(CELL32.trim()=="") CELL32 = " ";
                if(CELL33.trim()=="") CELL33 = " ";
                if(CELL34.trim()=="") CELL34 = " ";
                if(CELL35.trim()=="") CELL35 = " ";
                if(CELL36.trim()=="") CELL36 = " ";
                if(CELL37.trim()=="") CELL37 = " ";
                if(CELL38.trim()=="") CELL38 = " ";
                if(CELL39.trim()=="") CELL39 = " ";
                if(CELL40.trim()=="") CELL40 = " ";

                if(CELL41.trim()=="") CELL41 = " ";
                if(CELL42.trim()=="") CELL42 = " ";
                if(CELL43.trim()=="") CELL43 = " ";

                //Enviamos la solicitud al servidor...
                url = System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1004&TOKN=" + SESION_TOKEN + "&CELL01=" + Uri.encode(CELL01) + "&CELL02=" + Uri.encode(CELL02) + "&CELL03=" + Uri.encode(CELL03) + "&CELL04="+ Uri.encode(CELL04) + "&CELL05=" + Uri.encode(CELL05) + "&CELL06=" + Uri.encode(CELL06) + "&CELL07=" + Uri.encode(CELL07);
                url += "&CELL08=" + Uri.encode(CELL08) + "&CELL09=" + Uri.encode(CELL09) + "&CELL10=" + Uri.encode(CELL10) + "&CELL11=" + Uri.encode(CELL11) + "&CELL12=" + Uri.encode(CELL12) + "&CELL13=" + Uri.encode(CELL13);
                url += "&CELL14=" + Uri.encode(CELL14) + "&CELL15=" + Uri.encode(CELL15) + "&CELL16=" + Uri.encode(CELL16) + "&CELL17=" + Uri.encode(CELL17) + "&CELL18=" + Uri.encode(CELL18) + "&CELL19=" + Uri.encode(CELL19);
                url += "&CELL20=" + Uri.encode(CELL20) + "&CELL21=" + Uri.encode(CELL21) + "&CELL22=" + Uri.encode(CELL22) + "&CELL23=" + Uri.encode(CELL23) + "&CELL24=" + Uri.encode(CELL24) + "&CELL25=" + Uri.encode(CELL25);
                url += "&CELL26=" + Uri.encode(CELL26) + "&CELL27=" + Uri.encode(CELL27) + "&CELL28=" + Uri.encode(CELL28) + "&CELL29=" + Uri.encode(CELL29) + "&CELL30=" + Uri.encode(CELL30) + "&CELL31=" + Uri.encode(CELL31);
                url += "&CELL32=" + Uri.encode(CELL32) + "&CELL33=" + Uri.encode(CELL33) + "&CELL34=" + Uri.encode(CELL34) + "&CELL35=" + Uri.encode(CELL35) + "&CELL36=" + Uri.encode(CELL36) + "&CELL37=" + Uri.encode(CELL37);
                url += "&CELL38=" + Uri.encode(CELL38) + "&CELL39=" + Uri.encode(CELL39) + "&CELL40=" + Uri.encode(CELL40) + "&CELL41=" + Uri.encode(CELL41) + "&CELL42=" + Uri.encode(CELL42) + "&CELL43=" + Uri.encode(CELL43);
                // A fixed extra parameter with value "A" is sent with every save.
                url += "&CELL57=A";


                // The request runs asynchronously; the result is handled in the listeners of
                // sendAndRequestResponse.
                sendAndRequestResponse();
            }
        });

        // Opens MainActivity without finishing this activity.
        cmd_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Regresamos a la pantalla principal...
                startActivity(mylogin);
            }
        });

        //Trasmitimos la CURP a la base de datos para validad si existe o es un registro nuevo...
        GET_TYPE="SEEK";
        // Request 1009 looks up the CURP, which is appended without Uri.encode.
        url = System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1009&TOKN=" + SESION_TOKEN + "&CURP=" + str_curp;
        sendAndRequestResponse();

    } //Fin de la funcion onCreate

    /**
     * Sends the GET request in url and reads the reply by request kind; both url and GET_TYPE must
     * be set by the caller first.
     */
    private void sendAndRequestResponse() {
        //RequestQueue initialized
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // The listener reads this final copy, not the field, because the field can change if
        // another request starts while this one is pending.
        final String tipo = GET_TYPE; //la respuesta se lee segun su propia solicitud

        //String Request initialized
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                respuesta = response;
                //Respuesta sin renglon ni celdas (p. ej. una pagina de error)...
                String []renglones = respuesta.replace('|', '!').split("!");
                // A reply with no second row, or with fewer than two '~' cells in it, goes to the
                // error listener with the whole reply as the message, so the code below can read
                // cells 0 and 1 without going out of range.
                if (renglones.length < 2 || renglones[1].split("~").length < 2) {
                    mStringRequest.deliverError(new VolleyError(respuesta));
                    return;
                }

                //Hay que validar si existe la CURP en el sistema...
                int count=0;
                if(tipo.equals("SEEK")){
                    respuesta = respuesta.replace('|', '!');
                    String []data_rows = respuesta.split("!");
                    String row = data_rows[1];
                    String []cels = row.split("~");
                    // The second cell of the data row is the count of records that already use
                    // this CURP.
                    String str_MSG = cels[1];  //Número de registros con esta CURP...

                    // A count that does not parse leaves count at 0, so no warning is shown and OK
                    // stays enabled.
                    try{count = Integer.parseInt(str_MSG.trim());} catch (Exception err) {}
                    if(count>0) {
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA CURP YA ESTA DADA DE ALTA EN SISTEMA!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        // Disabling OK blocks a second record for the same CURP; only a new launch
                        // of this activity enables it again.
                        cmd_ok.setEnabled(false);
                    }
                }

                if(tipo.equals("NEW")) {
                    respuesta = respuesta.replace('|', '!');
                    String row = respuesta.split("!")[1];
                    String[] cels = row.split("~");
                    // The first cell is the result code and the second is the server message shown
                    // on failure.
                    String rc = cels[0];  //Si es SUCCESS el registro se completo exitosamente...
                    String str_MSG = cels[1];
                    //Enviamos a completado...
                    if(rc.equals("SUCCESS")) {
                        Bundle b = new Bundle();
                        b.putString("TOKEN", SESION_TOKEN);
                        b.putString("DNI", SESION_DNI);
                        b.putString("PROF", SESION_PROFILE);
                        // Only the session extras are passed on; the form values are not.
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        // Any code other than "SUCCESS" keeps the user on the form with the
                        // server's message, so the form can be corrected and sent again.
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage(str_MSG);
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                    } //Fin if

                } //Fin if
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Error :" + error.toString());
                respuesta = error.toString();

                MessageBox.setTitle("PAADIFVER");
                MessageBox.setMessage("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:" + respuesta);
                MessageBox.setPositiveButton("Aceptar", null);
                AlertDialog dialog = MessageBox.create();
                dialog.show();
            }
        });
        //Adding String request to request queue
        mRequestQueue.add(mStringRequest);
    } //Fin DEL EVENTO :

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch threads when the activity ends.
        mRequestQueue.stop();
    }
} //Fin de la clase...

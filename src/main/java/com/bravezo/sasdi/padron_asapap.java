/*
 * Shows a registration form for one person, sends it to a remote service, and checks that person's
 * CURP against the same service. onCreate fills read-only fields from the launching Intent's
 * extras, loads every spinner from catalogos arrays, and fires a "SEEK" request whose reply
 * disables OK when the count it returns is above zero. The OK handler reads each widget into the
 * CELL fields, checks the age, normalizes each value with clean, builds a "NEW" URL and sends it;
 * a SUCCESS reply opens Completado with the session extras. The GET_TYPE and url fields carry each
 * request's kind and address into sendAndRequestResponse, so both must be set before every call.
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

public class padron_asapap extends AppCompatActivity {
    /**
     * Log tag for the network error listener; it holds MainActivity's class name, so these log
     * lines appear under that name rather than this class's.
     */
    private static final String TAG = MainActivity.class.getName();

    /**
     * Supplies the string arrays behind every spinner; created once in onCreate before any adapter
     * is built.
     */
    private catalogos cats;

    //dato que se captura
    private RadioGroup rg_discapacidad,rg_indigenas,rg_sexo;
    /**
     * Only the "si" buttons and the disability "no" button are read on OK; the sex buttons are set
     * by code and then disabled.
     */
    private RadioButton r_discapacidad_si,r_discapacidad_no,r_indigena_si,r_indigena_no;
    private RadioButton r_sexo_hombre,r_sexo_mujer,r_sexo_9;
    private Button cmd_ok,cmd_cancel;

    //datos para llenar por sistema
    private TextView lbl_curp,lbl_paterno,lbl_materno,lbl_nombre;
    /**
     * Both are filled from the launch extras and disabled, yet the OK handler still reads their
     * text back as CELL05 and CELL06.
     */
    private EditText txt_fecha_nac,txt_entidad_federativa; //C5 y C6

    //datos comboo
    private Spinner cbo_Edocivil;


    /**
     * User-typed address fields, copied in order into CELL12 to CELL24 and CELL30 to CELL35 by the
     * OK handler.
     */
    private EditText txt_nombre_vialidad_P2,txt_nombre_carretera_P2,txt_nombre_camino_P2,txt_numero_exterior_1_P2,txt_numero_exterior_2_P2,txt_alfa_num_1_P2;
    private EditText txt_num_interior_P2,txt_alfa_num_int_P3,txt_nom_asentamiento_hum_P3,txt_cp_P3,txt_clav_loc_P3,txt_nomloc_P3;
    private EditText txt_nombre_vialidad_P4,txt_nombre_vialidad_2_P4,txt_nombre_vialidad_3_P4,txt_des_ub_P4;
    private EditText txt_clav_loc_benef,txt_nomloc_benef,txt_nomespa_benef;
    /**
     * Items of cbo_Edocivil, cbo_municipios, cbo_entidad_federativa and cbo_clav_muni_benef are
     * split on dots when OK is pressed, so their catalog entries must hold at least the parts that
     * handler indexes.
     */
    private Spinner cbo_tipo_vialidad,cbo_tipo_asentamiento,cbo_municipios,cbo_entidad_federativa,cbo_tipo_vialidad2,cbo_tipo_vialidad3,cbo_tipo_vialidad4;
    private Spinner cbo_tipo_benef,cbo_clav_muni_benef;


    //CLASE
    private AlertDialog.Builder MessageBox;
    /**
     * intent opens Completado after a successful save; mylogin opens MainActivity from the cancel
     * button. Both are built once in onCreate and reused.
     */
    private Intent intent,mylogin;

    /**
     * Address of the next request; written by onCreate or the OK handler right before
     * sendAndRequestResponse reads it.
     */
    private String url;


    //datos que obtenemos de pantalla login
    private String SESION_TOKEN= "";
    /**
     * Session values received from the launching screen; all three are forwarded to Completado on
     * success, and the token goes into every request URL.
     */
    private String SESION_DNI= "";
    private String SESION_PROFILE= "";

    //variables para obtener datos
    public  String respuesta="";

    /**
     * GET_TYPE is "SEEK" for the CURP check or "NEW" for saving, and tells sendAndRequestResponse
     * how to read the reply; the str_ fields hold the launch extras.
     */
    private String str_curp,str_ape_pat,str_ape_mat,str_nombre,str_sexo,str_fec_nac,str_estado,str_clav_estado,GET_TYPE;
    /**
     * One field per query parameter of the same name in the save URL; numbers 36 to 43 have no
     * field and are never sent.
     */
    private String CELL01,CELL02,CELL03,CELL04,CELL05,CELL06,CELL07,CELL08,CELL09,CELL10,CELL11,CELL12;
    private String CELL13,CELL14,CELL15,CELL16,CELL17,CELL18,CELL19,CELL20,CELL21,CELL22,CELL23,CELL24;
    private String CELL25,CELL26,CELL27,CELL28,CELL29,CELL30,CELL31,CELL32,CELL33,CELL34,CELL35,CELL44,CELL45,CELL46,CELL47,CELL48,CELL49;

    //peticiones al servicio
    private RequestQueue mRequestQueue;
    /**
     * Holds the most recently built request; the response listener reads it through this field to
     * report a malformed reply as an error.
     */
    private StringRequest mStringRequest;

    /**
     * Turns a numeric code from the extras into a two-letter key through a fixed table of 33
     * cases, shown in the disabled entity field and sent as CELL06.
     */
    private String RetornaClaveEstado(String strCode){
        String clavemun="";
        Integer dclave=0;
        // Any text that does not parse as an integer, including null, falls back to 33 and so
        // yields "NE".
        try {dclave = Integer.parseInt(strCode);} catch (Exception e) { dclave = 33; }
        switch (dclave) {
            case 1: clavemun = "AS"; break;
            case 2: clavemun = "BC"; break;
            case 3: clavemun = "BS"; break;
            case 4: clavemun = "CC"; break;
            case 5: clavemun = "CL"; break;
            case 6: clavemun = "CM"; break;
            case 7: clavemun = "CS"; break;
            case 8: clavemun = "CH"; break;
            case 9: clavemun = "DF"; break;
            case 10: clavemun = "DG"; break;
            case 11: clavemun = "GT"; break;
            case 12: clavemun = "GR"; break;
            case 13: clavemun = "HG"; break;
            case 14: clavemun = "JC"; break;
            case 15: clavemun = "MC"; break;
            case 16: clavemun = "MN"; break;
            case 17: clavemun = "MS"; break;
            case 18: clavemun = "NT"; break;
            case 19: clavemun = "NL"; break;
            case 20: clavemun = "OC"; break;
            case 21: clavemun = "PL"; break;
            case 22: clavemun = "QT"; break;
            case 23: clavemun = "QR"; break;
            case 24: clavemun = "SP"; break;
            case 25: clavemun = "SL"; break;
            case 26: clavemun = "SR"; break;
            case 27: clavemun = "TC"; break;
            case 28: clavemun = "TS"; break;
            case 29: clavemun = "TL"; break;
            case 30: clavemun = "VZ"; break;
            case 31: clavemun = "YN"; break;
            case 32: clavemun = "ZS"; break;
            case 33: clavemun = "NE"; break;
        }
        // A number that parses but lies outside 1 to 33 matches no case and returns the empty
        // string.
        return clavemun;
    }

    /**
     * Normalizes text before it is sent: trims, uppercases, swaps accented vowels, Ñ and Ü for
     * plain letters, and turns & ( ) = ¿ ? and apostrophes into spaces.
     */
    private String clean(String strCad){
        String cad=strCad;
        // Uppercasing runs before the accent swaps, so lowercase accents are covered too: " josé
        // peña " becomes "JOSÉ PEÑA" and then "JOSE PENA".
        try {
            // Elimina espacios en blanco al inicio y final
            cad = cad.trim();
            // Convierte a mayusculas la cadena
            cad = cad.toUpperCase();
            //quitamos acentos agudos "´"
            cad = cad.replace("Á", "A");
            cad = cad.replace("É", "E");
            cad = cad.replace("Í", "I");
            cad = cad.replace("Ó", "O");
            cad = cad.replace("Ú", "U");
            //quitamos caracteres de eñe "~"
            cad = cad.replace("Ñ", "N");
            //quitamos caracteres de UMLAUT U
            cad = cad.replace("Ü", "U");
            // Elimina caracteres especiales problamticos
            cad = cad.replace("&", " ");
            // These replacements run after the trim, so a trailing symbol leaves a trailing space:
            // "ABC?" comes back as "ABC ".
            cad = cad.replace("(", " ");
            cad = cad.replace(")", " ");
            cad = cad.replace("=", " ");
            cad = cad.replace("¿", " ");
            cad = cad.replace("?", " ");
            cad = cad.replace("'", " ");
        }
        catch (Exception e) { }
        // For null input trim throws, the empty catch swallows it, and null is returned unchanged.
        return  cad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_padron_asapap);

        cats=new catalogos();

        cmd_ok=(Button)findViewById(R.id.CMD_ASAPAP_OK);
        cmd_cancel=(Button)findViewById(R.id.CMD_ASAPAP_CANCEL);
        MessageBox=new AlertDialog.Builder(this);
        // Targets are fixed here; extras are attached to intent only when a save succeeds.
        intent = new Intent(this,Completado.class) ;
        mylogin = new Intent(this,MainActivity.class) ;

        //checked fil buttons
        rg_discapacidad = (RadioGroup)findViewById(R.id.ASAPAP_RAD_GROUP_DISCAPACIDAD);
        r_discapacidad_si=(RadioButton)findViewById(R.id.ASAPAP_RAD_DISCAPACIDAD_SI);
        r_discapacidad_no=(RadioButton)findViewById(R.id.ASAPAP_RAD_DISCAPACIDAD_NO);
        //DATOS QUE SALEN DEL SISTEMA
        lbl_curp=(TextView)findViewById(R.id.ASAPAP_LBL_CURP);
        lbl_paterno=(TextView)findViewById(R.id.ASAPAP_LBL_PATERNO);
        lbl_materno=(TextView)findViewById(R.id.ASAPAP_LBL_MATERNO);
        lbl_nombre=(TextView)findViewById(R.id.ASAPAP_LBL_NOMBRE);
        txt_fecha_nac=(EditText)findViewById(R.id.ASAPAP_TXT_FECHA_NAC);
        txt_entidad_federativa=(EditText)findViewById(R.id.ASAPAP_TXT_CVE_FEDERATIVA);
        //DATOS QUE CAPTURA EL USUARIO
        txt_nombre_vialidad_P2=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_VIAL);
        txt_nombre_carretera_P2=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_CARRETERA);
        txt_nombre_camino_P2=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_CAMINO);
        txt_numero_exterior_1_P2=(EditText)findViewById(R.id.ASAPAP_TXT_NUM_EXT1);
        txt_numero_exterior_2_P2=(EditText)findViewById(R.id.ASAPAP_TXT_NUM_EXT2);
        txt_alfa_num_1_P2=(EditText)findViewById(R.id.ASAPAP_TXT_ALFA_EXT1);
        txt_num_interior_P2=(EditText)findViewById(R.id.ASAPAP_TXT_NUM_INT);
        txt_alfa_num_int_P3=(EditText)findViewById(R.id.ASAPAP_TXT_ALFA_INT);
        txt_nom_asentamiento_hum_P3=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_ASENTAMIENTO);
        txt_cp_P3=(EditText)findViewById(R.id.ASAPAP_TXT_CP);
        txt_clav_loc_P3=(EditText)findViewById(R.id.ASAPAP_TXT_CVE_LOC);
        txt_nomloc_P3=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_LOC);
        txt_nombre_vialidad_P4=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_VIAL_REF1);
        txt_nombre_vialidad_2_P4=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_VIAL_REF2);
        txt_nombre_vialidad_3_P4=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_VIAL_REF3);
        txt_des_ub_P4=(EditText)findViewById(R.id.ASAPAP_TXT_DESCRIP_UBIC);
        //GEOLOCALIZACION
        txt_clav_loc_benef=(EditText)findViewById(R.id.ASAPAP_TXT_CVE_LOC_BENEF);
        txt_nomloc_benef=(EditText)findViewById(R.id.ASAPAP_TXT_NOM_LOC_BENEF);
        txt_nomespa_benef=(EditText)findViewById(R.id.ASAPAP_TXT_ESPACIO_BENEF);

        //SEXO
        rg_sexo = (RadioGroup)findViewById(R.id.ASAPAP_RAD_GROUP_SEXO);
        r_sexo_hombre=(RadioButton)findViewById(R.id.ASAPAP_RAD_SEX_HOMBRE);
        r_sexo_mujer=(RadioButton)findViewById(R.id.ASAPAP_RAD_SEX_MUJER);
        r_sexo_9=(RadioButton)findViewById(R.id.ASAPAP_RAD_SEX_9);
        //INDIGENA
        rg_indigenas = (RadioGroup)findViewById(R.id.ASAPAP_RAD_GROUP_INDI);
        r_indigena_si=(RadioButton)findViewById(R.id.ASAPAP_RAD_INDI_SI);
        r_indigena_no=(RadioButton)findViewById(R.id.ASAPAP_RAD_INDI_NO);
        //cbom
        cbo_Edocivil=(Spinner)findViewById(R.id.ASAPAP_CBO_EDOCIVIL);
        cbo_tipo_vialidad=(Spinner)findViewById(R.id.ASAPAP_CBO_TIPO_VIAL);
        cbo_tipo_asentamiento=(Spinner)findViewById(R.id.ASAPAP_CBO_TIPO_ASENTAMIENTO);
        cbo_municipios=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_MUNI);
        cbo_entidad_federativa=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_FEDERATIVA_GEO);
        cbo_tipo_vialidad2=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_VIALIDAD1_GEO);
        cbo_tipo_vialidad3=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_VIALIDAD2_GEO);
        cbo_tipo_vialidad4=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_VIALIDAD3_GEO);
        //GEOLOCALIZACION
        cbo_tipo_benef=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_TIPO_BENEF);
        cbo_clav_muni_benef=(Spinner)findViewById(R.id.ASAPAP_CBO_CVE_MUNI_BENEF);



        //RECIBE PARAMETROS DE LOGIN
        Bundle recordset = getIntent().getExtras();
        // All values come from the launching Intent; getString returns null for any key that was
        // not supplied.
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
        // The numeric code is replaced at once by its two-letter key, so str_clav_estado holds the
        // key from here on.
        str_clav_estado = recordset.getString("CVEDO");str_clav_estado=RetornaClaveEstado(str_clav_estado);
        //PONEMOS LOS DATOS DEL SISTEMA EN SUS RESPESTIVAS CAJITAS
        lbl_curp.setText(" CURP:" + str_curp);
        lbl_paterno.setText(" PRIMER APELLIDO:" + str_ape_pat);
        lbl_materno.setText(" SEGUNDO APELLIDO:" + str_ape_mat);
        lbl_nombre.setText(" NOMBRE:" + str_nombre);
        txt_fecha_nac.setText(str_fec_nac);
        txt_entidad_federativa.setText(str_clav_estado);
        txt_fecha_nac.setEnabled(false);
        txt_entidad_federativa.setEnabled(false);
        boolean rd_sel_sexo=false;
        // Exact match only: "HOMBRE" checks the man button, "MUJER" the woman button, and any
        // other value, in any case, checks the third button.
        if (str_sexo.equals("HOMBRE")){rg_sexo.check(R.id.ASAPAP_RAD_SEX_HOMBRE);rd_sel_sexo=true;}
        if (str_sexo.equals("MUJER")){rg_sexo.check(R.id.ASAPAP_RAD_SEX_MUJER);rd_sel_sexo=true;}
        if (rd_sel_sexo==false){rg_sexo.check(R.id.ASAPAP_RAD_SEX_9);}
        // Disabled so the user cannot change the sex taken from the extras; isChecked still works
        // on OK.
        r_sexo_hombre.setEnabled(false);
        r_sexo_mujer.setEnabled(false);
        r_sexo_9.setEnabled(false);

        // Each spinner follows the same three steps: get an array from cats, wrap it in an
        // ArrayAdapter with the platform item layout, then set the dropdown layout and attach it.
        String []arr_civil = cats.EstadoCivil();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_civil = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_civil);
        //layout for spinner list
        adp_civil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_Edocivil.setAdapter(adp_civil);

        String []arr_tipo_vialidad = cats.TipoVialidad();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_tipo_vialidad = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_tipo_vialidad);
        //layout for spinner list
        adp_tipo_vialidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_tipo_vialidad.setAdapter(adp_tipo_vialidad);

        String []arr_tipo_asentamiento = cats.TipoAsentamiento();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_tipo_asentamiento = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_tipo_asentamiento);
        //layout for spinner list
        adp_tipo_asentamiento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_tipo_asentamiento.setAdapter(adp_tipo_asentamiento);

        String []arr_municipios = cats.Municipios();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_municipios = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_municipios);
        //layout for spinner list
        adp_municipios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_municipios.setAdapter(adp_municipios);

        String []arr_entidad_federativa = cats.EntidadFederativa();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_entidad_federativa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_entidad_federativa);
        //layout for spinner list
        adp_entidad_federativa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_entidad_federativa.setAdapter(adp_entidad_federativa);

        String []arr_tipo_vialidad_1 = cats.TipoVialidad_R123();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_tipo_vialidad_1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_tipo_vialidad_1);
        //layout for spinner list
        adp_tipo_vialidad_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_tipo_vialidad2.setAdapter(adp_tipo_vialidad_1);
        // The three reference street spinners share one adapter, so they show the same list while
        // keeping separate selections.
        cbo_tipo_vialidad3.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad4.setAdapter(adp_tipo_vialidad_1);

        String []arr_tipo_benef = cats.TipoDeBeneficiarioAsapap();//initialize a list
        //its a spinner adapter
        ArrayAdapter<String> adp_tipo_benef = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,arr_tipo_benef);
        //layout for spinner list
        adp_tipo_benef.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the adapter
        cbo_tipo_benef.setAdapter(adp_tipo_benef);

        // Reuses the municipality adapter, so the beneficiary municipality spinner offers the same
        // entries as cbo_municipios.
        cbo_clav_muni_benef.setAdapter(adp_municipios);

        //el boton ok evento
        cmd_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before sendAndRequestResponse copies it; this is how the reply is
                // later read as a save result.
                GET_TYPE="NEW";
                //DE AQUI PARA ABAJO LOS DATOS NECESARIOS PARA INGRESAR EL REGISTRO
                CELL01=lbl_curp.getText().toString();CELL01=CELL01.replace("CURP:","");
                CELL02=lbl_paterno.getText().toString();CELL02=CELL02.replace("PRIMER APELLIDO:","");
                CELL03=lbl_materno.getText().toString();CELL03=CELL03.replace("SEGUNDO APELLIDO:","");
                CELL04=lbl_nombre.getText().toString();CELL04=CELL04.replace("NOMBRE:","");
                // Expects a day/month/year text with slashes and reorders it, so "DD/MM/YYYY"
                // becomes "YYYYMMDD"; text without two slashes makes the index [2] throw.
                CELL05=txt_fecha_nac.getText().toString();String []ArrCELL05=CELL05.split("/");CELL05=ArrCELL05[2] + ArrCELL05[1] + ArrCELL05[0];
                CELL06=txt_entidad_federativa.getText().toString();
                // If none of the three buttons were checked CELL07 would stay unset, but onCreate
                // always checks one of them.
                if (r_sexo_hombre.isChecked()){CELL07="H";}
                if (r_sexo_mujer.isChecked()){CELL07="M";}
                if (r_sexo_9.isChecked()){CELL07="9";}
                //SE HACE VALIDACION DE EDAD
                if (r_discapacidad_no.isChecked()) {
                    Calendar cal = Calendar.getInstance();
                    int anio_actual = cal.get(Calendar.YEAR);
                    int valida_edad = Integer.parseInt(ArrCELL05[2]);
                    valida_edad = (anio_actual - valida_edad);
                    // Rejects ages 0, 1 and 7 to 13, accepts 2 to 6 and 14 up; a birth year ten
                    // years back gives 10, which is over 6 and under 14, so the dialog shows.
                    if((valida_edad<2 || valida_edad>6) && valida_edad<14){
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡PARA MENORES LA EDAD DEBE ESTAR ENTRE 2 Y 6 AÑOS, PARA ADULTOS DE 14 EN ADELANTE!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        // Leaves the handler before any request is built, so nothing is sent.
                        return;
                    }
                }
                // Any state other than "si" checked, including nothing checked, is sent as "NO".
                if (r_discapacidad_si.isChecked()){CELL08="SI";}else{CELL08="NO";}
                if (r_indigena_si.isChecked()){CELL09="SI";}else{CELL09="NO";}
                // Dots become semicolons and the text is split on them, keeping only the part
                // before the first dot: an item "A.B" sends "A".
                String []ArrEdoCivil=cbo_Edocivil.getSelectedItem().toString().replace(".",";").split(";");CELL10=ArrEdoCivil[0];//cbo
                CELL11=cbo_tipo_vialidad.getSelectedItem().toString();//cbo
                CELL12=txt_nombre_vialidad_P2.getText().toString();
                CELL13=txt_nombre_carretera_P2.getText().toString();
                CELL14=txt_nombre_camino_P2.getText().toString();
                CELL15=txt_numero_exterior_1_P2.getText().toString();
                CELL16=txt_numero_exterior_2_P2.getText().toString();
                CELL17=txt_alfa_num_1_P2.getText().toString();
                CELL18=txt_num_interior_P2.getText().toString();
                CELL19=txt_alfa_num_int_P3.getText().toString();
                CELL20=cbo_tipo_asentamiento.getSelectedItem().toString();//cbo
                CELL21=txt_nom_asentamiento_hum_P3.getText().toString();
                CELL22=txt_cp_P3.getText().toString();
                CELL23=txt_nomloc_P3.getText().toString();
                CELL24=txt_clav_loc_P3.getText().toString();
                // For "A.B" CELL26 gets "A" and CELL25 gets "B"; an item without a dot makes index
                // [1] throw.
                String t_municipios=cbo_municipios.getSelectedItem().toString();String []ArrMunicipios=t_municipios.replace(".",";").split(";");CELL25=ArrMunicipios[1];CELL26=ArrMunicipios[0];//CELL25;cbo
                // Here the order is direct: for "A.B" CELL27 gets "A" and CELL28 gets "B".
                String t_entfede=cbo_entidad_federativa.getSelectedItem().toString();String []ArrEntFederativa=t_entfede.replace(".",";").split(";");CELL27=ArrEntFederativa[0];CELL28=ArrEntFederativa[1];//CELL27;cbo
                CELL29=cbo_tipo_vialidad2.getSelectedItem().toString();//cbo
                CELL30=txt_nombre_vialidad_P4.getText().toString();
                CELL31=cbo_tipo_vialidad3.getSelectedItem().toString();//cbo
                CELL32=txt_nombre_vialidad_2_P4.getText().toString();
                CELL33=cbo_tipo_vialidad4.getSelectedItem().toString();//cbo
                CELL34=txt_nombre_vialidad_3_P4.getText().toString();
                CELL35=txt_des_ub_P4.getText().toString();
                CELL44=cbo_tipo_benef.getSelectedItem().toString(); //cbo
                // Same split for the beneficiary municipality: CELL45 takes the part before the
                // dot, CELL46 the part after.
                String t_municipios1=cbo_clav_muni_benef.getSelectedItem().toString().replace(".",";");String []ArrMunicipios2=t_municipios1.split(";");CELL46=ArrMunicipios2[1];CELL45=ArrMunicipios2[0]; //CELL45
                CELL47=txt_clav_loc_benef.getText().toString();
                CELL48=txt_nomloc_benef.getText().toString();
                CELL49=txt_nomespa_benef.getText().toString();

                // Every value goes through clean after reading, so the service receives trimmed
                // uppercase text with no accents or listed symbols.
                CELL01=clean(CELL01);
                CELL02=clean(CELL02);
                CELL03=clean(CELL03);
                CELL04=clean(CELL04);
                CELL05=clean(CELL05);
                CELL06=clean(CELL06);
                CELL07=clean(CELL07);
                CELL08=clean(CELL08);
                CELL09=clean(CELL09);
                CELL10=clean(CELL10);
                CELL11=clean(CELL11);
                CELL12=clean(CELL12);
                CELL13=clean(CELL13);
                CELL14=clean(CELL14);
                CELL15=clean(CELL15);
                CELL16=clean(CELL16);
                CELL17=clean(CELL17);
                CELL18=clean(CELL18);
                CELL19=clean(CELL19);
                CELL20=clean(CELL20);
                CELL21=clean(CELL21);
                CELL22=clean(CELL22);
                CELL23=clean(CELL23);
                CELL24=clean(CELL24);
                CELL25=clean(CELL25);
                CELL26=clean(CELL26);
                CELL27=clean(CELL27);
                CELL28=clean(CELL28);
                CELL29=clean(CELL29);
                CELL30=clean(CELL30);
                CELL31=clean(CELL31);
                CELL32=clean(CELL32);
                CELL33=clean(CELL33);
                CELL34=clean(CELL34);
                CELL35=clean(CELL35);
                CELL44=clean(CELL44);
                CELL45=clean(CELL45);
                CELL46=clean(CELL46);
                CELL47=clean(CELL47);
                CELL48=clean(CELL48);
                CELL49=clean(CELL49);
                if (CELL01.trim()==""){CELL01=" ";}
                if (CELL02.trim()==""){CELL02=" ";}
                if (CELL03.trim()==""){CELL03=" ";}
                if (CELL04.trim()==""){CELL04=" ";}
                if (CELL05.trim()==""){CELL05=" ";}
                if (CELL06.trim()==""){CELL06=" ";}
                if (CELL07.trim()==""){CELL07=" ";}
                if (CELL08.trim()==""){CELL08=" ";}
                if (CELL09.trim()==""){CELL09=" ";}
                if (CELL10.trim()==""){CELL10=" ";}
                if (CELL11.trim()==""){CELL11=" ";}
                if (CELL12.trim()==""){CELL12=" ";}
                if (CELL13.trim()==""){CELL13=" ";}
                if (CELL14.trim()==""){CELL14=" ";}
                if (CELL15.trim()==""){CELL15=" ";}
                if (CELL16.trim()==""){CELL16=" ";}
                if (CELL17.trim()==""){CELL17=" ";}
                if (CELL18.trim()==""){CELL18=" ";}
                if (CELL19.trim()==""){CELL19=" ";}
                if (CELL20.trim()==""){CELL20=" ";}
                if (CELL21.trim()==""){CELL21=" ";}
                if (CELL22.trim()==""){CELL22=" ";}
                if (CELL23.trim()==""){CELL23=" ";}
                if (CELL24.trim()==""){CELL24=" ";}
                if (CELL25.trim()==""){CELL25=" ";}
                if (CELL26.trim()==""){CELL26=" ";}
                if (CELL27.trim()==""){CELL27=" ";}
                if (CELL28.trim()==""){CELL28=" ";}
                if (CELL29.trim()==""){CELL29=" ";}
                if (CELL30.trim()==""){CELL30=" ";}
                if (CELL31.trim()==""){CELL31=" ";}
                if (CELL32.trim()==""){CELL32=" ";}
                if (CELL33.trim()==""){CELL33=" ";}
                if (CELL34.trim()==""){CELL34=" ";}
                if (CELL35.trim()==""){CELL35=" ";}
                if (CELL44.trim()==""){CELL44=" ";}
                if (CELL45.trim()==""){CELL45=" ";}
                if (CELL46.trim()==""){CELL46=" ";}
                if (CELL47.trim()==""){CELL47=" ";}
                if (CELL48.trim()==""){CELL48=" ";}
                if (CELL49.trim()==""){CELL49=" ";}

                //cargamos url para registro
                url=System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1006&TOKN="+ SESION_TOKEN +"&CELL01=" + Uri.encode(CELL01) + "&CELL02=" + Uri.encode(CELL02) + "&CELL03=" + Uri.encode(CELL03) + "&CELL04=" + Uri.encode(CELL04) + "&CELL05=" + Uri.encode(CELL05) +
                    "&CELL06="+Uri.encode(CELL06) + "&CELL07="+Uri.encode(CELL07) + "&CELL08="+Uri.encode(CELL08) + "&CELL09="+Uri.encode(CELL09) + "&CELL10="+Uri.encode(CELL10) +
                "&CELL11="+Uri.encode(CELL11) + "&CELL12="+Uri.encode(CELL12) + "&CELL13="+Uri.encode(CELL13) + "&CELL14="+Uri.encode(CELL14) + "&CELL15="+Uri.encode(CELL15) +
                "&CELL16="+Uri.encode(CELL16) + "&CELL17="+Uri.encode(CELL17) + "&CELL18="+Uri.encode(CELL18) + "&CELL19="+Uri.encode(CELL19) + "&CELL20="+Uri.encode(CELL20) +
                "&CELL21="+Uri.encode(CELL21) + "&CELL22="+Uri.encode(CELL22) + "&CELL23="+Uri.encode(CELL23) + "&CELL24="+Uri.encode(CELL24) + "&CELL25="+Uri.encode(CELL25) +
                "&CELL26="+Uri.encode(CELL26) + "&CELL27="+Uri.encode(CELL27) + "&CELL28="+Uri.encode(CELL28) + "&CELL29="+Uri.encode(CELL29) + "&CELL30="+Uri.encode(CELL30) +
                "&CELL31="+Uri.encode(CELL31) + "&CELL32="+Uri.encode(CELL32) + "&CELL33="+Uri.encode(CELL33) + "&CELL34="+Uri.encode(CELL34) + "&CELL35="+Uri.encode(CELL35) +
                "&CELL44="+Uri.encode(CELL44) + "&CELL45="+Uri.encode(CELL45) + "&CELL46="+Uri.encode(CELL46) + "&CELL47="+Uri.encode(CELL47) + "&CELL48="+Uri.encode(CELL48) + "&CELL49="+Uri.encode(CELL49) + "&CELL57=A";
                // Sends the save; its outcome arrives later in the response or error listener, not
                // here.
                sendAndRequestResponse();
            }
        });
        //boton cancelar
        cmd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen again; no request is sent.
                startActivity(mylogin);
            }
        });
        //cargamos url para validar CURP
        GET_TYPE="SEEK";
        // The lookup URL carries the CURP exactly as received in the extras, without clean or
        // Uri.encode.
        url=System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1011&TOKN="+ SESION_TOKEN +"&CURP="+str_curp;
        // Fired once per onCreate, before the user can press OK, so OK can be disabled for a CURP
        // that already exists.
        sendAndRequestResponse();
    }

    /**
     * Builds a GET request for the current url and queues it; Volley delivers the reply on the
     * main thread, where the listeners show dialogs or start Completado.
     */
    private void sendAndRequestResponse() {
        //RequestQueue initalized
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // GET_TYPE is copied at send time so each reply is read by the kind of its own request,
        // even if the field changes before the reply arrives.
        final String tipo=GET_TYPE; //la respuesta se lee segun su propia solicitud

        //String Request initialized
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Keeps the raw reply in the public field; the string is then cut into rows on '|'
                // and into cells on '~'.
                respuesta=response;
                //Respuesta sin renglon ni celdas (p. ej. una pagina de error)...
                String []renglones=respuesta.replace('|', '!').split("!");
                // "X|SUCCESS~OK" gives rows "X" and "SUCCESS~OK" and cells "SUCCESS" and "OK";
                // with fewer than two rows or two cells the reply goes to the error listener
                // instead.
                if (renglones.length < 2 || renglones[1].split("~").length < 2) {
                    // deliverError on the request calls the error listener below, so a malformed
                    // reply shows the same network-error dialog.
                    mStringRequest.deliverError(new VolleyError(respuesta));
                    return;
                }
                //SEEK DONE
                if (tipo.equals("SEEK")){
                    // '|' is swapped for '!' before splitting because String.split takes a regular
                    // expression, where a bare "|" would match between every character.
                    respuesta=respuesta.replace('|', '!');
                    String []data_rows=respuesta.split("!");
                    String row=data_rows[1];
                    String []cels = row.split("~");
                    // For a lookup the second cell of the second row holds a count of existing
                    // records.
                    String str_MSG=cels[1];
                    int count=0;
                    // A count that is not a number is read as 0, so the form stays usable.
                    try{count=Integer.parseInt(str_MSG.trim());}catch (Exception e){count=0;}
                    if (count>0){
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA CURP YA ESTA DADA DE ALTA EN SISTEMA!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        // Once disabled, OK stays off for the life of this activity; no code here
                        // enables it again.
                        cmd_ok.setEnabled(false);
                    }
                }
                //NEW DONE
                if (tipo.equals("NEW")){
                    respuesta=respuesta.replace('|', '!');
                    String []data_rows=respuesta.split("!");
                    String row=data_rows[1];
                    String []cels = row.split("~");
                    // For a save the first cell is a result word and the second a message shown on
                    // failure.
                    String rc=cels[0];
                    String str_MSG=cels[1];
                    // Only the exact text "SUCCESS" counts as success; any other word shows the
                    // second cell as the error.
                    if (rc.equals("SUCCESS")){
                        //launch activity
                        Bundle b = new Bundle();// parameter storage
                        b.putString("TOKEN",SESION_TOKEN);
                        b.putString("DNI",SESION_DNI);
                        b.putString("PROF",SESION_PROFILE);
                        // Passes the session on so the next screen receives the same token, DNI
                        // and profile.
                        intent.putExtras(b);
                        //start activity
                        startActivity(intent);
                    }else{
                        //MENSAJE DE ERROR
                        MessageBox.setTitle("PAADIFVER");
                        // Shows the service's own message text for the failed save.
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
                // Reached on network or HTTP failures and on replies rejected by the format check
                // above.
                Log.i(TAG, "Error :" + error.toString());
                respuesta=error.toString();
                MessageBox.setTitle("PAADIFVER");
                MessageBox.setMessage("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:"+respuesta);
                MessageBox.setPositiveButton("Aceptar", null);
                AlertDialog dialog = MessageBox.create();
                dialog.show();
            }
        });

        //Adding String request to request queue
        mRequestQueue.add(mStringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so pending requests are no longer processed; mRequestQueue is set by the
        // lookup sent from onCreate.
        mRequestQueue.stop();
    }
}

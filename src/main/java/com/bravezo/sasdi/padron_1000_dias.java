/*
 * Shows a person's identity data received in the launch extras, collects address and demographic
 * details, and registers them with a remote service through HTTP GET requests sent with Volley.
 * When the screen is created it fills the labels, locks the fields taken from the identity record,
 * loads every spinner from catalogos, and then sends a lookup (GET_TYPE "SEEK", ROID=1012) that
 * disables OK if the CURP already has records. The OK handler checks the birth year, gathers the
 * form into the CELLnn fields, normalises them with clean, builds a save URL (ROID=1007) and sends
 * it as "NEW". sendAndRequestResponse takes no arguments and reads the shared fields url and
 * GET_TYPE, so both must be assigned before each call. A successful save opens Completado with the
 * session token, DNI and profile.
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

public class padron_1000_dias extends AppCompatActivity {


    /**
     * Uses MainActivity's class name, so log lines written here appear under that tag.
     */
    private static final String TAG = MainActivity.class.getName();
    /**
     * Created on the first send, reused for every later request, and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the most recently built request; the response listener calls deliverError on it to
     * send a malformed body to the error listener.
     */
    private StringRequest mStringRequest;
    /**
     * Read by sendAndRequestResponse rather than passed in, so it must be reassigned before every
     * send.
     */
    private String url;

    private TextView lbl_curp;
    private TextView lbl_paterno;
    private TextView lbl_materno;
    private TextView lbl_nombre;
    private EditText txt_fecha_nac;
    private EditText txt_entidad_federativa;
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
    private RadioGroup rg_sexo;
    private RadioGroup rg_discapacidad;
    private RadioGroup rg_indigenas;
    private RadioButton r_sexo_hombre;
    private RadioButton r_sexo_mujer;
    private RadioButton r_sexo_9;
    private RadioButton r_discapacidad_si;
    private RadioButton r_discapacidad_no;
    private RadioButton r_indigena_si;
    private RadioButton r_indigena_no;
    private Spinner cbo_Edocivil;
    private Spinner cbo_tipo_vialidad;
    private Spinner cbo_tipo_asentamiento;
    private Spinner cbo_municipios;
    private Spinner cbo_entidad_federativa;
    private Spinner cbo_tipo_vialidad2;
    private Spinner cbo_tipo_vialidad3;
    private Spinner cbo_tipo_vialidad4;
    private Spinner cbo_tipo_benef;
    /**
     * Supplies the string arrays behind every spinner on this screen.
     */
    private catalogos cats;
    private Button cmd_ok;
    private Button cmd_cancel;
    /**
     * A single builder serves every dialog; title, message and button are set again before each
     * create so no earlier text carries over.
     */
    private AlertDialog.Builder MessageBox;
    /**
     * Opened only after the service answers a save with SUCCESS; mylogin below is opened by the
     * cancel button.
     */
    private Intent intent;
    private Intent mylogin;

    /**
     * Copied from the launch extras in onCreate; str_clav_estado is then replaced by its
     * two-letter code from RetornaClaveEstado.
     */
    private String str_curp, str_ape_pat, str_ape_mat, str_nombre, str_sexo, str_fec_nac, str_estado, str_clav_estado;

    // variables publicas de la aplicacion
    private String SESION_TOKEN = "";
    /**
     * Session values from the launch extras; all three are forwarded to Completado after a
     * successful save, and the token is also placed in every request URL.
     */
    private String SESION_DNI = "";
    private String SESION_PROFILE = "";
    /**
     * Last raw response body, or the error text when a request fails.
     */
    public String respuesta = "";
    /**
     * Either "SEEK" (duplicate lookup) or "NEW" (save); it is captured when a request is built and
     * decides how that request's response is read.
     */
    private  String GET_TYPE;
    // variables para el llamado de grabado del registro
    private String CELL01, CELL02, CELL03,CELL04, CELL05, CELL06, CELL07, CELL08, CELL09, CELL10,
            CELL11, CELL12, CELL13, CELL14, CELL15, CELL16, CELL17, CELL18, CELL19, CELL20,
        CELL21, CELL22, CELL23, CELL24, CELL25, CELL26, CELL27, CELL28, CELL29, CELL30,
        CELL31, CELL32, CELL33, CELL34, CELL35,CELL44;

    /**
     * Parses the code and maps 1 to 33 to a two-letter code through the switch. Text that does not
     * parse, including null, becomes 33 and returns "NE"; a number outside 1 to 33 matches no case
     * and returns the empty string. For example "7" gives "CS", "x" gives "NE" and "40" gives "".
     */
    private String RetornaClaveEstado(String strCode)
    {
        String clavemun="";
        Integer dclave = 0;
        try
        {
            // parseInt accepts leading zeros, so "07" also becomes 7.
            dclave=Integer.parseInt(strCode);
        }
        catch (Exception ex)
        {
            dclave=33;
        }

        switch (dclave)
        {
            case 1: clavemun="AS"; break;
            case 2: clavemun="BC"; break;
            case 3: clavemun="BS"; break;
            case 4: clavemun="CC"; break;
            case 5: clavemun="CL"; break;
            case 6: clavemun="CM"; break;
            case 7: clavemun="CS"; break;
            case 8: clavemun="CH"; break;
            case 9: clavemun="DF"; break;
            case 10: clavemun="DG"; break;
            case 11: clavemun="GT"; break;
            case 12: clavemun="GR"; break;
            case 13: clavemun="HG"; break;
            case 14: clavemun="JC"; break;
            case 15: clavemun="MC"; break;
            case 16: clavemun="MN"; break;
            case 17: clavemun="MS"; break;
            case 18: clavemun="NT"; break;
            case 19: clavemun="NL"; break;
            case 20: clavemun="OC"; break;
            case 21: clavemun="PL"; break;
            case 22: clavemun="QT"; break;
            case 23: clavemun="QR"; break;
            case 24: clavemun="SP"; break;
            case 25: clavemun="SL"; break;
            case 26: clavemun="SR"; break;
            case 27: clavemun="TC"; break;
            case 28: clavemun="TS"; break;
            case 29: clavemun="TL"; break;
            case 30: clavemun="VZ"; break;
            case 31: clavemun="YN"; break;
            case 32: clavemun="ZS"; break;
            case 33: clavemun="NE"; break;
        }

        return  clavemun;
    }

    /**
     * Normalises free text for the save request: it trims, uppercases, strips accents and turns a
     * few punctuation marks into spaces. A null argument makes trim throw, the empty catch
     * swallows the exception, and null is returned.
     */
    private String clean(String strCad)
    {
        String cad ;
        cad=strCad;
        try
        {

            // limpiamos etiquetas
            cad=cad.trim();
            // Uppercasing first means lowercase accented letters such as "á" or "ñ" become "Á" or
            // "Ñ" and are handled by the uppercase-only replacements below.
            cad=cad.toUpperCase();
                // EVITAMOS LETRAS ACENTUADAS
            cad=cad.replace("Á","A");
            cad=cad.replace("É","E");
            cad=cad.replace("Í","I");
            cad=cad.replace("Ó","O");
            cad=cad.replace("Ú","U");
            cad=cad.replace("Ñ","N");
            cad=cad.replace("Ü","U");
            // evitamos caracteres especiales especiales
            cad=cad.replace("&"," ");
            cad=cad.replace("("," ");
            cad=cad.replace(")"," ");
            cad=cad.replace("="," ");
            cad=cad.replace("¿"," ");
            cad=cad.replace("?"," ");
            cad=cad.replace("'"," ");

        } catch (Exception e) {

        }

        return cad;
    }

    /**
     * Order matters here: views are bound before the extras are applied to them, and the duplicate
     * lookup is sent last, once the OK handler that it may disable is already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_padron1000_dias);

        cats = new catalogos();
        cmd_ok=(Button)findViewById(R.id.CMD_V1000_OK);
        cmd_cancel=(Button)findViewById(R.id.CMD_V1000_CANCEL);
        MessageBox = new AlertDialog.Builder(this);
        intent=new Intent(padron_1000_dias.this, Completado.class);
        mylogin=new Intent(padron_1000_dias.this, MainActivity.class);
        rg_discapacidad=(RadioGroup)findViewById(R.id.V1000_RAD_GROUP_DISCAPACIDAD);
        r_discapacidad_si=(RadioButton)findViewById(R.id.V1000_RAD_DISCAPACIDAD_SI);
        r_discapacidad_no=(RadioButton)findViewById(R.id.V1000_RAD_DISCAPACIDAD_NO);
        lbl_curp=(TextView)findViewById(R.id.V1000_LBL_CURP);
        lbl_paterno=(TextView)findViewById(R.id.V1000_LBL_PATERNO);
        lbl_materno=(TextView)findViewById(R.id.V1000_LBL_MATERNO);
        lbl_nombre=(TextView)findViewById(R.id.V1000_LBL_NOMBRE);
        txt_fecha_nac=(EditText) findViewById(R.id.V1000_TXT_FECHA_NAC);
        txt_entidad_federativa =(EditText) findViewById(R.id.V1000_TXT_CVE_FEDERATIVA );
        txt_nombre_vialidad_P2=(EditText) findViewById(R.id.V1000_TXT_NOM_VIAL );
        txt_nombre_carretera_P2=(EditText) findViewById(R.id.V1000_TXT_NOM_CARRETERA );
        txt_nombre_camino_P2=(EditText) findViewById(R.id.V1000_TXT_NOM_CAMINO );
        txt_numero_exterior_1_P2=(EditText) findViewById(R.id.V1000_TXT_NUM_EXT1 );
        txt_numero_exterior_2_P2=(EditText) findViewById(R.id.V1000_TXT_NUM_EXT2 );
        txt_alfa_num_1_P2=(EditText) findViewById(R.id.V1000_TXT_ALFA_EXT1 );
        txt_num_interior_P2=(EditText) findViewById(R.id.V1000_TXT_NUM_INT );
        txt_alfa_num_int_P3=(EditText) findViewById(R.id.V1000_TXT_ALFA_INT );
        txt_nom_asentamiento_hum_P3=(EditText) findViewById(R.id.V1000_TXT_NOM_ASENTAMIENTO );
        txt_cp_P3=(EditText) findViewById(R.id.V1000_TXT_CP );
        txt_clav_loc_P3=(EditText) findViewById(R.id.V1000_TXT_CVE_LOC );
        txt_nomloc_P3=(EditText) findViewById(R.id.V1000_TXT_NOM_LOC );
        txt_nombre_vialidad_P4=(EditText) findViewById(R.id.V1000_TXT_NOM_VIAL_REF1 );
        txt_nombre_vialidad_2_P4=(EditText) findViewById(R.id.V1000_TXT_NOM_VIAL_REF2 );
        txt_nombre_vialidad_3_P4=(EditText) findViewById(R.id.V1000_TXT_NOM_VIAL_REF3 );
        txt_des_ub_P4=(EditText) findViewById(R.id.V1000_TXT_DESCRIP_UBIC );
        rg_sexo=(RadioGroup)findViewById(R.id.V1000_RAD_GROUP_SEXO);
        r_sexo_hombre =(RadioButton)findViewById(R.id. V1000_RAD_SEX_HOMBRE);
        r_sexo_mujer =(RadioButton)findViewById(R.id. V1000_RAD_SEX_MUJER);
        r_sexo_9 =(RadioButton)findViewById(R.id. V1000_RAD_SEX_9);
        rg_indigenas=(RadioGroup)findViewById(R.id.V1000_RAD_GROUP_INDI);
        r_indigena_si=(RadioButton)findViewById(R.id.V1000_RAD_INDI_SI);
        r_indigena_no=(RadioButton)findViewById(R.id.V1000_RAD_INDI_NO);
        cbo_Edocivil=(Spinner)findViewById(R.id.V1000_CBO_EDOCIVIL);
        cbo_tipo_vialidad=(Spinner)findViewById(R.id.V1000_CBO_TIPO_VIAL);
        cbo_tipo_asentamiento=(Spinner)findViewById(R.id.V1000_CBO_TIPO_ASENTAMIENTO);
        cbo_municipios=(Spinner)findViewById(R.id.V1000_CBO_CVE_MUNI);
        cbo_entidad_federativa=(Spinner)findViewById(R.id.V1000_CBO_CVE_FEDERATIVA_GEO);
        cbo_tipo_vialidad2=(Spinner)findViewById(R.id.V1000_CBO_CVE_VIALIDAD1_GEO);
        cbo_tipo_vialidad3=(Spinner)findViewById(R.id.V1000_CBO_CVE_VIALIDAD2_GEO);
        cbo_tipo_vialidad4=(Spinner)findViewById(R.id.V1000_CBO_CVE_VIALIDAD3_GEO);
        cbo_tipo_benef=(Spinner)findViewById(R.id.V1000_CBO_CVE_TIPO_BENEF);

        // recuperamos los datos de sasdi.
        Bundle recordset=getIntent().getExtras();
        SESION_TOKEN=recordset.getString("TOKEN");
        SESION_DNI=recordset.getString("DNI");
        SESION_PROFILE=recordset.getString("PROF");

        // recuperamos los datos de curp.
        str_curp = recordset.getString("CURP");
        str_ape_pat = recordset.getString("PATERNO");
        str_ape_mat = recordset.getString("MATERNO");
        str_nombre = recordset.getString("NOMBRE");
        str_sexo = recordset.getString("SEXO");
        str_fec_nac = recordset.getString("FECNAC");
        str_estado = recordset.getString("ESTADO");
        // The numeric code from the extras is converted before it is shown, so the field shows the
        // two-letter code and the save sends that code.
        str_clav_estado = recordset.getString("CVEDO");str_clav_estado =   RetornaClaveEstado(str_clav_estado);
        //--------------------------------------------------------------------------------
        lbl_curp.setText(" CURP:"+str_curp);
        lbl_paterno.setText(" PRIMER APELLIDO:"+str_ape_pat);
        lbl_materno.setText(" SEGUNDO APELLIDO:"+str_ape_mat);
        lbl_nombre.setText(" NOMBRE:"+str_nombre);
        // The birth date text is later split on "/" as day/month/year by the OK handler.
        txt_fecha_nac.setText(str_fec_nac);
        txt_entidad_federativa.setText(str_clav_estado);
        //---------------------------------------------------------------------------------
        txt_fecha_nac.setEnabled(false);
        txt_entidad_federativa.setEnabled(false);
        //(datos de la curp)
        boolean rd_sel_sexo=false;
        if (str_sexo.equals("HOMBRE")) {
            rg_sexo.check(R.id.V1000_RAD_SEX_HOMBRE);
            rd_sel_sexo=true;
        }
        if (str_sexo.equals("MUJER")) {
            rg_sexo.check(R.id.V1000_RAD_SEX_MUJER);
            rd_sel_sexo=true;
        }
        if (!rd_sel_sexo)
        {
            rg_sexo.check(R.id.V1000_RAD_SEX_9);
        }
        // All three options are disabled, so the checked sex always matches the record and the OK
        // handler always finds exactly one checked.
        r_sexo_hombre.setEnabled(false);
        r_sexo_mujer.setEnabled(false);
        r_sexo_9.setEnabled(false);
        //(cargamos lista de estados civiles)
        String [] arr_civil = cats.EstadoCivil();
        // Items from this catalogue are later split at the first "." and only the part before it
        // is sent.
        ArrayAdapter<String> adp_civil = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_civil);
        adp_civil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_Edocivil.setAdapter(adp_civil);
        //(cargamos lista tipo de vialidad)
        String [] arr_tipo_vialidad = cats.TipoVialidad();
        ArrayAdapter<String> adp_tipo_vialidad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_tipo_vialidad);
        adp_tipo_vialidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_vialidad.setAdapter(adp_tipo_vialidad);
        //(cargamos lista de tipos de asentamientos)
        String [] arr_tipo_asentamiento = cats.TipoAsentamiento();
        ArrayAdapter<String> adp_tipo_asentamiento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_tipo_asentamiento);
        adp_tipo_asentamiento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_asentamiento.setAdapter(adp_tipo_asentamiento);
        //(cargamos lista de municipios)
        String [] arr_municipios = cats.Municipios();
        ArrayAdapter<String> adp_municipios = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_municipios);
        adp_municipios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_municipios.setAdapter(adp_municipios);
        //(cargamos lista de entidades federativas)
        String [] arr_entidad_federativa = cats.EntidadFederativa();
        ArrayAdapter<String> adp_entidad_federativa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_entidad_federativa);
        adp_entidad_federativa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_entidad_federativa.setAdapter(adp_entidad_federativa);
        //(cargamos lista de tipo de vialidades referencia 1 a 3)
        String [] arr_tipo_vialidad_1 = cats.TipoVialidad_R123();
        ArrayAdapter<String> adp_tipo_vialidad_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_tipo_vialidad_1);
        adp_tipo_vialidad_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // One adapter backs all three reference spinners; each spinner still keeps its own
        // selection.
        cbo_tipo_vialidad2.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad3.setAdapter(adp_tipo_vialidad_1);
        cbo_tipo_vialidad4.setAdapter(adp_tipo_vialidad_1);
        //(Cargamos lista de tipos de beneficiario)
        String [] arr_tipo_benef = cats.TipoDeBeneficiario1000();
        ArrayAdapter<String> adp_tipo_benef = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_tipo_benef);
        adp_tipo_benef.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_tipo_benef.setAdapter(adp_tipo_benef);

        //Button.OnClickListener
        cmd_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the URL is built so sendAndRequestResponse treats this request as a
                // save.
                GET_TYPE="NEW";
                // Each label was set as a leading space plus a prefix plus the value; removing the
                // prefix leaves the leading space, which clean trims later. For example "
                // CURP:ABC" becomes " ABC" and then "ABC".
                CELL01=lbl_curp.getText().toString();CELL01=CELL01.replace("CURP:","");
                CELL02=lbl_paterno.getText().toString();CELL02=CELL02.replace("PRIMER APELLIDO:","");
                CELL03=lbl_materno.getText().toString();CELL03=CELL03.replace("SEGUNDO APELLIDO:","");
                CELL04=lbl_nombre.getText().toString();CELL04=CELL04.replace("NOMBRE:","");
                // The date must have at least three "/"-separated parts or indexing part 2 throws;
                // "31/12/1999" gives parts 31, 12, 1999 and CELL05 "19991231".
                CELL05=txt_fecha_nac.getText().toString();String[] ArrCELL05 =CELL05.split("/");  CELL05=ArrCELL05[2]+ArrCELL05[1]+ArrCELL05[0];


                // The age rule runs only when the "no disability" option is checked; age is the
                // current year minus the birth year, ignoring month and day.
                if (r_discapacidad_no.isChecked()) {
                    Calendar cal = Calendar.getInstance();
                    int anio_actual=cal.get(Calendar.YEAR);
                    int valida_edad=Integer.parseInt(ArrCELL05[2]);
                    valida_edad=anio_actual-valida_edad;
                    // Passes if the age is within 10 to 45 or within 0 to 2. Born 1990 in 2024
                    // gives 34 and passes; born 2019 gives 5, which is outside both ranges, so the
                    // dialog is shown and nothing is sent.
                    if ((valida_edad<10 || valida_edad>45) && (valida_edad<0 || valida_edad>2)) {
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA EDAD PARA MUJERES DEBE ESTAR ENTRE 10 Y 45 AÑOS, PARA BEBES ENTRE 1 Y 2 AÑOS!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        return;
                    }
                }
                CELL06=txt_entidad_federativa.getText().toString();
                // onCreate always checks one of the three options, so exactly one of these
                // assignments runs.
                if (r_sexo_hombre.isChecked())CELL07="H";
                if (r_sexo_mujer.isChecked())CELL07="M";
                if (r_sexo_9.isChecked())CELL07="9";
                // The unchecked state of either group is sent as "NO".
                if (r_discapacidad_si.isChecked()) {CELL08="SI";}else{CELL08="NO";}
                if (r_indigena_si.isChecked()) {CELL09="SI";}else{CELL09="NO";}
                // Dots become ";" before splitting, so an item like "3.X" gives code "3"; an item
                // with no "." is sent whole.
                String [] ArrEdoCivil=  cbo_Edocivil.getSelectedItem().toString().replace(".", ";").split(";");CELL10=ArrEdoCivil[0];
                CELL11=cbo_tipo_vialidad.getSelectedItem().toString();
                CELL12=txt_nombre_vialidad_P2.getText().toString();
                CELL13=txt_nombre_carretera_P2.getText().toString();
                CELL14=txt_nombre_camino_P2.getText().toString();
                CELL15=txt_numero_exterior_1_P2.getText().toString();
                CELL16=txt_numero_exterior_2_P2.getText().toString();
                CELL17=txt_alfa_num_1_P2.getText().toString();
                CELL18=txt_num_interior_P2.getText().toString();
                CELL19=txt_alfa_num_int_P3.getText().toString();
                CELL20=cbo_tipo_asentamiento.getSelectedItem().toString();
                CELL21=txt_nom_asentamiento_hum_P3.getText().toString();
                CELL22=txt_cp_P3.getText().toString();
                CELL23=txt_nomloc_P3.getText().toString();
                CELL24=txt_clav_loc_P3.getText().toString();
                String t_municipios=cbo_municipios.getSelectedItem().toString();
                // The municipality spinner puts the part after the first "." in CELL25 and the
                // part before it in CELL26; an item with no "." has no index 1 and throws.
                String [] ArrMunicipios= t_municipios.replace(".", ";").split(";");CELL25=ArrMunicipios[1];CELL26=ArrMunicipios[0];
                String t_entfede=cbo_entidad_federativa.getSelectedItem().toString();
                // The order is the reverse of the municipality split: the part before the "." goes
                // to CELL27 and the part after it to CELL28.
                t_entfede=t_entfede.replace(".", ";"); String [] ArrEntFederativa= t_entfede.split(";");CELL27=ArrEntFederativa[0];CELL28=ArrEntFederativa[1];
                CELL29=cbo_tipo_vialidad2.getSelectedItem().toString();
                CELL30=txt_nombre_vialidad_P4.getText().toString();
                CELL31=cbo_tipo_vialidad3.getSelectedItem().toString();
                CELL32=txt_nombre_vialidad_2_P4.getText().toString();
                CELL33=cbo_tipo_vialidad4.getSelectedItem().toString();
                CELL34=txt_nombre_vialidad_3_P4.getText().toString();
                CELL35=txt_des_ub_P4.getText().toString();
                CELL44=cbo_tipo_benef.getSelectedItem().toString();
                // limpiamos los valores contenidos en las variables.
                CELL01=clean(CELL01);CELL02=clean(CELL02);CELL03=clean(CELL03);CELL04=clean(CELL04);CELL05=clean(CELL05);
                CELL06=clean(CELL06);CELL07=clean(CELL07);CELL08=clean(CELL08);CELL09=clean(CELL09);
                CELL10=clean(CELL10);CELL11=clean(CELL11);CELL12=clean(CELL12);CELL13=clean(CELL13);CELL14=clean(CELL14);
                CELL15=clean(CELL15);CELL16=clean(CELL16);CELL17=clean(CELL17);CELL18=clean(CELL18);CELL19=clean(CELL19);
                CELL20=clean(CELL20);CELL21=clean(CELL21);CELL22=clean(CELL22);CELL23=clean(CELL23);CELL24=clean(CELL24);
                CELL25=clean(CELL25);CELL26=clean(CELL26);CELL27=clean(CELL27);CELL28=clean(CELL28);CELL29=clean(CELL29);
                CELL30=clean(CELL30);CELL31=clean(CELL31);CELL32=clean(CELL32);CELL33=clean(CELL33);CELL34=clean(CELL34);
                CELL35=clean(CELL35);CELL44=clean(CELL44);
                // los campos vacios se envian como un espacio
                if (CELL01.trim().isEmpty()){CELL01=" ";}
                if (CELL02.trim().isEmpty()){CELL02=" ";}
                if (CELL03.trim().isEmpty()){CELL03=" ";}
                if (CELL04.trim().isEmpty()){CELL04=" ";}
                if (CELL05.trim().isEmpty()){CELL05=" ";}
                if (CELL06.trim().isEmpty()){CELL06=" ";}
                if (CELL07.trim().isEmpty()){CELL07=" ";}
                if (CELL08.trim().isEmpty()){CELL08=" ";}
                if (CELL09.trim().isEmpty()){CELL09=" ";}
                if (CELL10.trim().isEmpty()){CELL10=" ";}
                if (CELL11.trim().isEmpty()){CELL11=" ";}
                if (CELL12.trim().isEmpty()){CELL12=" ";}
                if (CELL13.trim().isEmpty()){CELL13=" ";}
                if (CELL14.trim().isEmpty()){CELL14=" ";}
                if (CELL15.trim().isEmpty()){CELL15=" ";}
                if (CELL16.trim().isEmpty()){CELL16=" ";}
                if (CELL17.trim().isEmpty()){CELL17=" ";}
                if (CELL18.trim().isEmpty()){CELL18=" ";}
                if (CELL19.trim().isEmpty()){CELL19=" ";}
                if (CELL20.trim().isEmpty()){CELL20=" ";}
                if (CELL21.trim().isEmpty()){CELL21=" ";}
                if (CELL22.trim().isEmpty()){CELL22=" ";}
                if (CELL23.trim().isEmpty()){CELL23=" ";}
                if (CELL24.trim().isEmpty()){CELL24=" ";}
                if (CELL25.trim().isEmpty()){CELL25=" ";}
                if (CELL26.trim().isEmpty()){CELL26=" ";}
                if (CELL27.trim().isEmpty()){CELL27=" ";}
                if (CELL28.trim().isEmpty()){CELL28=" ";}
                if (CELL29.trim().isEmpty()){CELL29=" ";}
                if (CELL30.trim().isEmpty()){CELL30=" ";}
                if (CELL31.trim().isEmpty()){CELL31=" ";}
                if (CELL32.trim().isEmpty()){CELL32=" ";}
                if (CELL33.trim().isEmpty()){CELL33=" ";}
                if (CELL34.trim().isEmpty()){CELL34=" ";}
                if (CELL35.trim().isEmpty()){CELL35=" ";}
                if (CELL44.trim().isEmpty()){CELL44=" ";}
                // generamos la url a traves de las variables.
                url=System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1007&TOKN="+SESION_TOKEN+
                        "&CELL01="+Uri.encode(CELL01)+"&CELL02="+Uri.encode(CELL02)+"&CELL03="+Uri.encode(CELL03)+"&CELL04="+Uri.encode(CELL04)+"&CELL05="+Uri.encode(CELL05)+
                        "&CELL06="+Uri.encode(CELL06)+"&CELL07="+Uri.encode(CELL07)+"&CELL08="+Uri.encode(CELL08)+"&CELL09="+Uri.encode(CELL09)+"&CELL10="+Uri.encode(CELL10)+
                        "&CELL11="+Uri.encode(CELL11)+"&CELL12="+Uri.encode(CELL12)+"&CELL13="+Uri.encode(CELL13)+"&CELL14="+Uri.encode(CELL14)+"&CELL15="+Uri.encode(CELL15)+
                        "&CELL16="+Uri.encode(CELL16)+"&CELL17="+Uri.encode(CELL17)+"&CELL18="+Uri.encode(CELL18)+"&CELL19="+Uri.encode(CELL19)+"&CELL20="+Uri.encode(CELL20)+
                        "&CELL21="+Uri.encode(CELL21)+"&CELL22="+Uri.encode(CELL22)+"&CELL23="+Uri.encode(CELL23)+"&CELL24="+Uri.encode(CELL24)+"&CELL25="+Uri.encode(CELL25)+
                        "&CELL26="+Uri.encode(CELL26)+"&CELL27="+Uri.encode(CELL27)+"&CELL28="+Uri.encode(CELL28)+"&CELL29="+Uri.encode(CELL29)+"&CELL30="+Uri.encode(CELL30)+
                        "&CELL31="+Uri.encode(CELL31)+"&CELL32="+Uri.encode(CELL32)+"&CELL33="+Uri.encode(CELL33)+"&CELL34="+Uri.encode(CELL34)+"&CELL35="+Uri.encode(CELL35)+
                        "&CELL44="+Uri.encode(CELL44)+"&CELL57=A";
                // The URL above percent-encodes every CELL value with Uri.encode, appends the
                // session token as it is, and always adds CELL57=A; the send reads this url and
                // GET_TYPE "NEW".
                sendAndRequestResponse();
            }
        });



        //Button.OnClickListener
        cmd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without extras; this activity is not finished, so it stays on
                // the back stack.
                startActivity(mylogin);
            }
        });


        // The duplicate lookup runs once per creation; the CURP goes into this URL without
        // encoding, and the answer arrives asynchronously in the response listener.
        GET_TYPE="SEEK";
        url=System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1012&TOKN="+SESION_TOKEN+"&CURP="+str_curp;
        sendAndRequestResponse();

    }



    //Method to send and recover Response
    private void sendAndRequestResponse() {
        //RequestQueue initialized
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // GET_TYPE is a shared field, so a tap on OK before the lookup returns would switch it to
        // "NEW"; the captured copy keeps each response tied to the request that produced it.
        final String tipo=GET_TYPE; //la respuesta se lee segun su propia solicitud

        //String Request initialized
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                respuesta=response;
                //Respuesta sin renglon ni celdas (p. ej. una pagina de error)...
                String[] renglones=respuesta.replace('|', '!').split("!");
                if (renglones.length < 2 || renglones[1].split("~").length < 2) {
                    // Sends the malformed body to the error listener, so it shows the same dialog
                    // as a network failure, with the body as the detail text.
                    mStringRequest.deliverError(new VolleyError(respuesta));
                    return;
                }
                if (tipo.equals("SEEK")) {
                    respuesta=respuesta.replace('|','!');
                    String[] data_rows=respuesta.split("!");
                    String [] cels=  data_rows[1].split("~");
                    String str_MSG=cels[1];
                    // The second cell of row 1 is read as a count; text that is not a number
                    // counts as 0 and leaves OK enabled.
                    int count=0; try{ count=Integer.parseInt(str_MSG.trim()); }catch(Exception e){}
                    if (count>0) {
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA CURP YA ESTA DADA DE ALTA EN SISTEMA!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        // OK stays disabled for the rest of this screen's life, so no save can be
                        // sent for a CURP that already has records.
                        cmd_ok.setEnabled(false);
                    }
                }

                if (tipo.equals("NEW")) {
                    respuesta=respuesta.replace('|','!');
                    String [] cels=  respuesta.split("!")[1].split("~");
                    String rc=cels[0];String str_MSG=cels[1];
                    // Only an exact "SUCCESS" in the first cell counts as saved; any other value
                    // shows the second cell to the user as the message.
                    if (rc.equals("SUCCESS")) {
                        Bundle b=new Bundle();
                        b.putString("TOKEN",SESION_TOKEN);
                        b.putString("DNI",SESION_DNI);
                        b.putString("PROF",SESION_PROFILE);
                        // Passes the session on so the next screen keeps it; this activity is not
                        // finished and stays on the back stack.
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    else {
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
                //This code is executed if there is an error.
                Log.i(TAG, "Error :" + error.toString());
                respuesta = error.toString();
                MessageBox.setTitle("PAADIFVER");
                MessageBox.setMessage("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:"+respuesta);
                MessageBox.setPositiveButton("Aceptar", null);
                AlertDialog dialog = MessageBox.create();
                dialog.show();

            }
        });
        mRequestQueue.add(mStringRequest);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so requests still queued are no longer processed once the
        // activity is gone; the queue exists because onCreate always sends the lookup.
        mRequestQueue.stop();
    }
}

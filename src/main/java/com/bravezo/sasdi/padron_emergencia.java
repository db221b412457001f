/*
 * Registers a new beneficiary from a form. The launching intent pre-fills identity data that
 * cannot be edited, and the user adds the municipality, locality, a second date and a support
 * amount. On open, the activity asks the server whether the CURP is already registered and
 * disables OK if it is. Pressing OK validates and normalises the values into the CELL fields,
 * builds a GET URL and sends it through sendAndRequestResponse. That method reads the shared url
 * and GET_TYPE fields, so both must be set before each call. A SUCCESS reply opens the Completado
 * activity with the session extras.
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

public class padron_emergencia extends AppCompatActivity {

    /**
     * Holds the request most recently queued, so the response listener can hand a malformed reply
     * to the error listener through it.
     */
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    private Button cmd_ok,cmd_cancel;
    /**
     * Full request URL, written by the caller just before sendAndRequestResponse reads it.
     */
    private String url;
    //variables del servidor
    private String GET_TYPE;
    //respuesta del servidor
    public  String respuesta="";
    private static final String TAG = MainActivity.class.getName();
    /**
     * A single builder shared by every dialog; each use resets the title, message and button
     * before create(), so earlier settings do not carry over.
     */
    private AlertDialog.Builder MessageBox;
    private Spinner cbo_muni_ben,cbo_entidad_fed_ben;
    private EditText txt_entidad_federativa,txt_clav_loc_ben,txt_nom_loc_ben,txt_dia,txt_mes,txt_anio,txt_fecha_nac,txt_apoyo;
    private TextView lbl_curp,lbl_paterno,lbl_materno,lbl_nombre;
    private String str_curp,str_ape_pat,str_ape_mat,str_nombre,str_sexo,str_fec_nac,str_estado,str_clav_estado;
    /**
     * Query parameter values, each named after the parameter it fills in the request URL built by
     * the OK handler.
     */
    private String CELL01,CELL02,CELL03,CELL04,CELL05,CELL06,CELL07,CELL50,CELL51,CELL52,CELL53,CELL54,CELL55,CELL56;
    private Intent intent,mylogin;
    private catalogos cats;
    /**
     * Session values from the launching intent; they are only forwarded as extras when
     * registration succeeds.
     */
    private String SESION_TOKEN="", SESION_DNI="", SESION_PROFILE="";
    private RadioGroup rg_sexo;
    private RadioButton r_sexo_hombre,r_sexo_mujer,r_sexo_9;
    /**
     * Obtiene la abreviatura del estado a partir de su clave numerica;
     * una clave no numerica se trata como 33 (NE)
     */
    private String RetornaClaveEstado(String strCode) {
        String clavemun="";
        Integer dclave = 0;
        try{
            dclave=Integer.parseInt(strCode);
        }catch (Exception err){
            // A null key also ends up here, because Integer.parseInt(null) throws
            // NumberFormatException, so "abc" or null both yield "NE".
            dclave=33;
        }
        // A number outside 1..33, such as 40, matches no case and returns the empty string; "30"
        // returns "VZ".
        switch (dclave){
            case 1:
                clavemun="AS";
                break;
            case 2:
                clavemun="BC";
                break;
            case 3:
                clavemun="BS";
                break;
            case 4:
                clavemun="CC";
                break;
            case 5:
                clavemun="CL";
                break;
            case 6:
                clavemun="CM";
                break;
            case 7:
                clavemun="CS";
                break;
            case 8:
                clavemun="CH";
                break;
            case 9:
                clavemun="DF";
                break;
            case 10:
                clavemun="DG";
                break;
            case 11:
                clavemun="GT";
                break;
            case 12:
                clavemun="GR";
                break;
            case 13:
                clavemun="HG";
                break;
            case 14:
                clavemun="JC";
                break;
            case 15:
                clavemun="MC";
                break;
            case 16:
                clavemun="MN";
                break;
            case 17:
                clavemun="MS";
                break;
            case 18:
                clavemun="NT";
                break;
            case 19:
                clavemun="NL";
                break;
            case 20:
                clavemun="OC";
                break;
            case 21:
                clavemun="PL";
                break;
            case 22:
                clavemun="QT";
                break;
            case 23:
                clavemun="QR";
                break;
            case 24:
                clavemun="SP";
                break;
            case 25:
                clavemun="SL";
                break;
            case 26:
                clavemun="SR";
                break;
            case 27:
                clavemun="TC";
                break;
            case 28:
                clavemun="TS";
                break;
            case 29:
                clavemun="TL";
                break;
            case 30:
                clavemun="VZ";
                break;
            case 31:
                clavemun="YN";
                break;
            case 32:
                clavemun="ZS";
                break;
            case 33:
                clavemun="NE";
                break;
        }
        return clavemun;
    }
    //metodo para eliminar los acentos y caracteres no utilizables
    private String clean(String strCad) {
        String cad=strCad;
        try {
            // A null argument makes trim() throw; the exception is swallowed and null is returned
            // unchanged.
            cad = cad.trim();
            // Upper-casing runs first so lowercase accented letters also hit the replacements
            // below, e.g. "  José Peña " becomes "JOSE PENA".
            cad=  cad.toUpperCase();
            cad = cad.replace("Á", "A");
            cad = cad.replace("É", "E");
            cad = cad.replace("Í", "I");
            cad = cad.replace("Ó", "O");
            cad = cad.replace("Ú", "U");
            cad = cad.replace("Ñ", "N");
            cad = cad.replace("Ü", "U");
            // These symbols become spaces rather than being removed, so the word count and spacing
            // of names stay the same.
            cad = cad.replace("&", " ");
            cad = cad.replace("(", " ");
            cad = cad.replace(")", " ");
            cad = cad.replace("=", " ");
            cad = cad.replace("¿", " ");
            cad = cad.replace("?", " ");
            cad = cad.replace("'", " ");
        }catch (Exception err){

        }
        return  cad;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_padron_emergencia);
        cats=new catalogos();
        cmd_ok=(Button) findViewById(R.id.CMD_EMER_OK);
        cmd_cancel=(Button) findViewById(R.id.CMD_EMER_CANCEL);
        MessageBox=new AlertDialog.Builder(this);
        // Completado is opened after a successful save, and the MainActivity target is used by the
        // cancel button.
        intent=new Intent(this,Completado.class);
        mylogin=new Intent(this,MainActivity.class);

        //aqui trataremos de autorrellenar el nuevo formulario
        lbl_curp=(TextView) findViewById(R.id.EMER_LBL_CURP);
        lbl_paterno=(TextView) findViewById(R.id.EMER_LBL_PATERNO);
        lbl_materno=(TextView) findViewById(R.id.EMER_LBL_MATERNO);
        lbl_nombre=(TextView) findViewById(R.id.EMER_LBL_NOMBRE);
        txt_fecha_nac=(EditText) findViewById(R.id.EMER_TXT_FECHA_NAC);
        txt_entidad_federativa=(EditText) findViewById(R.id.EMER_TXT_CVE_FEDERATIVA);
        //otros campos que llenar
        txt_clav_loc_ben=(EditText) findViewById(R.id.EMER_TXT_CVE_LOC);
        txt_nom_loc_ben=(EditText) findViewById(R.id.EMER_TXT_NOM_LOC);
        txt_dia=(EditText) findViewById(R.id.EMER_TXT_FECH_DIA);
        txt_mes=(EditText) findViewById(R.id.EMER_TXT_FECH_MES);
        txt_anio=(EditText) findViewById(R.id.EMER_TXT_FECH_YEAR);
        txt_apoyo=(EditText) findViewById(R.id.EMER_TXT_CANTI_APOYO);
        //busca los controles del genero
        rg_sexo=(RadioGroup) findViewById(R.id.EMER_RAD_GROUP_SEXO);
        r_sexo_hombre=(RadioButton) findViewById(R.id.EMER_RAD_SEX_HOMBRE);
        r_sexo_mujer=(RadioButton) findViewById(R.id.EMER_RAD_SEX_MUJER);
        r_sexo_9=(RadioButton) findViewById(R.id.EMER_RAD_SEX_9);
        //Spinner los cuales debemos rellenar previamente (municipios y entidades federativas)
        cbo_muni_ben=(Spinner) findViewById(R.id.EMER_CBO_CVE_MUNI);
        cbo_entidad_fed_ben=(Spinner) findViewById(R.id.EMER_CBO_CVE_FEDERATIVA_GEO);

        // The activity must be started with extras; TOKEN, CURP, SEXO, FECNAC and CVEDO are read
        // directly, and SEXO is compared with equals below, so it must be present.
        Bundle recordset= getIntent().getExtras();
        SESION_TOKEN=recordset.getString("TOKEN");
        SESION_DNI=recordset.getString("DNI");
        SESION_PROFILE=recordset.getString("PROF");

        //capturando las variables por extras
        str_curp=recordset.getString("CURP");
        str_ape_pat=recordset.getString("PATERNO");
        str_ape_mat=recordset.getString("MATERNO");
        str_nombre=recordset.getString("NOMBRE");
        str_sexo=recordset.getString("SEXO");
        str_fec_nac=recordset.getString("FECNAC");
        str_estado=recordset.getString("ESTADO");
        //leer la clave del estado y convertirlo
        str_clav_estado=recordset.getString("CVEDO");
        // The numeric state key is replaced by its two-letter abbreviation, which is what the
        // disabled entity field shows and what is later sent as CELL06.
        str_clav_estado=RetornaClaveEstado(str_clav_estado);
        //ahora arriba de los campos pondremos los no editables
        lbl_curp.setText(" CURP:"+str_curp);
        lbl_paterno.setText(" PRIMER APELLIDO:"+str_ape_pat);
        lbl_materno.setText(" SEGUNDO APELLIDO:"+str_ape_mat);
        lbl_nombre.setText(" NOMBRE:"+str_nombre);
        txt_fecha_nac.setText(str_fec_nac);
        txt_entidad_federativa.setText(str_clav_estado);
        //ahora vamos a estar deshabilitados para fechas y entidades federativas
        txt_fecha_nac.setEnabled(false);
        txt_entidad_federativa.setEnabled(false);
        //ver el radio del sexo cual se encuentra picado y desabilitarlos
        boolean rd_sel_sexo=false;
        // Any SEXO value other than HOMBRE or MUJER selects the third option, so exactly one radio
        // is always checked before they are disabled.
        if(str_sexo.equals("HOMBRE")) {rg_sexo.check(R.id.EMER_RAD_SEX_HOMBRE); rd_sel_sexo=true;}
        if(str_sexo.equals("MUJER")) {rg_sexo.check(R.id.EMER_RAD_SEX_MUJER); rd_sel_sexo=true;}

        if(!rd_sel_sexo){
            rg_sexo.check(R.id.EMER_RAD_SEX_9);
        }
        //deshabilitar los radio
        r_sexo_hombre.setEnabled(false);
        r_sexo_mujer.setEnabled(false);
        r_sexo_9.setEnabled(false);

        // Both spinners are filled from the catalog arrays; their items are later split on '.' to
        // separate key and name.
        String[] arr_municipios=cats.Municipios();
        ArrayAdapter<String> adp_municipios=new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,arr_municipios);
        adp_municipios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_muni_ben.setAdapter(adp_municipios);

        String[] arr_entidad_federativa=cats.EntidadFederativa();
        ArrayAdapter<String> adp_entidad_federativa=new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,arr_entidad_federativa);
        adp_entidad_federativa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbo_entidad_fed_ben.setAdapter(adp_entidad_federativa);

        //cuando le den al OK, se envia el nuevo beneficiario al webservice
        cmd_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ahora vamos a validar el formulario completo...
                GET_TYPE="NEW";
                CELL01=lbl_curp.getText().toString();
                // Removing "CURP:" from " CURP:ABC" leaves " ABC"; the leading space is trimmed
                // later by clean().
                CELL01=CELL01.replace("CURP:","");
                CELL02=lbl_paterno.getText().toString();
                CELL02=CELL02.replace("PRIMER APELLIDO:","");
                CELL03=lbl_materno.getText().toString();
                CELL03=CELL03.replace("SEGUNDO APELLIDO:","");
                CELL04=lbl_nombre.getText().toString();
                CELL04=CELL04.replace("NOMBRE:","");
                //ojo cell 05 tenemos que separar la fecha y pintarla como se requiere
                CELL05=txt_fecha_nac.getText().toString();
                // The birth date is split on '/' and its three parts are rejoined in reverse, so
                // "05/03/1990" becomes "19900305".
                String[] ArrCELL05=CELL05.split("/");
                CELL05=ArrCELL05[2]+ArrCELL05[1]+ArrCELL05[0];

                CELL06=txt_entidad_federativa.getText().toString();

                // The radios are disabled and exactly one was checked in onCreate, so one of these
                // three assignments always sets CELL07.
                if(r_sexo_hombre.isChecked()) CELL07="H";
                if(r_sexo_mujer.isChecked()) CELL07="M";
                if(r_sexo_9.isChecked()) CELL07="9";
                //ahora divide el combo de entidades federativas
                String t_entfede=cbo_entidad_fed_ben.getSelectedItem().toString().replace(".",";");
                String[] ArrEntFederativa=t_entfede.split(";");
                CELL50=ArrEntFederativa[0]; //SOLO NOS QUEDAMOS CON LA CLAVE
                //ahora divide el combo de municipios
                String t_municipios=cbo_muni_ben.getSelectedItem().toString().replace(".",";");
                String[] ArrMunicipios=t_municipios.split(";");
                CELL51=ArrMunicipios[0];  //tomamos la clave del municipio
                // Only the text between the first and second separator is taken as the name, so a
                // name containing a '.' is cut at that dot.
                CELL52=ArrMunicipios[1];  //nombre del municipio
                CELL53=txt_clav_loc_ben.getText().toString();
                CELL54=txt_nom_loc_ben.getText().toString();
                //el parseo de la fecha en formato yyyymmdd
                String t_anio=txt_anio.getText().toString().trim();
                String t_mes=txt_mes.getText().toString().trim();
                String t_dia=txt_dia.getText().toString().trim();
                // Only one zero is prefixed, so "3" becomes "03" while longer or already padded
                // input is left as is; with year "1985" and day "7" the result is "19850307".
                if(t_mes.length()<2) t_mes="0"+t_mes;
                if(t_dia.length()<2) t_dia="0"+t_dia;
                // Only the year length is checked; a short year shows a dialog and nothing is
                // sent.
                if(t_anio.length()<4){
                    MessageBox.setTitle("PAADIFVER");
                    MessageBox.setMessage("¡EL CAMPO AÑO DEBE SER DE CUATRO NUMEROS!");
                    MessageBox.setPositiveButton("Aceptar",null);
                    AlertDialog dialog=MessageBox.create();
                    dialog.show();
                }else{
                    //cuando pase esto es cuando volveremos a tomar los datos
                    CELL55=t_anio+t_mes+t_dia;
                    // A leading "0" keeps the amount non-empty: blank input gives "0" and then
                    // "0.00", "150" gives "0150.00", and "12.5" stays "012.5". The amount is not
                    // passed through clean().
                    CELL56="0"+txt_apoyo.getText().toString();
                    //si no trae nada entonces
                    if(CELL56.trim().equals("0")) CELL56="0.00";
                    if (!CELL56.contains(".")){
                        CELL56=CELL56+".00";
                    }
                    //ahora antes de mandar al servidor en necesario eliminar acentos y caracteres no utilizables
                    CELL01=clean(CELL01);
                    CELL02=clean(CELL02);
                    CELL03=clean(CELL03);
                    CELL04=clean(CELL04);
                    CELL05=clean(CELL05);
                    CELL06=clean(CELL06);
                    CELL07=clean(CELL07);
                    CELL50=clean(CELL50);
                    CELL51=clean(CELL51);
                    CELL52=clean(CELL52);
                    CELL53=clean(CELL53);
                    CELL54=clean(CELL54);
                    CELL55=clean(CELL55);
                    //los campos que se queden vacios se mandan con un espacio
                    if(CELL01.trim().isEmpty()) CELL01=" ";
                    if(CELL02.trim().isEmpty()) CELL02=" ";
                    if(CELL03.trim().isEmpty()) CELL03=" ";
                    if(CELL04.trim().isEmpty()) CELL04=" ";
                    if(CELL05.trim().isEmpty()) CELL05=" ";
                    if(CELL06.trim().isEmpty()) CELL06=" ";
                    if(CELL07.trim().isEmpty()) CELL07=" ";
                    if(CELL50.trim().isEmpty()) CELL50=" ";
                    if(CELL51.trim().isEmpty()) CELL51=" ";
                    if(CELL52.trim().isEmpty()) CELL52=" ";
                    if(CELL53.trim().isEmpty()) CELL53=" ";
                    if(CELL54.trim().isEmpty()) CELL54=" ";
                    if(CELL55.trim().isEmpty()) CELL55=" ";
                    //ahora mandamos el nuevo beneficiario
                    url=System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1008&TOKN="+SESION_TOKEN+
                            "&CELL01="+Uri.encode(CELL01)+
                            "&CELL02="+Uri.encode(CELL02)+
                            "&CELL03="+Uri.encode(CELL03)+
                            "&CELL04="+Uri.encode(CELL04)+
                            "&CELL05="+Uri.encode(CELL05)+
                            "&CELL06="+Uri.encode(CELL06)+
                            "&CELL07="+Uri.encode(CELL07)+
                            "&CELL50="+Uri.encode(CELL50)+
                            "&CELL51="+Uri.encode(CELL51)+
                            "&CELL52="+Uri.encode(CELL52)+
                            "&CELL53="+Uri.encode(CELL53)+
                            "&CELL54="+Uri.encode(CELL54)+
                            "&CELL55="+Uri.encode(CELL55)+
                            "&CELL56="+Uri.encode(CELL56)+
                            "&CELL57=A";
                    // The URL is built from the "soa.server" system property or its built-in
                    // default, with each value percent-encoded by Uri.encode, before the shared
                    // request method reads it.
                    sendAndRequestResponse();
                }
            }
        });
        cmd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the MainActivity target without extras; this activity is not finished and
                // stays on the back stack.
                startActivity(mylogin);
            }
        });

        //por ultimo validamos la curp en sistemas para verificar que no se encuentre duplicada
        GET_TYPE="SEEK";
        // The CURP is added to this URL without encoding, unlike the values in the registration
        // request.
        url=System.getProperty("soa.server", "http://203.0.113.10") + "/soa/sysali22.srv?ROID=1013&TOKN="+SESION_TOKEN+"&CURP="+str_curp;
        sendAndRequestResponse();
    }

    /**
     * Creates the Volley queue on first use and reuses it afterwards. Each call queues one GET for
     * the current url and interprets its reply according to the GET_TYPE value captured at call
     * time.
     */
    private void sendAndRequestResponse(){
        //RequestQueue initialized
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        // Copying GET_TYPE into a final local ties each reply to the request that produced it,
        // even if another request changes the field before the reply arrives.
        final String tipo=GET_TYPE; //la respuesta se lee segun su propia solicitud
        //String Request initialized
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String row="";
                int count=0;
                respuesta=response;
                //Respuesta sin renglon ni celdas (p. ej. una pagina de error)...
                String[] renglones=respuesta.replace('|', '!').split("!");
                // Rows are separated by '|' or '!' and cells by '~'; the payload is the second
                // row, which needs at least two cells. Anything shorter, such as an HTML page, is
                // sent to the error listener.
                if (renglones.length < 2 || renglones[1].split("~").length < 2) {
                    mStringRequest.deliverError(new VolleyError(respuesta));
                    return;
                }
                // For SEEK, the second cell of the payload row holds the number of existing
                // records with this CURP.
                if(tipo.equals("SEEK")) {
                    respuesta=respuesta.replace('|','!');
                    String[] data_rows=respuesta.split("!");
                    row=data_rows[1];
                    String[] cels=row.split("~");
                    String str_MSG = cels[1];
                    try {
                        // A non-numeric count is treated as zero, which leaves the OK button
                        // enabled.
                        count=Integer.parseInt(str_MSG.trim());
                    }catch (Exception err){
                        count=0;
                    }
                    // A count of one or more blocks registration by disabling OK for the rest of
                    // this activity's life.
                    if(count>0) {
                        //si ya se encuentra las marca como error
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage("¡LA CURP YA ESTA DADA DE ALTA EN SISTEMA!");
                        MessageBox.setPositiveButton("Aceptar", null);
                        AlertDialog dialog = MessageBox.create();
                        dialog.show();
                        cmd_ok.setEnabled(false);
                    }
                }
                if(tipo.equals("NEW")){
                    respuesta=respuesta.replace('|','!');
                    String[] data_rows=respuesta.split("!");
                    //estrae su carga util
                    row=data_rows[1];

                    String[] cels=row.split("~");

                    // In a NEW reply, the first cell is the result code and the second is the
                    // message shown when the result is not SUCCESS.
                    String rc=cels[0];
                    String str_MSG=cels[1]; //msg_log

                    if(rc.equals("SUCCESS")){
                        // Only the three session values are passed on to Completado; the
                        // beneficiary data is not included.
                        Bundle b=new Bundle();
                        b.putString("TOKEN",SESION_TOKEN);
                        b.putString("DNI",SESION_DNI);
                        b.putString("PROF",SESION_PROFILE);
                        intent.putExtras(b);
                        startActivity(intent);
                    }else{
                        MessageBox.setTitle("PAADIFVER");
                        MessageBox.setMessage(str_MSG);
                        MessageBox.setPositiveButton("Aceptar",null);
                        AlertDialog dialog=MessageBox.create();
                        dialog.show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures and the malformed replies rerouted above both end here and
                // show the same internet-access message with the error text appended.
                Log.i(TAG, "Error :" + error.toString());
                respuesta=error.toString();
                //cualquier error proveniente del web services lo mostraremos aqui mismo
                MessageBox.setTitle("PAADIFVER");
                MessageBox.setMessage("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE, DETALLES:"+respuesta);
                MessageBox.setPositiveButton("Aceptar",null);
                AlertDialog dialog=MessageBox.create();
                dialog.show();
            }
        });
        //Adds String request to request queue
        mRequestQueue.add(mStringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue was created by the SEEK call at the end of onCreate; stopping it keeps pending
        // replies from reaching this destroyed activity's dialogs.
        mRequestQueue.stop();
    }
}

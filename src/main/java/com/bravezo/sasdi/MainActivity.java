/*
 * Logs a user in and opens lector_qr with the session. A click copies the two text fields into a
 * GET URL, and sendAndRequestResponse queues it on a lazily built Volley queue. The success
 * listener splits the reply: an ALLOW reply puts the token, DNI and profile into the shared intent
 * as TOKEN, DNI and PROF, and any other status shows a credentials dialog. Transport errors and
 * malformed replies show a service dialog. The url field is the only hand-off between the click
 * and the request.
 */
package com.bravezo.sasdi;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MainActivity extends AppCompatActivity {

    private EditText txt_user, txt_password;
    private String str_user = "",
            str_password = "",
            str_dni,
            str_profile,
            str_token,
            url;
    private Button cmd_Login;
    Intent intent;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private AlertDialog.Builder MessageBox;
    private static final String TAG = MainActivity.class.getName();

    public String respuesta = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cmd_Login = (Button) findViewById(R.id.CMD_LOGIN);
        txt_user = (EditText) findViewById(R.id.TXT_USER);
        txt_password = (EditText) findViewById(R.id.TXT_PASSWORD);
        MessageBox = new AlertDialog.Builder(MainActivity.this);
        intent = new Intent(this, lector_qr.class);

        cmd_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_user = txt_user.getText().toString();
                str_password = txt_password.getText().toString();
                // The base comes from the soa.login system property when it is set, else the
                // built-in default. Both values go through Uri.encode, so a user typed as a&b
                // becomes a%26b and cannot add extra query parameters.
                url = System.getProperty("soa.login", "http://203.0.113.38") + "/soa/login.srv?ROID=9002&UID=" + Uri.encode(str_user) + "&PWD=" + Uri.encode(str_password);
                sendAndRequestResponse();

            }
        });


    }

    private void sendAndRequestResponse() {
        //RequestQueue initialized
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                respuesta = response;
                // Folding '|' into '!' lets one split handle either separator, and only segment 1
                // is read. For example, X|ALLOW~tk~123~P gives ALLOW, tk, 123 and P as status,
                // token, DNI and profile.
                respuesta = respuesta.replace('|', '!');
                String[] array = respuesta.split("!");
                if (array.length < 2) { //Respuesta sin renglon de datos (p. ej. una pagina de error)...
                    // Routes the unusable body to the ErrorListener below, so the user sees the
                    // service dialog instead of an index error further down.
                    mStringRequest.deliverError(new VolleyError(respuesta));
                    return;
                }
                array = array[1].split("~");

                // Any status other than the exact text ALLOW counts as rejected credentials.
                if (array[0].equals("ALLOW")) //Sesion Correcta
                {
                    str_token = array[1];
                    str_dni = array[2];
                    str_profile = array[3];

                    Bundle b = new Bundle();
                    b.putString("TOKEN", str_token);
                    b.putString("DNI", str_dni);
                    b.putString("PROF", str_profile);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    MessageBox.setTitle("PAADIFVER");
                    MessageBox.setMessage("¡EL USUARIO O LA CLAVE SON INCORRECTOS!");
                    MessageBox.setPositiveButton("Aceptar", null);
                    AlertDialog dialog1 = MessageBox.create();
                    dialog1.show();
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Error :" + error.toString());
                respuesta = error.toString();
                MessageBox.setTitle("PAADIFVER");
                MessageBox.setMessage("ERROR DE ACCESO A INTERNET, EL SERVICIO NO RESPONDE.");
                MessageBox.setPositiveButton("Aceptar", null);
                AlertDialog dialog1 = MessageBox.create();
                dialog1.show();
            }
        });

        //Adding request to request queue
        mRequestQueue.add(mStringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a first login attempt, hence the null check. Stopping it
        // halts its dispatcher threads along with the screen.
        if (mRequestQueue != null) mRequestQueue.stop();
    }

}

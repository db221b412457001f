/*
 * Offers two exits after a finished step: one button reopens lector_qr carrying the session values
 * TOKEN, DNI and PROF that this screen received, and the other returns to MainActivity without
 * them. The session arrives and leaves under the same three extra keys that MainActivity writes
 * after a successful login.
 */
package com.bravezo.sasdi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Completado extends AppCompatActivity
{

    private Button cmd_ok,cmd_cancel;
    private Intent Login,intent;

    // VARIABLES DE SESION
    private String SESION_TOKEN="";
    private String SESION_DNI="";
    private String SESION_PROFILE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completado);

        cmd_ok=(Button)findViewById(R.id.COMPLETADO_CMD_OTRO);
        cmd_cancel=(Button)findViewById(R.id.COMPLETADO_CMD_SALIR);
        intent = new Intent(this,lector_qr.class);
        Login = new Intent(this,MainActivity.class);

        // getExtras() returns null when the launching intent has no extras, so this screen must
        // always be started with the session bundle. A missing single key only leaves that session
        // field null.
        Bundle recordset = getIntent().getExtras();
        SESION_TOKEN =recordset.getString("TOKEN");
        SESION_DNI = recordset.getString("DNI");
        SESION_PROFILE =recordset.getString("PROF");

        cmd_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("TOKEN", SESION_TOKEN);
                b.putString("DNI", SESION_DNI);
                b.putString("PROF", SESION_PROFILE);
                intent.putExtras(b);
                startActivity(intent);


            }
        });
        cmd_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                startActivity(Login);
            }
        });

    }

}

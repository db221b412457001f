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
    private String EXIRION_TOKEN="";
    private String EXIRION_DNI="";
    private String EXIRION_PROFILE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completado);

        cmd_ok=(Button)findViewById(R.id.COMPLETADO_CMD_OTRO);
        cmd_cancel=(Button)findViewById(R.id.COMPLETADO_CMD_SALIR);
        intent = new Intent(this,lector_qr.class);
        Login = new Intent(this,MainActivity.class);

        Bundle recordset = getIntent().getExtras();
        EXIRION_TOKEN =recordset.getString("TOKEN");
        EXIRION_DNI = recordset.getString("DNI");
        EXIRION_PROFILE =recordset.getString("PROF");

        cmd_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("TOKEN", EXIRION_TOKEN);
                b.putString("DNI", EXIRION_DNI);
                b.putString("PROF", EXIRION_PROFILE);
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

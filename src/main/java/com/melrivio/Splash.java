package com.melrivio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the splash layout without action bar for _splashTime ms, then finishes itself and starts
 * MainActivity with a fade, so Back does not return here.
 */
public class Splash extends AppCompatActivity{

	/** Duración en milisegundos que se mostrara el splash*/
	protected int _splashTime = 2000;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActionBar barra = getSupportActionBar();
        
        if(barra != null) barra.hide();
        
        //Establecemos el layout View como contentview
        setContentView(R.layout.activity_splash);
        
        //Creamos un nuevo handler para ocultar el splashscreen tras _splashTime
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
        	@Override
        	public void run(){
        	//Lanza la activity principal.
				Splash.this.finish();
				Intent intent = new Intent(Splash.this, MainActivity.class); 
        		
				//Para lanzar la siguiente activity
				Splash.this.startActivity(intent);
				Splash.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			}
		}, _splashTime);	
	}
}

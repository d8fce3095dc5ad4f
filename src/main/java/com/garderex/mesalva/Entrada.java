/*
 * Launcher screen whose only button closes it and opens Login. Before setting its layout, it lifts
 * the main thread's StrictMode thread policy, which stays in force for every later screen that
 * runs on that same thread in the process.
 */
package com.garderex.mesalva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

//Tela inicial do aplicativo (launcher)
public class Entrada extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Funcoes chama o web service na thread da tela
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		setContentView(R.layout.activity_entrada);

		findViewById(R.id.btnEntrar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent login = new Intent(v.getContext(), Login.class);
				login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(login);
			}
		});
	}//onCreate
}//Entrada

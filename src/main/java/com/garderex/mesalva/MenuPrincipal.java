/*
 * Shows six category buttons. A tap checks connectivity, then has Funcoes load that category into
 * the shared list Funcoes.listProfissional. It stores each entry's distance in kilometres from the
 * phone's last GPS fix, and then starts ListProfissional.
 */
package com.garderex.mesalva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

//Menu com as categorias de profissionais
public class MenuPrincipal extends Activity {

	//Botões na ordem dos ids de categoria de Funcoes (1 a 6)
	private static final int[] BOTOES = {R.id.btnChaveiro, R.id.btnLavanderia, R.id.btnBorracharia,
			R.id.btnBebidas, R.id.btnFarmacia, R.id.btnReboque};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menuprincipal);

		for (int i = 0; i < BOTOES.length; i++) {
			// The value is copied into a final local on each pass because the anonymous listener
			// captures it. Button index i maps to category i + 1, so the first button is 1 and the
			// last is 6.
			final int idCategoria = i + 1;
			findViewById(BOTOES[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PesquisarCategoria(idCategoria);
				}
			});
		}
	}//onCreate

	private void PesquisarCategoria(int idCategoria) {
		if (!Funcoes.temConexao(this)) {
			Toast.makeText(this, "Sem conexão com a Internet!", Toast.LENGTH_LONG).show();
			return;
		}
		Funcoes.carregarListaProfissionais(idCategoria);

		//Distância de cada profissional até a última posição do GPS
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's cached fix is read. When there is none, no distance is set and
		// the list still opens.
		Location local = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (local != null) {
			for (Profissional profissional : Funcoes.listProfissional) {
				// Double.parseDouble throws if a latitude or longitude string is null or not a
				// number, and nothing here catches that.
				profissional.setDistancia(Funcoes.distance(local.getLatitude(), local.getLongitude(),
						Double.parseDouble(profissional.getLatitude()), Double.parseDouble(profissional.getLongitude()), 'K'));
			}
		}

		startActivity(new Intent(this, ListProfissional.class));
	}//PesquisarCategoria
}//MenuPrincipal

/*
 * Fills the detail screen from the static field ListProfissional.objProfissional, since nothing is
 * read from the Intent. That field must therefore be set before this activity starts.
 */
package com.garderex.mesalva;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

//Detalhe do profissional escolhido em ListProfissional
public class TemplateDetalheProfissional extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_templatedetalheprofissional);

		// A null here throws on the first getter. The address, phone and hours lines are built by
		// concatenation, so any null part in them prints as the text null.
		Profissional p = ListProfissional.objProfissional;
		((TextView) findViewById(R.id.txtNome)).setText(p.getNome());
		((TextView) findViewById(R.id.txtDescricao)).setText(p.getDescricaoPerfil());
		((TextView) findViewById(R.id.txtEndereco)).setText(p.getEndereco() + ", " + p.getNumero() + " - "
				+ p.getBairro() + "\n" + p.getCidade() + " - CEP " + p.getCep());
		((TextView) findViewById(R.id.txtTelefone)).setText(p.getTelefone1() + "  " + p.getTelefone2() + "  " + p.getTelefone3());
		((TextView) findViewById(R.id.txtHorario)).setText(p.getHorario1() + "\n" + p.getHorario2());
		((TextView) findViewById(R.id.txtEmail)).setText(p.getEmail());
		((TextView) findViewById(R.id.txtSite)).setText(p.getSite());
	}//onCreate
}//TemplateDetalheProfissional

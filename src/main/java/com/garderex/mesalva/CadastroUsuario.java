/*
 * Collects name, phone, e-mail and password, and sends them through Funcoes.UserRegisterFromJSON
 * when the register button is tapped, but only once every field is non-empty. On success it closes
 * itself and opens Login with FLAG_ACTIVITY_CLEAR_TOP, so any screens above an existing Login in
 * the task are cleared. On an empty field or a failed call it stays open and shows a toast.
 */
package com.garderex.mesalva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

//Cadastro de usuário no web service
public class CadastroUsuario extends Activity {

	EditText txtNome, txtTelefone, txtEmail, txtSenha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastrousuario);

		txtNome = (EditText) findViewById(R.id.txtNome);
		txtTelefone = (EditText) findViewById(R.id.txtTelefone);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtSenha = (EditText) findViewById(R.id.txtSenha);

		findViewById(R.id.btnCadastrar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Cadastrar();
			}
		});
	}//onCreate

	//Só o primeiro campo vazio é informado
	private boolean CampoPreenchido(EditText campo, String mensagem) {
		// Only a length of 0 counts as empty, so a field holding only spaces passes.
		if (campo.getText().toString().length() == 0) {
			Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
			campo.requestFocus();
			return false;
		}
		return true;
	}

	private void Cadastrar() {
		if (CampoPreenchido(txtNome, "Informe seu Nome!") && CampoPreenchido(txtTelefone, "Informe seu Telefone!")
				&& CampoPreenchido(txtEmail, "Informe seu E-mail!") && CampoPreenchido(txtSenha, "Informe sua Senha!")) {
			// The call runs inside the click handler and only its boolean is used. A repeated
			// e-mail and an unreachable service both end in the same failure toast, as
			// CadastroUsuarioTest expects.
			if (Funcoes.UserRegisterFromJSON(txtNome.getText().toString(), txtTelefone.getText().toString(),
					txtEmail.getText().toString(), txtSenha.getText().toString())) {
				Toast.makeText(this, "Cadastro realizado com sucesso!", Toast.LENGTH_LONG).show();
				finish();
				Intent login = new Intent(this, Login.class);
				login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(login);
			} else {
				Toast.makeText(this, "Não foi possível realizar o cadastro!", Toast.LENGTH_LONG).show();
			}
		}
	}//Cadastrar
}//CadastroUsuario

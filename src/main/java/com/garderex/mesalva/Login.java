/*
 * Runs the login screen, which signs a user in either with e-mail and password checked by
 * Funcoes.UserValidationFromJSON or through a Facebook session, then opens MenuPrincipal. The
 * Facebook status callback and user-info callback write to this activity's private preferences and
 * set the static logadoComFacebook flag. CarregarEmailMemorizado then rereads those preferences to
 * fill the fields and to lock or unlock them. Password recovery, registration and login each call
 * VerificaConexao first, and login also requires GPS through VerificaGPS. The lifecycle overrides
 * pass each event on to UiLifecycleHelper so the Facebook session follows the activity.
 */
package com.garderex.mesalva;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

public class Login extends FragmentActivity {
	
	Button btnEntrar, btnEsqueciMinhaSenha, btnCadastrarUsuario, btnVoltar;
	EditText txtEmail, txtSenha;
	private LoginButton loginBtn;
	private UiLifecycleHelper uiHelper;
	/**
	 * Static, so it outlives a single Login instance; only statusCallback sets it, and it decides
	 * whether the text fields or the Facebook name drive login.
	 */
	private static boolean logadoComFacebook;
	private boolean enabledGPS;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		//Verifica se GPS está ativo
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		enabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		//Verifica se existe Conexão
		VerificaConexao();
		
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtSenha = (EditText) findViewById(R.id.txtSenha);
		// Must run after both EditTexts are looked up, since it writes into them.
		CarregarEmailMemorizado();
		
		btnEsqueciMinhaSenha = (Button) findViewById(R.id.btnEsqueciMinhaSenha);
		btnEsqueciMinhaSenha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EsqueciMinhaSenha();
				
			}
		});
		
		btnEntrar = (Button) findViewById(R.id.btnEntrar);
		btnEntrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					ValidarLogin();
			}
		});
		
		
		
		btnCadastrarUsuario = (Button) findViewById(R.id.btnCadastrarUsuario);
		btnCadastrarUsuario.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CadastrarUsuario();
			}
		});
		
		btnVoltar = (Button) findViewById(R.id.btn_volta_log);
		btnVoltar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent entrada = new Intent(v.getContext(), Entrada.class);
				entrada.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(entrada);
				
			}
		});
		
		//FACEBOOK
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		// Passing savedInstanceState lets the helper restore the session state stored by
		// onSaveInstanceState.
		uiHelper.onCreate(savedInstanceState);
		
		loginBtn = (LoginButton) findViewById(R.id.fb_login_button);
		loginBtn.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			  public void onUserInfoFetched(GraphUser user) {
				    if (user != null) {
				    	SharedPreferences Pref = getPreferences(Context.MODE_PRIVATE);
			            SharedPreferences.Editor editor = Pref.edit();
			            editor.putString("UserFacebook", user.getName());
			            // Putting null removes the remembered e-mail, so the first block of
			            // CarregarEmailMemorizado throws and is skipped, leaving the Facebook name
			            // to fill the fields.
			            editor.putString("Email", null);
			            editor.commit();
			            CarregarEmailMemorizado();
				    }
				  }
				});
		
	}
	
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        if (state.isOpened()) {
	        	logadoComFacebook=true;
	            CarregarEmailMemorizado();
	            }
	            else if (state.isClosed()) {
	            	logadoComFacebook=false;
	            	txtEmail.setText(null);
	            	txtSenha.setText(null);
	            	txtEmail.setEnabled(true);
	            	txtSenha.setEnabled(true);
	            	txtEmail.setFocusable(true);
	            	
	            }
	        }
	    };
	
	    
	    private void EsqueciMinhaSenha() {
	      	if (VerificaConexao()) {
	      		// Recovery is refused for an empty e-mail and also while logged in with Facebook,
	      		// when the field holds the Facebook name.
	      		if ((txtEmail.getText().toString().length() != 0)&&(!logadoComFacebook)) {
	      			if (Funcoes.PasswordRecoveryFromJSON(txtEmail.getText().toString())) {
	      				Toast toast1 = Toast.makeText(this, "Você receberá um e-mail para a recuperação de senha!", Toast.LENGTH_LONG);
	      				toast1.show();
	      			}else {
	      				Toast toast2 = Toast.makeText(this, "Não foi possível recuperar sua senha! Por favor, verifique se o e-mail informado está correto!", Toast.LENGTH_LONG);
	      				toast2.show();
	      			}
	      				      		
	      		}else{
	      			Toast toast3 = Toast.makeText(this, "Informe seu E-mail de Login para Recuperação de Senha!", Toast.LENGTH_LONG);
	      			toast3.show();
	      			txtEmail.requestFocus();
	      		}
	      	}
	    }
	
	/**
	 * Recreates this screen by finishing it and starting a new Login with CLEAR_TOP.
	 */
	private void LoginFacebook(){
		finish();
		Intent LoginFacebook = new Intent(this, Login.class);
		LoginFacebook.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(LoginFacebook);
		
	}
    
	/**
	 * Returns true when Funcoes.temConexao reports a connection; otherwise shows a toast and
	 * returns false.
	 */
	public boolean VerificaConexao() {
		boolean conectado = true;
		if (!Funcoes.temConexao(this))
		{
			Toast toast = Toast.makeText(this, "Sem conexão com a Internet!", Toast.LENGTH_LONG);
			toast.show();
			conectado = false;
		}
		return conectado;
	}
	
	private boolean VerificaGPS(){
    	//Verificar se o GPS está ligado!
		boolean Result = true;
    	// Reads the provider on each call, so GPS turned on after the screen opened is detected.
    	LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	enabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	
    	if (!enabledGPS) {
    		Toast toast = Toast.makeText(this, "O GPS está desligado!", Toast.LENGTH_LONG);
    		toast.show();
    		Result = false;
    	}
    	    	
    	return Result;
    			
	}
	
	private void CarregarEmailMemorizado(){
		SharedPreferences Pref = getPreferences(Context.MODE_PRIVATE);
		try {
			// With no stored e-mail, getString returns null and toString throws; the empty catch
			// then leaves the field unchanged and focus is not moved.
			txtEmail.setText(Pref.getString("Email", null).toString());
			txtSenha.requestFocus();
		} catch (Exception e) {
		}
		try {
			if (logadoComFacebook){
				// The Facebook name goes into both fields, which are then disabled so they can't
				// be edited; a missing name throws and is swallowed the same way.
				txtEmail.setText(Pref.getString("UserFacebook", null).toString());
				txtSenha.setText(Pref.getString("UserFacebook", null).toString());
				txtEmail.setEnabled(false);
				txtSenha.setEnabled(false);
			}else{
				txtEmail.setEnabled(true);
				txtSenha.setEnabled(true);
			}
		} catch (Exception e) {
		}
	}
	
	private void CadastrarUsuario(){
		if (VerificaConexao()) {
			finish();
			Intent cadastro = new Intent(this, CadastroUsuario.class);
			cadastro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(cadastro);
		}
	}
	
	private void ValidarLogin() {
		if (VerificaConexao()) {
			if (VerificaGPS()) {
				
				// valida is cleared by the first empty field; checking it before the password test
				// limits output to one toast, e.g. with both fields empty only "Informe seu
				// E-mail!" shows and focus goes to txtEmail.
				boolean valida = true;
				
				if (!logadoComFacebook) {
					if (txtEmail.getText().toString().length() == 0) {
						valida = false;
						Toast toast = Toast.makeText(this, "Informe seu E-mail!", Toast.LENGTH_LONG);
						toast.show();
						txtEmail.requestFocus();
					}
					
					if ((txtSenha.getText().toString().length() == 0)&&(valida)) {
						valida = false;
						Toast toast = Toast.makeText(this, "Informe sua Senha!", Toast.LENGTH_LONG);
						toast.show();
						txtSenha.requestFocus();
						
					}
				}
				
				if ((valida)&&(!logadoComFacebook)) {
					if (Funcoes.UserValidationFromJSON(txtEmail.getText().toString(), txtSenha.getText().toString())){
						SharedPreferences Pref = getPreferences(Context.MODE_PRIVATE);
			            SharedPreferences.Editor editor = Pref.edit();
			            // Saving the e-mail only after a successful check lets
			            // CarregarEmailMemorizado prefill it next time.
			            editor.putString("Email", txtEmail.getText().toString());
		            	editor.commit();
						finish();
						Intent Home = new Intent(this, MenuPrincipal.class);
						Home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(Home);
					} else {
						Toast toast1 = Toast.makeText(this, "Dados de Login Inválidos!", Toast.LENGTH_LONG);
						toast1.show();
					}
				}else{
					// A Facebook login makes no credential call and goes straight to
					// MenuPrincipal.
					if (logadoComFacebook) {
						finish();
						Intent Home = new Intent(this, MenuPrincipal.class);
						Home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(Home);
					}
				}
			}
		}
	}
			
	@Override
	public void onResume() {
	    // Any exception from super.onResume or the helper is swallowed.
	    try {
			super.onResume();
	        uiHelper.onResume();
	    } catch (Exception e) {
	    	
	    }
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding lets the Facebook login result reach the session and fire statusCallback.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedState) {
	    super.onSaveInstanceState(savedState);
	    uiHelper.onSaveInstanceState(savedState);
	}

}

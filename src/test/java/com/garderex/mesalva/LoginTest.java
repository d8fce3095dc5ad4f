/*
 * Robolectric tests of the Login screen against the ServicoWeb server that Tela keeps running.
 * They cover valid and wrong credentials, empty fields, GPS off, no connection, a stopped service,
 * password recovery and the Facebook sign-in path. Each test creates its own account through
 * registrar, so no test depends on another's users.
 */
package com.garderex.mesalva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Tela {

	private void tentar(Login login, String email, String senha, String aviso) {
		preencher(login, R.id.txtEmail, email);
		preencher(login, R.id.txtSenha, senha);
		clicar(login, R.id.btnEntrar);
		assertEquals(aviso, ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity also removes the intent it returns, so later checks on the same
		// activity see only screens started afterwards.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginValidoAbreMenuEOEmailVoltaPreenchido() throws Exception {
		String email = registrar("minha s3nha");
		Login login = abrirLogin();
		preencher(login, R.id.txtEmail, email);
		preencher(login, R.id.txtSenha, "minha s3nha");
		assertTrue(seguir(clicar(login, R.id.btnEntrar)) instanceof MenuPrincipal);
		// A newly opened Login is expected to show the e-mail of the last successful login.
		assertEquals(email, texto(abrirLogin(), R.id.txtEmail));
	}

	@Test
	public void senhaErradaECamposVaziosSaoRecusados() throws Exception {
		String email = registrar("certa");
		Login login = abrirLogin();
		tentar(login, email, "errada", "Dados de Login Inválidos!");
		// With both fields empty only the e-mail message is expected, so the e-mail is checked
		// before the password.
		tentar(login, "", "", "Informe seu E-mail!");
		tentar(login, email, "", "Informe sua Senha!");
	}

	@Test
	public void semGpsOuSemConexaoNadaESeguido() throws Exception {
		String email = registrar("s3nha");
		Login login = abrirLogin();
		gpsDesligado();
		tentar(login, email, "s3nha", "O GPS está desligado!");
		// With GPS still off, cutting the network must give the connection toast instead of the
		// GPS one, so connectivity is checked first when both fail.
		semConexao();
		tentar(login, email, "s3nha", "Sem conexão com a Internet!");
	}

	@Test
	public void semWebServiceLoginERecuperacaoFalham() throws Exception {
		Login login = abrirLogin();
		servicoFora();
		// With the service stopped, login shows the same toast as a wrong password. The recovery
		// message is only required to start with the given text.
		tentar(login, "ana@teste.example", "s3nha", "Dados de Login Inválidos!");
		clicar(login, R.id.btnEsqueciMinhaSenha);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível recuperar sua senha!"));
	}

	@Test
	public void recuperacaoDeSenha() throws Exception {
		Login login = abrirLogin();
		preencher(login, R.id.txtEmail, registrar("s3nha"));
		clicar(login, R.id.btnEsqueciMinhaSenha);
		assertEquals("Você receberá um e-mail para a recuperação de senha!", ShadowToast.getTextOfLatestToast());
		preencher(login, R.id.txtEmail, "desconhecido@teste.example");
		clicar(login, R.id.btnEsqueciMinhaSenha);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível recuperar sua senha!"));
		preencher(login, R.id.txtEmail, "");
		clicar(login, R.id.btnEsqueciMinhaSenha);
		assertEquals("Informe seu E-mail de Login para Recuperação de Senha!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginPeloFacebook() throws Exception {
		Login login = abrirLogin();
		// A session is opened from a fixed token, and the main looper is idled so its callbacks
		// run before the user info is pushed.
		Session.openActiveSessionWithAccessToken(login,
				AccessToken.createFromExistingAccessToken("token", null, null, null, null), null);
		ocioso();
		GraphUser usuario = GraphObject.Factory.create(GraphUser.class);
		usuario.setName("Ana Facebook");
		LoginButton botao = (LoginButton) login.findViewById(R.id.fb_login_button);
		// The LoginButton's user-info callback is called directly with a locally built GraphUser,
		// so no request reaches Facebook.
		botao.getUserInfoChangedCallback().onUserInfoFetched(usuario);
		assertEquals("Ana Facebook", texto(login, R.id.txtEmail));
		assertEquals("Ana Facebook", texto(login, R.id.txtSenha));
		assertFalse(login.findViewById(R.id.txtEmail).isEnabled());
		assertFalse(login.findViewById(R.id.txtSenha).isEnabled());
		assertTrue(seguir(clicar(login, R.id.btnEntrar)) instanceof MenuPrincipal);
		assertNull(ShadowToast.getTextOfLatestToast());

		Session.getActiveSession().closeAndClearTokenInformation();
		ocioso();
		// Closing the session must clear the e-mail field and enable both fields again.
		assertEquals("", texto(login, R.id.txtEmail));
		assertTrue(login.findViewById(R.id.txtEmail).isEnabled());
		assertTrue(login.findViewById(R.id.txtSenha).isEnabled());

		clicar(login, R.id.fb_login_button);
		assertEquals("com.facebook.LoginActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}

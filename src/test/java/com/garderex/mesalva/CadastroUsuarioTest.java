/*
 * Robolectric tests of the registration screen, reached from the launcher through Login's register
 * button. A successful registration must return to Login with a user who can then log in. An empty
 * field, an e-mail already registered or a stopped web service must each leave the screen open
 * with a toast and nothing started.
 */
package com.garderex.mesalva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CadastroUsuarioTest extends Tela {

	private CadastroUsuario abrirCadastro() throws Exception {
		return seguir(clicar(abrirLogin(), R.id.btnCadastrarUsuario));
	}

	private static void cadastrar(CadastroUsuario tela, String nome, String email) {
		preencher(tela, R.id.txtNome, nome);
		preencher(tela, R.id.txtTelefone, "(11) 5555-1234");
		preencher(tela, R.id.txtEmail, email);
		preencher(tela, R.id.txtSenha, "nova");
		clicar(tela, R.id.btnCadastrar);
	}

	@Test
	public void cadastroVoltaAoLoginEONovoUsuarioEntra() throws Exception {
		// System.nanoTime keeps the e-mail new, because the running ServicoWeb keeps every user
		// registered earlier in the test run.
		String email = "maria" + System.nanoTime() + "@teste.example";
		CadastroUsuario tela = abrirCadastro();
		cadastrar(tela, "Maria da Silva", email);
		assertEquals("Cadastro realizado com sucesso!", ShadowToast.getTextOfLatestToast());
		Login login = seguir(tela);
		preencher(login, R.id.txtEmail, email);
		preencher(login, R.id.txtSenha, "nova");
		assertTrue(seguir(clicar(login, R.id.btnEntrar)) instanceof MenuPrincipal);
	}

	@Test
	public void campoVazioEmailRepetidoOuSemWebServiceFicamNaTela() throws Exception {
		CadastroUsuario tela = abrirCadastro();
		cadastrar(tela, "", "x@teste.example");
		assertEquals("Informe seu Nome!", ShadowToast.getTextOfLatestToast());
		// registrar has already stored this e-mail, so the screen's attempt must be refused.
		cadastrar(tela, "Outro Nome", registrar("s3nha"));
		assertEquals("Não foi possível realizar o cadastro!", ShadowToast.getTextOfLatestToast());
		servicoFora();
		cadastrar(tela, "Outro Nome", "novo@teste.example");
		// One toast per attempt, so the stopped service also produced a toast. None of the three
		// finished the screen or started another.
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(tela.isFinishing());
		assertNull(shadowOf(tela).getNextStartedActivity());
	}
}

/*
 * Checks that the launcher is Entrada, that its button opens Login, and that Login's back button
 * finishes Login and reopens Entrada.
 */
package com.garderex.mesalva;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntradaTest extends Tela {

	@Test
	public void entradaAbreLoginEVoltarRetornaAEntrada() throws Exception {
		assertTrue(iniciar() instanceof Entrada);
		Login login = abrirLogin();
		assertTrue(login != null);
		assertTrue(seguir(clicar(login, R.id.btn_volta_log)) instanceof Entrada);
		assertTrue(login.isFinishing());
	}
}

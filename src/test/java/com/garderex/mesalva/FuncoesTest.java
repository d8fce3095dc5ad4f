/*
 * Tests static helpers in Funcoes. They cover the distance formula in three units, the
 * category-to-drawable lookups driven by the shared field idCategoriaSelecionada, and address
 * lookup from a geocoding reply served by a local HttpServer. They also cover the connectivity
 * check, using the network state that Tela's helpers change.
 */
package com.garderex.mesalva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class FuncoesTest extends Tela {

	@Test
	public void distanciaEmQuilometrosMilhasNauticasEMilhas() {
		// One degree of longitude on the equator: 60 nautical miles by this formula's factors.
		assertEquals(111.19, Funcoes.distance(0, 0, 0, 1, 'K'), 0.01);
		// The tolerance of 0.01 means any change in a unit's factor that moves these results past
		// the second decimal fails the test.
		assertEquals(60.0, Funcoes.distance(0, 0, 0, 1, 'N'), 0.01);
		assertEquals(69.09, Funcoes.distance(0, 0, 0, 1, 'M'), 0.01);
	}

	@Test
	public void imagensDeCadaCategoria() {
		int[] icones = {R.drawable.chaveiro_mapa, R.drawable.lavanderia_mapa, R.drawable.borracharia_mapa,
				R.drawable.bebidas_mapa, R.drawable.farmacia_mapa, R.drawable.reboque_mapa};
		int[] logos = {R.drawable.botao_chaveiro, R.drawable.botao_lavanderias, R.drawable.botao_automotivo,
				R.drawable.botao_bebidas, R.drawable.botao_farmacia, R.drawable.botao_reboque};
		// The loop runs from 0 to 7 so both neighbours outside 1–6 are covered. An unknown id must
		// give 0 for both drawables, and id n in 1–6 must give index n − 1 of each array.
		for (int id = 0; id <= 7; id++) {
			Funcoes.idCategoriaSelecionada = id;
			boolean conhecida = id >= 1 && id <= 6;
			assertEquals(conhecida ? icones[id - 1] : 0, Funcoes.retIdIconeCategoriaProfissional());
			assertEquals(conhecida ? logos[id - 1] : 0, Funcoes.retIdLogoCategoriaProfissional());
		}
	}

	@Test
	public void enderecoDoPrimeiroResultado() throws Exception {
		// Port 0 lets the system choose a free port, which is read back with
		// getAddress().getPort() to build the URL.
		HttpServer geocodificacao = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		geocodificacao.createContext("/", troca -> {
			byte[] corpo = ("{\"results\":[{\"formatted_address\":\"Praça da Sé, 100 - Sé, São Paulo\"},"
					+ "{\"formatted_address\":\"Outra, 1\"}],\"status\":\"OK\"}").getBytes(StandardCharsets.UTF_8);
			troca.sendResponseHeaders(200, corpo.length);
			troca.getResponseBody().write(corpo);
			troca.close();
		});
		geocodificacao.start();
		try {
			String url = "http://127.0.0.1:" + geocodificacao.getAddress().getPort() + "/geocode/json?latlng=-23.55,-46.63";
			// Only the text before the first comma of the first result's formatted_address is
			// expected, and the second result must be ignored.
			assertEquals("Praça da Sé", Funcoes.GetEndereco(url));
		} finally {
			geocodificacao.stop(0);
		}
	}

	@Test
	public void conexao() {
		// Robolectric starts with an active network, and semConexao removes it for the second
		// check.
		assertTrue(Funcoes.temConexao(contexto()));
		semConexao();
		assertFalse(Funcoes.temConexao(contexto()));
	}
}

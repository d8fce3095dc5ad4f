/*
 * Robolectric tests of the path from the category menu to the professional list and detail
 * screens. They use category 6 from the data file that ServicoWeb reads, with the GPS fix that
 * Tela sets. linha asks the list adapter for a row view without attaching it to the screen, and
 * the tests click views inside that row directly.
 */
package com.garderex.mesalva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfissionalTest extends Tela {

	/** Reboque (6): the data file lists Reboque Santana first, Guincho Cambuci is nearer. */
	private ListProfissional listarReboques() throws Exception {
		return seguir(clicar(entrar(), R.id.btnReboque));
	}

	private static View linha(ListProfissional lista, int posicao) {
		ListView lv = lista.getListView();
		return lv.getAdapter().getView(posicao, null, lv);
	}

	@Test
	public void categoriaListaSeusProfissionaisDoMaisPerto() throws Exception {
		ListProfissional lista = listarReboques();
		// Two rows are expected. The distance text must match String.format("%.2f km") of the same
		// Funcoes.distance call from Tela's LAT and LON, formatted with the test's default locale.
		assertEquals(2, lista.getListView().getAdapter().getCount());
		assertEquals("Guincho Cambuci", texto(linha(lista, 0), R.id.txtDescricao));
		assertEquals(String.format("%.2f km", Funcoes.distance(LAT, LON, -23.5630, -46.6230, 'K')),
				texto(linha(lista, 0), R.id.txtDistancia));
		assertEquals("Reboque Santana", texto(linha(lista, 1), R.id.txtDescricao));
	}

	@Test
	public void cadaBotaoPesquisaSuaCategoriaSemWebServiceNadaListaESemConexaoAvisa() throws Exception {
		MenuPrincipal menu = entrar();
		int[] botoes = {R.id.btnChaveiro, R.id.btnLavanderia, R.id.btnBorracharia, R.id.btnBebidas, R.id.btnFarmacia, R.id.btnReboque};
		for (int i = 0; i < botoes.length; i++) {
			clicar(menu, botoes[i]);
			// Each tap must set Funcoes.idCategoriaSelecionada to the button's position plus one
			// and start ListProfissional.
			assertEquals(i + 1, Funcoes.idCategoriaSelecionada);
			assertEquals(ListProfissional.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		servicoFora();
		clicar(menu, R.id.btnChaveiro);
		// With the service stopped, the list comes back empty but ListProfissional still opens.
		// Only a missing connection stops the search, with a toast.
		assertEquals(0, Funcoes.listProfissional.size());
		assertNotNull(shadowOf(menu).getNextStartedActivity());
		semConexao();
		clicar(menu, R.id.btnChaveiro);
		assertEquals("Sem conexão com a Internet!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void ligacaoSoComSim() throws Exception {
		ListProfissional lista = listarReboques();
		View linha = linha(lista, 0);
		linha.findViewById(R.id.imgTelefone).performClick();
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		// The phone icon first asks for confirmation. The negative button must start nothing, and
		// only the positive button starts ACTION_CALL with the first row's number.
		pergunta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ocioso();
		assertNull(shadowOf(lista).getNextStartedActivity());
		linha.findViewById(R.id.imgTelefone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ocioso();
		Intent ligacao = shadowOf(lista).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, ligacao.getAction());
		assertEquals("tel:11 3333-0602", ligacao.getDataString());
	}

	@Test
	public void detalheMostraOProfissionalTocado() throws Exception {
		ListProfissional lista = listarReboques();
		// Tapping the second row's linearclick view must open the detail screen for that same
		// professional.
		linha(lista, 1).findViewById(R.id.linearclick).performClick();
		TemplateDetalheProfissional detalhe = seguir(lista);
		assertEquals("Reboque Santana", texto(detalhe, R.id.txtNome));
		assertEquals("Rua Voluntários da Pátria, 3000 - Santana\nSão Paulo - CEP 02012-000",
				texto(detalhe, R.id.txtEndereco));
		assertEquals("www.reboquesantana.example", texto(detalhe, R.id.txtSite));
	}
}

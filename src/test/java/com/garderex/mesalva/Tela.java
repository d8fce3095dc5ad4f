/*
 * Base class for the Robolectric tests. Before each test it makes sure ServicoWeb is listening on
 * the port in Funcoes.IP, clears any Facebook session, enables GPS and sets a fixed last fix.
 * After each test it tears down every activity that abrir opened. The helpers tap, fill or read
 * views by id, and they open screens by following the Intent an activity last started.
 */
package com.garderex.mesalva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.Session;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.ServicoWeb;

/** Base of the tests: the web service's replacement on mesalva.ip, and screens opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public abstract class Tela {

	static final double LAT = -23.5505, LON = -46.6333; // the phone's last GPS fix
	private static int contador;
	/**
	 * Static, so it is shared by every test in the JVM. It is started by the first preparar and
	 * again only after servicoFora sets it to null, so registered users persist until then.
	 */
	private static HttpServer servico;
	/**
	 * Holds every controller that abrir built, so that fechar can pause, stop and destroy each one
	 * after the test.
	 */
	private final List<ActivityController<?>> abertas = new ArrayList<>();

	@Before
	public void preparar() throws Exception {
		// Funcoes.IP must have the form host:port. Only the port after the colon is used, because
		// the server always binds to 127.0.0.1.
		if (servico == null) servico = ServicoWeb.iniciar(Integer.parseInt(Funcoes.IP.split(":")[1]), "stubs/profissionais.tsv");
		Session.setActiveSession(null);
		LocationManager gps = (LocationManager) contexto().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location local = new Location(LocationManager.GPS_PROVIDER);
		local.setLatitude(LAT);
		local.setLongitude(LON);
		// Only the GPS provider's cached fix is set, which is what MenuPrincipal reads, so
		// distances are measured from LAT and LON.
		shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
	}

	@After
	public void fechar() {
		for (ActivityController<?> c : abertas) c.pause().stop().destroy();
	}

	static Context contexto() {
		return RuntimeEnvironment.getApplication();
	}

	static void semConexao() {
		shadowOf((ConnectivityManager) contexto().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The web service stops answering until the next test starts it again. */
	static void servicoFora() {
		// Setting the field to null makes the next preparar build a new ServicoWeb, which starts
		// with an empty user map.
		servico.stop(0);
		servico = null;
	}

	static void gpsDesligado() {
		shadowOf((LocationManager) contexto().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	static void ocioso() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens what the launcher opens: the manifest's launcher activity. */
	Activity iniciar() throws Exception {
		return abrir(contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName()));
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T abrir(Intent intent) throws Exception {
		// The started Intent must name an explicit component. An implicit one makes getComponent
		// return null and throw here.
		Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(classe, intent);
		abertas.add(c);
		// setup() takes the activity through create, start, postCreate, resume and visible, so the
		// returned screen is fully shown.
		return c.setup().get();
	}

	/** The screen that the given one started last, opened. */
	<T extends Activity> T seguir(Activity de) throws Exception {
		Intent intent = shadowOf(de).getNextStartedActivity();
		return intent == null ? null : abrir(intent);
	}

	static Activity clicar(Activity tela, int id) {
		tela.findViewById(id).performClick();
		// Idling the main looper runs anything the click posted before the caller checks results.
		ocioso();
		return tela;
	}

	static String texto(Activity tela, int id) {
		return texto(tela.getWindow().getDecorView(), id);
	}

	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void preencher(Activity tela, int id, String texto) {
		((EditText) tela.findViewById(id)).setText(texto);
	}

	Login abrirLogin() throws Exception {
		return seguir(clicar(iniciar(), R.id.btnEntrar));
	}

	/** A new user on the web service, through the app's own call; returns the e-mail. */
	static String registrar(String senha) {
		// The counter and nanoTime together keep every e-mail new. The result of the call is
		// ignored, so the test fails later, at login, if registration did not succeed.
		String email = "usuario" + (++contador) + System.nanoTime() + "@teste.example";
		Funcoes.UserRegisterFromJSON("Usuario Teste", "11 5555-0000", email, senha);
		return email;
	}

	MenuPrincipal entrar() throws Exception {
		Login login = abrirLogin();
		preencher(login, R.id.txtEmail, registrar("s3nha"));
		preencher(login, R.id.txtSenha, "s3nha");
		return seguir(clicar(login, R.id.btnEntrar));
	}
}

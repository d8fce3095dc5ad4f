// Stand-in for the app's own web service (http://IP/saveme/service.svc/...), which can't be had here.
// It answers only the four calls that Funcoes makes, in the WCF-style JSON that Funcoes parses:
// users are kept in memory, professionals are read from a tab-separated data file.
// Start: java stubs/ServicoWeb.java <port> stubs/profissionais.tsv

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicoWeb {

	private final Map<String, String> senhas = new HashMap<>();
	private final List<String> linhas;

	private ServicoWeb(String arquivo) throws IOException {
		linhas = Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8);
		linhas.removeIf(linha -> linha.startsWith("#"));
	}

	public static HttpServer iniciar(int porta, String arquivo) throws IOException {
		ServicoWeb servico = new ServicoWeb(arquivo);
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/saveme/service.svc/", servico::atender);
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		iniciar(Integer.parseInt(args[0]), args[1]);
		System.out.println("ServicoWeb em http://127.0.0.1:" + args[0] + "/saveme/service.svc/");
	}

	private synchronized void atender(HttpExchange troca) throws IOException {
		String metodo = troca.getRequestURI().getPath().replaceFirst(".*/", "").toLowerCase();
		Map<String, String> p = parametros(troca.getRequestURI().getRawQuery());
		String email = p.getOrDefault("email", "");
		String corpo;
		int status = 200;
		switch (metodo) {
		case "userregisterjson":
			boolean novo = !email.isEmpty() && !senhas.containsKey(email);
			if (novo) senhas.put(email, p.getOrDefault("senha", ""));
			corpo = "{\"UserRegisterResult\":{\"ErrorMessage\":\"" + (novo ? "" : "E-mail já cadastrado")
					+ "\",\"Result\":" + novo + "}}";
			break;
		case "uservalidationjson":
			boolean valido = senhas.containsKey(email) && senhas.get(email).equals(p.get("senha"));
			corpo = "{\"UserValidationResult\":{\"ErrorMessage\":\"\",\"IdProfessional\":0,\"Result\":true,\"Validation\":"
					+ valido + "}}";
			break;
		case "passwordrecoveryjson":
			boolean enviado = senhas.containsKey(email);
			if (enviado) System.out.println("E-mail de recuperação de senha para " + email);
			corpo = "{\"PasswordRecoveryResult\":{\"EmailEnviado\":" + enviado + ",\"ErrorMessage\":\"\",\"Result\":true}}";
			break;
		case "getprofessionalbycategoryjson":
			corpo = "{\"GetProfessionalByCategoryResult\":{\"ListProfessional\":[" + profissionais(p.get("idcategory")) + "]}}";
			break;
		default:
			status = 404;
			corpo = "";
		}
		byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		troca.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> p = new HashMap<>();
		if (query != null) {
			for (String par : query.split("&")) {
				int i = par.indexOf('=');
				if (i > 0) p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	// Lines starting with # are comments; the first other line names the columns; IdCategoria picks the rows, the others become members.
	private String profissionais(String idCategoria) {
		String[] chaves = linhas.get(0).split("\t");
		StringBuilder lista = new StringBuilder();
		for (String linha : linhas.subList(1, linhas.size())) {
			String[] valores = linha.split("\t", -1);
			if (!valores[0].equals(idCategoria)) continue;
			StringBuilder item = new StringBuilder();
			for (int i = 1; i < chaves.length; i++) {
				String valor = valores[i].replace("\\", "\\\\").replace("\"", "\\\"");
				item.append(item.length() == 0 ? "{" : ",").append('"').append(chaves[i]).append("\":")
						.append(chaves[i].equals("Numero") ? valor : "\"" + valor + "\"");
			}
			lista.append(lista.length() == 0 ? "" : ",").append(item).append('}');
		}
		return lista.toString();
	}
}

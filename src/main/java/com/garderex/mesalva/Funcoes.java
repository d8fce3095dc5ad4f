/*
 * Static helpers for the app's web-service calls and the search state shared between screens.
 * Every network call goes through GetJSON, which does a blocking HTTP GET and returns the whole
 * body as one string, or an empty string on any failure. The *FromJSON methods build a query URL
 * from encoded parameters, call it, then strip the reply with string replacements until it can be
 * compared with "true" or parsed as a list. carregarListaProfissionais must run before
 * ListProfissional reads listProfissional, because it creates that shared list and records
 * idCategoriaSelecionada, which both icon lookups switch on.
 */
package com.garderex.mesalva;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Funcoes {
	
	static final String LINK_TERMO_USO = "http://www.termos.example/termo_de_uso.html";

	//Endereço (host[:porta]) do web service; a propriedade mesalva.ip aponta para outro
	static final String IP = System.getProperty("mesalva.ip", "203.0.113.10");

	//Link Usuário (public string UserRegister(string nome, string telefone, string email, string senha))
	static final String URL_USER_REGISTER = "http://"+IP+"/saveme/service.svc/UserRegisterJSON?";//link de usuário

	//Link Lojista (public string ProfessionalRegister(string nome, string telefone, string email, string senha))
	static final String URL_PROFESSIONAL_REGISTER = "http://"+IP+"/saveme/service.svc/ProfessionalRegisterJSON?";

	//Link Esqueci a senha (public string PasswordRecovery(string email))
	static final String URL_PASSWORD_RECOVERY = "http://"+IP+"/saveme/service.svc/PasswordRecoveryJSON?";

	//Link Usuário (public string UserValidation(string email, string senha))
	static final String URL_USER_VALIDATION = "http://"+IP+"/saveme/service.svc/uservalidationjson?";

	//Link Profissional (public string GetProfessionalByCategory(string idcategory))
	static final String URL_PROFESSIONAL = "http://"+IP+"/saveme/service.svc/getprofessionalbycategoryjson?idcategory=";
	
	//Lista Profissioanis Compartilhada
	public static ArrayList<Profissional> listProfissional;
	
	//id da categoria selecionada
	public static int idCategoriaSelecionada;
	
	/**
	 * Great-circle distance by the spherical law of cosines: the cosine of the central angle is
	 * computed, turned into degrees and then into statute miles. unit 'K' gives kilometres, 'N'
	 * nautical miles, and any other char leaves the result in miles.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
		    double theta = lon1 - lon2;
		    double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		    dist = Math.acos(dist);
		    dist = rad2deg(dist);
		    // One degree of arc is 60 nautical miles and a nautical mile is 1.1515 statute miles;
		    // for two equator points 1° apart this gives 1 × 60 × 1.1515 = 69.09 miles, and 'K'
		    // turns that into about 111.19 km.
		    dist = dist * 60 * 1.1515;
		    if (unit == 'K') {
		      dist = dist * 1.609344;
		    } else if (unit == 'N') {
		      dist = dist * 0.8684;
		       }
		    return (dist);
		  }

	/*:::	This function converts decimal degrees to radians						 :::*/
	private static double deg2rad(double deg) {
	  return (deg * Math.PI / 180.0);
	}

	/*:::	This function converts radians to decimal degrees						 :::*/
	private static double rad2deg(double rad) {
	  return (rad * 180.0 / Math.PI);
	}
	
	
	public static void carregarListaProfissionais(int idCategoria){
		//Inicializa a variável estática lista de profissionais contendo a lista de trabalhadores
		listProfissional = new ArrayList<Profissional>();
		idCategoriaSelecionada = idCategoria;
		// Runs a blocking network request, so it must be called off the UI thread, and the list is
		// filled only after it returns.
		CreateProfessionalListFromJSON(idCategoria);
	}
	
	public static boolean PasswordRecoveryFromJSON(String email) {
		boolean bRetorno=false;
		String JSONStr = Funcoes.GetJSON(URL_PASSWORD_RECOVERY+"email="+Uri.encode(email)); 
		// GetJSON returns "" on a non-200 status or an I/O error, and the substring below needs at
		// least one character.
		if (JSONStr.length() == 0) return bRetorno; //sem resposta do web service
		// Worked trace:
		// {"PasswordRecoveryResult":{"EmailEnviado":true,"ErrorMessage":"","Result":true}} loses
		// its prefix, then the outer closing brace, then all quotes, then the leading key and the
		// trailing success fields, leaving "true}", and the final replace gives "true".
		JSONStr=JSONStr.replace("{\"PasswordRecoveryResult\":", "");
		JSONStr=JSONStr.substring(0, JSONStr.length() -1 );
		JSONStr=JSONStr.replace("\"", "");
		JSONStr=JSONStr.replace("{EmailEnviado:", "");
		JSONStr=JSONStr.replace(",ErrorMessage:,Result:true", "");
		JSONStr=JSONStr.replace("}", "");
		
		try {
			if (JSONStr.equalsIgnoreCase("true"))
				bRetorno = true;
		
			} catch (Exception e) {
				e.printStackTrace();
			}//try
			return bRetorno;
	}
		
	
	public static boolean UserValidationFromJSON(String email, String senha) {
		boolean bRetorno= false;
		String JSONStr = Funcoes.GetJSON(URL_USER_VALIDATION+"email="+Uri.encode(email)+"&senha="+Uri.encode(senha)); 
		if (JSONStr.length() == 0) return bRetorno; //sem resposta do web service
		// The prefix is dropped, then the last character (the outer brace), then the quotes,
		// leaving text like IdProfessional:5,Result:true,Validation:true} once the empty
		// ErrorMessage is removed.
		JSONStr=JSONStr.replace("{\"UserValidationResult\":", "");
		JSONStr=JSONStr.substring(0, JSONStr.length() -1 );
		JSONStr=JSONStr.replace("\"", "");
		JSONStr = JSONStr.replace("{ErrorMessage:,", "");
		
		//IdProfessional:0,Result:false,Validation:false
		String valorId = JSONStr.replace("IdProfessional:", "");
		valorId = valorId.substring(0, valorId.indexOf(","));
		JSONStr = JSONStr.replace("IdProfessional:", "");
		// Cutting after the first comma removes the id, so what remains always begins with the
		// Result field.
		JSONStr = JSONStr.substring(JSONStr.indexOf(",")+1);// vai ficar Result:true,Validation:true}
		// Only a Result:true prefix matches here, so a failed result leaves
		// "Result:false,Validation:false" and the comparison below yields false; with success,
		// "true}" becomes "true" after the brace is removed.
		JSONStr = JSONStr.replace("Result:true,Validation:", "");
		JSONStr = JSONStr.replace("}", "");
		
		try {
			if (JSONStr.equalsIgnoreCase("true"))
				bRetorno = true;
		
			} catch (Exception e) {
				e.printStackTrace();
			}//try
			return bRetorno;
	}
	
	
	public static boolean UserRegisterFromJSON(String nome, String telefone, String email, String senha) {
		boolean bRetorno= false;
		// Each value is URI-encoded so spaces, '&' or '=' in a name or password can't break the
		// query string.
		String link = URL_USER_REGISTER+"nome="+Uri.encode(nome)+"&telefone="+Uri.encode(telefone)+"&email="+Uri.encode(email)+"&senha="+Uri.encode(senha);
		
		String JSONStr = Funcoes.GetJSON(link); 
		if (JSONStr.length() == 0) return bRetorno; //sem resposta do web service
		JSONStr=JSONStr.replace("{\"UserRegisterResult\":", "");
		JSONStr=JSONStr.substring(0, JSONStr.length() -1 );
		JSONStr=JSONStr.replace("\"", "");
		// With {"UserRegisterResult":{"ErrorMessage":"","Result":true}} the earlier steps leave
		// {ErrorMessage:,Result:true}, and this replace plus the brace removal below leave just
		// "true"; any non-empty ErrorMessage stops this match and the result is false.
		JSONStr=JSONStr.replace("{ErrorMessage:,Result:", "");
		JSONStr=JSONStr.replace("}", "");
		try {
			if (JSONStr.equalsIgnoreCase("true"))
				bRetorno = true;
		
			} catch (Exception e) {
				e.printStackTrace();
			}//try
			return bRetorno;
	}
	
	
	/**
	 * Appends to listProfissional without creating it, so the list must already exist;
	 * carregarListaProfissionais creates it first.
	 */
	public static void CreateProfessionalListFromJSON(int categoria) {
		//Montando o link para requisição para o web service lojista
		String JSONStr = Funcoes.GetJSON(URL_PROFESSIONAL+categoria);
		if (JSONStr.length() == 0) return; //sem resposta do web service: lista vazia
		JSONStr=JSONStr.replace("{\"GetProfessionalByCategoryResult\":", "");
		// Removing the last character drops the outer wrapper's closing brace, leaving the inner
		// object that holds ListProfessional.
		JSONStr=JSONStr.substring(0, JSONStr.length() -1 );
		
		try {
		
	       JSONObject mainJsonObj = new JSONObject(JSONStr);
	       JSONArray jsonMainNode = mainJsonObj.optJSONArray("ListProfessional");

		    /******* Process each JSON Node *******/

		    int lengthJsonArr = jsonMainNode.length(); 

		    for(int i=0; i < lengthJsonArr; i++) 
		    {
		        /****** Get Object for each JSON node.***********/
		        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

		        // Distance is not set here, so each entry keeps the Profissional default until
		        // something else assigns it.
		        Profissional profissional = new Profissional();
		        //alimentando o arraylist
		        profissional.setNome(jsonChildNode.optString("NomeLoja"));
		        profissional.setTelefone1(jsonChildNode.optString("Telefone1"));
		        profissional.setTelefone2(jsonChildNode.optString("Telefone2"));
		        profissional.setTelefone3(jsonChildNode.optString("Telefone3"));
		        profissional.setLatitude(jsonChildNode.optString("Latitude"));
		        profissional.setLongitude(jsonChildNode.optString("Longitude"));
		        profissional.setEmail(jsonChildNode.optString("Email"));
		        profissional.setSite(jsonChildNode.optString("Site"));
		        profissional.setEndereco(jsonChildNode.optString("Endereco"));
		        profissional.setNumero(Integer.parseInt(jsonChildNode.optString("Numero")));
		        profissional.setBairro(jsonChildNode.optString("Bairro"));
		        profissional.setCidade(jsonChildNode.optString("Cidade"));
		        profissional.setCep(jsonChildNode.optString("Cep"));
		        profissional.setHorario1(jsonChildNode.optString("Horario1"));
		        profissional.setHorario2(jsonChildNode.optString("Horario2"));
		        profissional.setDescricaoPerfil(jsonChildNode.optString("DescricaoPerfil"));

		        listProfissional.add(profissional);
		    }
			    
			} catch (JSONException e) {
		       e.printStackTrace();
		}
	} 
	
	/**
	 * Returns the response body, or an empty string when the status isn't 200 or the request
	 * throws; callers test for that empty string.
	 */
	public static String GetJSON(String URL)  {
		 
		StringBuilder builder = new StringBuilder();
		
	    // A new client is built on every call, so no connection or cookie state carries over
	    // between requests.
	    HttpClient client = new DefaultHttpClient();
	
	
	    HttpGet httpGet = new HttpGet(URL);
	
	    try{
	        HttpResponse response = client.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        if(statusCode == 200){
	
	            HttpEntity entity = response.getEntity();
	            InputStream content = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	            String line;
	
	            // readLine drops line terminators, so a multi-line body is joined with no
	            // separators, which JSON parsing tolerates.
	            while((line = reader.readLine()) != null){
	                builder.append(line);
	            }
	        } 
	            else{           
	            Log.e(Entrada.class.toString(), "Failed to download file");
	        }
	    } catch(ClientProtocolException e){
	        e.printStackTrace();
	    } catch(IOException e){
	        e.printStackTrace();
	    }
	    return builder.toString();
	}
	
		//Método que retorna o id da imagem da categoria no mapa
		public static int retIdIconeCategoriaProfissional(){
			// Returns 0 for any category outside 1 to 6, including the initial 0 before a load.
			int id=0;
			
			switch (idCategoriaSelecionada) {
			case 1:
				//chaveiro
				id= R.drawable.chaveiro_mapa;
				break;
			case 2:
				//lavanderia
				id= R.drawable.lavanderia_mapa;
				break;
			case 3:
				//Borracharia
				id= R.drawable.borracharia_mapa;
				break;
			case 4:
				//Bebida
				id= R.drawable.bebidas_mapa;
				break;
			case 5:
				//Farmácia
				id= R.drawable.farmacia_mapa;
				break;
			case 6:
				//Reboque
				id= R.drawable.reboque_mapa;
				break;
			default:
				break;
			}
			
			return id;
		}
		
		//Método que retorna o id da imagem do botão da categoria
		public static int retIdLogoCategoriaProfissional(){
			// Same category numbers as retIdIconeCategoriaProfissional, mapped to the button
			// images instead of the map markers.
			int id=0;
			
			switch (idCategoriaSelecionada) {
			case 1:
				//chaveiro
				id= R.drawable.botao_chaveiro;
				break;
			case 2:
				//lavanderia
				id= R.drawable.botao_lavanderias;
				break;
			case 3:
				//Borracharia
				id= R.drawable.botao_automotivo;
				break;
			case 4:
				//Bebida
				id= R.drawable.botao_bebidas;
				break;
			case 5:
				//Farmácia
				id= R.drawable.botao_farmacia;
				break;
			case 6:
				//Reboque
				id= R.drawable.botao_reboque;
				break;
			default:
				break;
			}
			
			return id;
		}

	
	//Método que retorna se o APP está conectado
	public static boolean temConexao(Context contexto) {
		// Checks only the currently active network, not every interface on the device.
		ConnectivityManager gerenciador = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo informacao = gerenciador.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, so that test must come
		// first to avoid calling methods on null.
		if (informacao != null
				&& informacao.isConnectedOrConnecting()
					&& informacao.isAvailable()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Expects a geocoding reply with a "results" array and returns the first result's address text
	 * up to its first comma, or "" when nothing could be read.
	 */
	public static String GetEndereco(String URL)  {
		String enderecoCoordenada = "";
		 
	    String JSONStr = GetJSON(URL);
		
	    try {
	       // An empty body from a failed GetJSON makes this constructor throw JSONException, which
	       // is caught, so the method then returns "".
	       JSONObject mainJsonObj = new JSONObject(JSONStr);
	       JSONArray jsonMainNode = mainJsonObj.optJSONArray("results");

		    /******* Process each JSON Node *******/

		    for(int i=0; i < 1; i++) 
		    {
		        /****** Get Object for each JSON node.***********/
		        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
		               // Only index 0 is read, so later results are ignored.
		               enderecoCoordenada=jsonChildNode.optString("formatted_address");
		               // For example "Rua A, 120 - Centro" becomes "Rua A"; an address without a
		               // comma is returned whole.
		               if (enderecoCoordenada.indexOf(",") >= 0)
		               	enderecoCoordenada=enderecoCoordenada.substring(0,enderecoCoordenada.indexOf(","));
		    }
		} catch (JSONException e) {
		       e.printStackTrace();
		}
	    
		return enderecoCoordenada;
	}

	
}//Funcoes

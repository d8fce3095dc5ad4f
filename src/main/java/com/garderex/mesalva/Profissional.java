/*
 * Mutable data holder for one professional as the web service lists it, plus one value the app
 * computes itself. There is no constructor logic and no validation, so any field never set stays
 * null, or 0 for the numeric ones.
 */
package com.garderex.mesalva;

//Profissional de uma categoria, como o web service o devolve
public class Profissional {

	private String nome;
	/**
	 * The three phones are joined by string concatenation on the detail screen, two spaces apart,
	 * so a phone never set appears there as the text null.
	 */
	private String telefone1;
	private String telefone2;
	private String telefone3;
	/**
	 * Coordinates are kept as text and are only turned into doubles by MenuPrincipal when it
	 * measures distance.
	 */
	private String latitude;
	private String longitude;
	private String email;
	private String site;
	private String endereco;
	/**
	 * Kept as an int rather than text, so a missing number shows as 0 in the detail screen's
	 * address line, for example "Rua X, 0 - Bairro".
	 */
	private int numero;
	private String bairro;
	private String cidade;
	private String cep;
	private String horario1;
	private String horario2;
	private String descricaoPerfil;
	/**
	 * Not filled from the service data: MenuPrincipal sets it in kilometres from the last GPS fix,
	 * and it keeps its previous value when there is no fix.
	 */
	private double distancia;

	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public String getTelefone1() { return telefone1; }
	public void setTelefone1(String telefone1) { this.telefone1 = telefone1; }
	public String getTelefone2() { return telefone2; }
	public void setTelefone2(String telefone2) { this.telefone2 = telefone2; }
	public String getTelefone3() { return telefone3; }
	public void setTelefone3(String telefone3) { this.telefone3 = telefone3; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSite() { return site; }
	public void setSite(String site) { this.site = site; }
	public String getEndereco() { return endereco; }
	public void setEndereco(String endereco) { this.endereco = endereco; }
	public int getNumero() { return numero; }
	public void setNumero(int numero) { this.numero = numero; }
	public String getBairro() { return bairro; }
	public void setBairro(String bairro) { this.bairro = bairro; }
	public String getCidade() { return cidade; }
	public void setCidade(String cidade) { this.cidade = cidade; }
	public String getCep() { return cep; }
	public void setCep(String cep) { this.cep = cep; }
	public String getHorario1() { return horario1; }
	public void setHorario1(String horario1) { this.horario1 = horario1; }
	public String getHorario2() { return horario2; }
	public void setHorario2(String horario2) { this.horario2 = horario2; }
	public String getDescricaoPerfil() { return descricaoPerfil; }
	public void setDescricaoPerfil(String descricaoPerfil) { this.descricaoPerfil = descricaoPerfil; }
	public double getDistancia() { return distancia; }
	public void setDistancia(double distancia) { this.distancia = distancia; }
}//Profissional

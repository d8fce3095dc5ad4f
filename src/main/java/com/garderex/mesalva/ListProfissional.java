/*
 * Screen that lists the professionals held in Funcoes.listProfissional, nearest first. Each
 * onStart copies the shared list into fresh Profissional objects, sorts the copy by distance and
 * gives it to ProfissionalListAdapter, which builds one row per entry. A row's phone icon asks for
 * confirmation and then dials that row's first phone number. Tapping the rest of the row stores
 * the Profissional in the static objProfissional and opens TemplateDetalheProfissional.
 * Funcoes.carregarListaProfissionais must have run first, since the copy reads the shared list
 * directly.
 */
package com.garderex.mesalva;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListProfissional extends ListActivity {

	/**
	 * The sorted copy that the adapter displays; rebuilt on every onStart.
	 */
	private List<Profissional> listaProfissional;
	/**
	 * Set to the tapped row's Profissional just before the detail screen starts.
	 */
	public static Profissional objProfissional;
	/**
	 * Shared between a row's phone click and realizarLigacao: the click stores the tagged number
	 * here and the dialog's "Sim" button dials it.
	 */
	private static String telefone1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}//onCreate
	
	@Override
	public void onStart() {
		// Rebuilding in onStart rather than onCreate means returning to this screen picks up a
		// list reloaded in the meantime.
		super.onStart();
		//Carregando activity
		ListarProfissional();
	}//onstart
	
	@Override
	public void onStop() {
		super.onStop();
	}//onstop
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}//onDestroy
	
	@Override
	protected void onListItemClick(ListView l, View v, int posicao, long id) {
		super.onListItemClick(l, v, posicao, id);
		Profissional profissional = listaProfissional.get(posicao);
		}//	onListItemClick

	private void ListarProfissional() {
		//Arraylist que irá conter os dados da Pesquisa
		listaProfissional = listarProfissional();
		//adaptador que ira exibir os dados na tela
		setListAdapter(new ProfissionalListAdapter(this, listaProfissional));
	}//ListarProfissional
	
	/**
	 * Builds a separate copy so sorting never reorders Funcoes.listProfissional; an empty shared
	 * list gives an empty, unsorted result.
	 */
	public List<Profissional> listarProfissional(){
	    List<Profissional> lista = new ArrayList<Profissional> ();
	    
	    // i <= size()-1 is the same bound as i < size(), so an empty list runs no iterations.
	    for(int i=0; i<=Funcoes.listProfissional.size()-1;i++){
		    String nome = Funcoes.listProfissional.get(i).getNome();
	    	String telefone1 = Funcoes.listProfissional.get(i).getTelefone1();
	    	String telefone2 = Funcoes.listProfissional.get(i).getTelefone2();
		    String telefone3 = Funcoes.listProfissional.get(i).getTelefone3();
		    String latitude = Funcoes.listProfissional.get(i).getLatitude();
		    String longitude = Funcoes.listProfissional.get(i).getLongitude();
		    String horario1 = Funcoes.listProfissional.get(i).getHorario1();
		    String horario2 = Funcoes.listProfissional.get(i).getHorario2();
		    String email = Funcoes.listProfissional.get(i).getEmail();
		    String site = Funcoes.listProfissional.get(i).getSite();
		    String endereco = Funcoes.listProfissional.get(i).getEndereco();
		    int numero = Funcoes.listProfissional.get(i).getNumero();
		    String bairro = Funcoes.listProfissional.get(i).getBairro();
		    String cidade = Funcoes.listProfissional.get(i).getCidade();
		    String cep = Funcoes.listProfissional.get(i).getCep();
		    String descricaoPerfil = Funcoes.listProfissional.get(i).getDescricaoPerfil();
		    double distancia = Funcoes.listProfissional.get(i).getDistancia(); 
		    
		    
		    Profissional listaItem = new Profissional();
		    listaItem.setNome(nome);
		    listaItem.setTelefone1(telefone1);
		    listaItem.setTelefone2(telefone2);
		    listaItem.setTelefone3(telefone3);
		    listaItem.setLatitude(latitude);
		    listaItem.setLongitude(longitude);
		    listaItem.setEmail(email);
		    listaItem.setSite(site);
		    listaItem.setEndereco(endereco);
		    listaItem.setNumero(numero);
		    listaItem.setBairro(bairro);
		    listaItem.setCidade(cidade);
		    listaItem.setCep(cep);
		    listaItem.setHorario1(horario1);
		    listaItem.setHorario2(horario2);
		    listaItem.setDescricaoPerfil(descricaoPerfil);
		    // Distance is copied too, since the sort and the row label both read it.
		    listaItem.setDistancia(distancia);
		    
		    lista.add(listaItem);
		
	    }//for

	    sort(lista);
	    
	    return lista;
	}//listarProfissional

	public void sort(List<Profissional> lista){
		// Orders by ascending distance; equal distances compare as 0, and a NaN distance also
		// falls through to 0.
		Collections.sort(lista,new Comparator<Profissional>(){

		 @Override
		 public int compare(Profissional o1,Profissional o2){return o1.getDistancia()>o2.getDistancia()?	1:o1.getDistancia()<o2.getDistancia()?	-1:o1.getDistancia()==o2.getDistancia()?	0:0;}});
	}
	
	//Método responsável por chamar o Intent para detalhe do profissional
	public void chamarDetalheProfissional(){
		//Tem que passar a activity que irá ser chamada
		Intent telaIntent = new Intent(ListProfissional.this, TemplateDetalheProfissional.class);
		// CLEAR_TOP makes an existing detail screen in this task come to the front with the
		// activities above it removed, instead of stacking a second copy.
		telaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(telaIntent);
	}//chamarDetalheProfissional

	
	//Classe responsável por conter os elementos visuais da lista
	public class ProfissionalListAdapter extends BaseAdapter{

		//contexto da ListActivity para passar como referencia na criação dos elementos
		private Context context;
		/**
		 * Holds the same list object as listaProfissional, not a copy.
		 */
		private List<Profissional> lista;
		

		public ProfissionalListAdapter(Context context, List<Profissional> lista) {
			try {
				
				this.context = context;
				this.lista = lista;

			} catch (Exception e) {
			}// try catch
		}// construtor

		@Override
		public int getCount() {
			return lista.size();
		}//getCount

		@Override
		public Object getItem(int position) {
			return lista.get(position);
		}//getItem

		@Override
		public long getItemId(int position) {
			return position;
		}//getItemId
		
		/**
		 * Reads the static telefone1, so it dials whatever number the most recent phone-icon click
		 * stored.
		 */
		public void realizarLigacao(){
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// Only parentheses and outer spaces are stripped, so "(51) 3333-4444" becomes "tel:51
			// 3333-4444".
			callIntent.setData(Uri.parse("tel:"+telefone1.replace("(", "").replace(")", "").trim()));
			startActivity(callIntent);
		}//realizarLigacao()
		
		public void chamarDetalhe(){
			chamarDetalheProfissional();
		}//chamarDetalhe
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
				Profissional profissional = lista.get(position);
				//Adicionando o layout do item pela classe LayoutInflater -> conteúdo da lista de profissionais
		        LayoutInflater layout = (LayoutInflater) context.getSystemService
		        						(Context.LAYOUT_INFLATER_SERVICE);
		        // Inflates a new row on every call, so the tags and listeners set below belong to
		        // this row alone.
		        convertView=layout.inflate(R.layout.activity_listprofissional, null);
		        
		        TextView txtDescricao = (TextView) convertView.findViewById(R.id.txtDescricao);
		        txtDescricao.setText(profissional.getNome());
		        
		        TextView txtDistancia = (TextView) convertView.findViewById(R.id.txtDistancia);
		        // Two decimals with the default locale's separator, so 3.456 shows as 3.46 km or
		        // 3,46 km.
		        txtDistancia.setText(String.format("%.2f", profissional.getDistancia()) + " km");
		        
		        ImageView imgFone = (ImageView) convertView.findViewById(R.id.imgTelefone);
		        String tag = profissional.getTelefone1();
		        // The number travels with the view as its tag, so the click handler doesn't need
		        // the row's position.
		        imgFone.setTag(tag);
		        View.OnClickListener o = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Stored in the static field before the dialog opens, because the dialog's
						// listener has no access to this view.
						telefone1 = v.getTag().toString();
						AlertDialog.Builder alert = new AlertDialog.Builder(ListProfissional.this);
						alert.setTitle("Atenção");
						alert.setMessage("Deseja realizar uma ligação para este profissional?");
						alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								realizarLigacao();
							}//onClick
						});//setPositiveButton
						alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int whichButton) {
								  //Cancelar...
							  }//onClick
						});//setNegativeButton
						alert.show();
					}
				};//OnClickListener
		        
		        imgFone.setOnClickListener(o);
		        
		        LinearLayout imgProfissional = (LinearLayout) convertView.findViewById(R.id.linearclick);
		        imgProfissional.setTag(profissional);
		        
		        View.OnClickListener ocl = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag set above is the row's Profissional itself, so the detail screen
						// gets the entry that was tapped.
						objProfissional = (Profissional) v.getTag();
						chamarDetalhe();
					}
				};//OnClickListener
		        imgProfissional.setOnClickListener(ocl);
		        
				return convertView;
		}//getView
		}//ProfissionalListAdapter
}//ListProfissional

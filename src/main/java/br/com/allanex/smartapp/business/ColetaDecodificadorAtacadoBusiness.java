/*
 * Stores ColetaDecodificadorAtacado records through a ColetaDecodificadorAtacadoDataAccess and
 * checks a vehicle code against them. ValidaInsert requires a nonzero id and eight non-empty
 * string fields, but Insert and Update forward directly without calling it.
 * ConfrontaModeloComDecodificador loads the records of one collection labelled 'Veículo'. It
 * returns true when the given code contains the DescricaoCorretaVin of any of them.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaDecodificadorAtacadoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaDecodificadorAtacado;

import java.util.ArrayList;
import java.util.List;

public class ColetaDecodificadorAtacadoBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaDecodificadorAtacadoDataAccess coletadecodificadoratacadoDa;
	
	//Construtor
	public ColetaDecodificadorAtacadoBusiness(Context context){
		// The data-access object created here serves every CRUD method and the comparison query.
		this.coletadecodificadoratacadoDa = new ColetaDecodificadorAtacadoDataAccess(context);
	}

	public ColetaDecodificadorAtacadoBusiness(DBHelper db, boolean inT){
		// Takes an existing DBHelper and the inT flag instead of a Context.
		this.coletadecodificadoratacadoDa = new ColetaDecodificadorAtacadoDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// A non-ColetaDecodificadorAtacado argument throws ClassCastException.
		ColetaDecodificadorAtacado coletadecodificadoratacado = (ColetaDecodificadorAtacado) obj;
		// The numeric id is checked first, then the strings in the order below. The first empty
		// one names the exception.
		if (coletadecodificadoratacado.getColetaDecodificadorAtacadoId() == 0)
		{
			throw new RuntimeException("ColetaDecodificadorAtacadoId não informado");
		}
		// From here on each check calls length(), so a null field throws NullPointerException
		// instead of the message.
		if (coletadecodificadoratacado.getColetaId().length() == 0)
		{
			throw new RuntimeException("ColetaId não informado");
		}
		if (coletadecodificadoratacado.getDescricaoCorretaVin().length() == 0)
		{
			throw new RuntimeException("DescricaoCorretaVin não informado");
		}
		if (coletadecodificadoratacado.getDescricaoErro().length() == 0)
		{
			throw new RuntimeException("DescricaoErro não informado");
		}
		if (coletadecodificadoratacado.getDescricaoFornecida().length() == 0)
		{
			throw new RuntimeException("DescricaoFornecida não informado");
		}
		if (coletadecodificadoratacado.getEhErro().length() == 0)
		{
			throw new RuntimeException("EhErro não informado");
		}
		if (coletadecodificadoratacado.getPosicoesRotulo().length() == 0)
		{
			throw new RuntimeException("PosicoesRotulo não informado");
		}
		if (coletadecodificadoratacado.getPossibilidade().length() == 0)
		{
			throw new RuntimeException("Possibilidade não informado");
		}
		if (coletadecodificadoratacado.getRotulo().length() == 0)
		{
			throw new RuntimeException("Rotulo não informado");
		}
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Forwards without validation and returns the data layer's long.
		return this.coletadecodificadoratacadoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String where) {
		return this.coletadecodificadoratacadoDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletadecodificadoratacadoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletadecodificadoratacadoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletadecodificadoratacadoDa.GetList(where, orderBy);
	}
	
	
	/**
	 * realizar a verificação da coluna rotulo e a descricaocorreta 
	 * @param pCodVin Código do Veiculo
	 * @param pColetaId Coleta
	 * @return Boolean
	 */
	public boolean ConfrontaModeloComDecodificador(String pCodVin, Integer pColetaId){
		
		// 1.Obter os registros
		//Verificar se o codigo do modelo esta contido
		boolean vResultActual = false;
		//Obter dados
		ArrayList<ColetaDecodificadorAtacado> vListDecodificadoDados =
				new ArrayList<ColetaDecodificadorAtacado>();
		
		// The filter is built by concatenation. For pColetaId 7 it becomes "ColetaId=7 and
		// Rotulo='Veículo'", and a null pColetaId yields "ColetaId=null". The empty orderBy leaves
		// the order to the data layer.
		String whereString = "ColetaId=" + pColetaId + " and Rotulo='Veículo'";
		// The cast needs GetList to return an ArrayList, otherwise a ClassCastException is thrown.
		// The empty list created above is replaced here.
		vListDecodificadoDados = (ArrayList<ColetaDecodificadorAtacado>) this.coletadecodificadoratacadoDa.GetList(whereString,"");
		// 2. Confrontar o codigo  com todos registros.
		
		for(ColetaDecodificadorAtacado vRegistroDecoder : vListDecodificadoDados ){	
			// The loop does not stop at the first match; any single hit sets the result. For
			// pCodVin "ABC123XYZ", an entry "123" matches. An empty DescricaoCorretaVin matches
			// every code. A null pCodVin throws NullPointerException once any record exists.
			if(pCodVin.contains(vRegistroDecoder.getDescricaoCorretaVin()))
				vResultActual = true;
		}
		
		// No records, or no match, gives false.
		return vResultActual;
	}

}

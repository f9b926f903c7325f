/*
 * Checks and stores Critica records through a CriticaDataAccess and also exposes two
 * database-level operations of that object. Insert runs ValidaInsert first, which requires all
 * eight text fields, from ColetaID to NomeModulo, to be non-empty. createDataBase and execSqlFree
 * forward directly to the data-access object without checks.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.CriticaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Critica;

import java.util.List;

public class CriticaBusiness extends ProviderBusiness {
	
	CriticaDataAccess criticaDa;
	
	public CriticaBusiness(Context context){
		criticaDa = new CriticaDataAccess(context);
	}

	public CriticaBusiness(DBHelper context,  boolean Juncao){
		criticaDa = new CriticaDataAccess(context, Juncao);
	}

	@Override
	public void ValidaInsert(Object obj){
		Critica critica = (Critica) obj;

		// Eight string checks run in order and the first empty field names the exception. For
		// example, an empty CampoNome with every earlier field filled reports CampoNome. A null
		// value throws NullPointerException instead.
		if (critica.getColetaID().length() == 0){
			throw new RuntimeException("ColetaID não informado");
		}
		if (critica.getColetaIDAllanex().length() == 0){
			throw new RuntimeException("ColetaIDAllanex não informado");
		}
		if (critica.getCriticaID().length() == 0){
			throw new RuntimeException("CriticaID não informado");
		}
		if (critica.getCampoDescricao().length() == 0){
			throw new RuntimeException("CampoDescricao não informado");
		}
		if (critica.getCampoNome().length() == 0){
			throw new RuntimeException("CampoNome não informado");
		}
		if (critica.getModuloID().length() == 0){
			throw new RuntimeException("ModuloID não informado");
		}
		if (critica.getModuloCampoID().length() == 0){
			throw new RuntimeException("ModuloCampoID não informado");
		}
		if (critica.getNomeModulo().length() == 0){
			throw new RuntimeException("NomeModulo não informado");
		}
 
  
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		ValidaInsert(obj);
		return criticaDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		ValidaUpdate(obj);
		return criticaDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		criticaDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return criticaDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return criticaDa.GetList(whereClausure, ordenation);
	}


    /**
     * Returns the boolean reported by CriticaDataAccess.createDataBase unchanged.
     */
    public boolean createDataBase() {
        return criticaDa.createDataBase();
    }

    /**
     * The command text goes to the data-access object exactly as given; this class adds no checks
     * before it runs.
     */
    public void execSqlFree(String comandoSqlUpdate) {
        criticaDa.execSqlFree(comandoSqlUpdate);
	}

}

/*
 * Forwards ColetaProponente persistence to a ColetaProponenteDataAccess and defines the insert
 * rules for the record. ValidaInsert requires thirteen text fields, covering the ids, name,
 * address, phone, CPF and email, to be non-empty. It throws a RuntimeException naming the first
 * empty field. Insert and Update do not call it, so callers must validate before inserting if they
 * want the checks.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaProponenteDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaProponente;

import java.util.List;

public class ColetaProponenteBusiness extends ProviderBusiness {

	
	ColetaProponenteDataAccess coletaproponenteDa;
	
	public ColetaProponenteBusiness(Context pContext) {
		
		coletaproponenteDa = new ColetaProponenteDataAccess(pContext);
	}

	public ColetaProponenteBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletaproponenteDa = new ColetaProponenteDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaProponente coletaproponente = (ColetaProponente) obj;
		
		// Every check uses length() == 0, so a single space passes while an empty string fails. A
		// null field throws NullPointerException instead of the message.
		if (coletaproponente.getColetaProponenteID().length() == 0) 
			throw new RuntimeException("ColetaProponenteID não informado");
		
		
		if (coletaproponente.getColetaID().length() == 0) 
			throw new RuntimeException("ColetaID não informado");
		
		
		
		if (coletaproponente.getNome().length() == 0) 
			throw new RuntimeException("Nome não informado");
		
		
		
		if (coletaproponente.getCEP().length() == 0) 
			throw new RuntimeException("CEP não informado");
		
		
		
		if (coletaproponente.getEndereco().length() == 0) 
			throw new RuntimeException("Endereco não informado");
		
		
		
		if (coletaproponente.getEnderecoNumero().length() == 0) 
			throw new RuntimeException("EnderecoNumero não informado");
		
		
		
		// Complemento is required as well, so an address without a complement must still carry
		// some non-empty text to pass.
		if (coletaproponente.getComplemento().length() == 0) 
			throw new RuntimeException("Complemento não informado");
		
		
		
		if (coletaproponente.getBairro().length() == 0) 
			throw new RuntimeException("Bairro não informado");
		
		
		
		if (coletaproponente.getCidade().length() == 0) 
			throw new RuntimeException("Cidade não informado");
		
		
		
		if (coletaproponente.getUF().length() == 0) 
			throw new RuntimeException("UF não informado");
		
		
		
		if (coletaproponente.getTelefone().length() == 0) 
			throw new RuntimeException("Telefone não informado");
		
		
		
		// Only presence is checked here; the formats of CPF, CEP, UF and Email are not validated.
		if (coletaproponente.getCPF().length() == 0) 
			throw new RuntimeException("CPF não informado");
		
		
		
		if (coletaproponente.getEmail().length() == 0) 
			throw new RuntimeException("Email não informado");
		
		
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		// Stores the object as given, without calling ValidaInsert.
		return coletaproponenteDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		return coletaproponenteDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		coletaproponenteDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletaproponenteDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletaproponenteDa.GetList(filter, orderBy);
	}
	
	
	
}

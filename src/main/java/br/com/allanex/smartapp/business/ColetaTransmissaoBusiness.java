/*
 * Manages the transmission records of collections through ColetaTransmissaoDataAccess. It also
 * builds the inspector-specific listings of failed inspections and of inspections sent
 * successfully. Those two listings read VISTORIADOR_ID from PreferenceHelper and filter on it, so
 * they need the Context stored by the first constructor. The other list methods forward
 * caller-built criteria and ordering unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.dataaccess.ColetaTransmissaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Status;

import java.util.List;

public class ColetaTransmissaoBusiness extends ProviderBusiness{

  ColetaTransmissaoDataAccess coletatransmissaoDa;
  /**
   * Set only by the Context constructor. The DBHelper constructor leaves it null, and null is then
   * what the preference-based listings pass to PreferenceHelper.
   */
  Context context;

  public ColetaTransmissaoBusiness(Context context) {
		coletatransmissaoDa = new ColetaTransmissaoDataAccess(context);
		this.context = context;
	}

  public ColetaTransmissaoBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletatransmissaoDa = new ColetaTransmissaoDataAccess(dbHelper, autoCommit);
	}

  /**
   * Fails on the first zero or empty field, with a RuntimeException naming it.
   */
  public void ValidaInsert(Object coletatransmissao) {
		br.com.allanex.smartapp.entities.ColetaTransmissao coletatransmissaoEntity = (br.com.allanex.smartapp.entities.ColetaTransmissao)coletatransmissao;
		if (coletatransmissaoEntity.getColetaID() == 0) throw new RuntimeException("ColetaID não informado");
		if (coletatransmissaoEntity.getNrSolicitacao() == 0) throw new RuntimeException("NrSolicitacao não informado");
		if (coletatransmissaoEntity.getTipoTransmissao().length() == 0) throw new RuntimeException("TipoTransmissao não informado");
		if (coletatransmissaoEntity.getStatus().length() == 0) throw new RuntimeException("Status não informado");
		if (coletatransmissaoEntity.getData().length() == 0) throw new RuntimeException("Data não informado");
		// Tentativas is compared with 0 like the ids, so a record with an attempt count of 0 is
		// rejected.
		if (coletatransmissaoEntity.getTentativas() == 0) throw new RuntimeException("Tentativas não informado");
	}

	public void ValidaUpdate(Object coletatransmissao) {
	}

  public long Insert(Object coletatransmissao) {
	  return coletatransmissaoDa.Insert(coletatransmissao);
  }
  public long Update(Object coletatransmissao,String Criterio) {
	  return coletatransmissaoDa.Update(coletatransmissao,Criterio);
  }
  public void Delete(String Criterio) {
	  coletatransmissaoDa.Delete(Criterio);
  }
  public Object GetById(String Criterio) {
    return coletatransmissaoDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletatransmissaoDa.GetList(Criterio, Orderby);
  }
  
  public List<?> GetListVistoriasFrustradas() {
	  PreferenceHelper prefHelper = new PreferenceHelper(context);
	  // The preference value is cast to Integer and unboxed, so a value stored as another type
	  // throws ClassCastException.
	  int vistoriadorId = (Integer) prefHelper.getPref("VISTORIADOR_ID");
	  // For inspector 7 this yields "(CT.TipoTransmissao='FR') AND CT.VistoriadorID=7"; the CT
	  // alias must match the query that GetFrustradas runs.
	  String criterio= "(CT.TipoTransmissao='FR') AND CT.VistoriadorID="+vistoriadorId;
	  // The ordering is passed as a complete clause that includes the Order By keyword, with the
	  // newest Data first.
	  String orderBy = " Order By CT.Data DESC";
	  return coletatransmissaoDa.GetFrustradas(criterio, orderBy);
  } 
  
  public List<?> GetList2(String Criterio, String Orderby) {
	  return coletatransmissaoDa.GetList2(Criterio, Orderby);
  }
  
  public List<?> GetListVistoriasPendentes(String Criterio, String Orderby){
	  return coletatransmissaoDa.GetListVistoriasPendentes(Criterio, Orderby);
  }
  
  public List<?> GetListVistoriasTransmitidasComSucesso(){
	  PreferenceHelper prefHelper = new PreferenceHelper(context);
	  int vistoriadorId = (Integer) prefHelper.getPref("VISTORIADOR_ID");
	  // Reuses the pending-list query but keeps only rows with no pending photos and status
	  // Status.COLETA_TRANSMISSAO_OK for this inspector. It orders by the DataRealizacao of the C
	  // alias, newest first.
	  String criterio= "QtdFotosPendentes = 0 AND CT.Status ='"+Status.COLETA_TRANSMISSAO_OK+"' AND CT.VistoriadorID="+vistoriadorId;
	  String orderBy = " Order By C.DataRealizacao DESC";
	  return coletatransmissaoDa.GetListVistoriasPendentes(criterio, orderBy);
  }
  
  public void execSqlFree(String sql){
	  coletatransmissaoDa.execSqlFree(sql);
  }


}

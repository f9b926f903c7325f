/*
 * Finds or registers the hardware record for the running device, and forwards plain CRUD calls to
 * a ColetaInformacoesHardwareDataAccess created in the constructor. verificarMudancaDeHardware
 * reads device data through DeviceUtils and looks up stored rows whose EMEI matches. It then
 * either returns the first match or builds and inserts a new record; a failed insert writes a Logs
 * row through LogsBusiness and yields an empty record. ValidaInsert rejects records with empty
 * text fields, but neither Insert nor Update calls it, so callers must.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smartapp.dataaccess.ColetaInformacoesHardwareDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.Usuarios;

import java.util.List;

public class ColetaInformacoesHardwareBusiness  extends ProviderBusiness {

	
	/**
	 * Insert, Update, Delete, GetById and GetList all delegate to this object; both constructors
	 * set it.
	 */
	ColetaInformacoesHardwareDataAccess coletainformacoeshardwareDa;
	/**
	 * Only the Context constructor sets this. verificarMudancaDeHardware needs it for DeviceUtils,
	 * the new business instances and logging, so an object built from a DBHelper leaves it null.
	 */
	private Context context;
	
	public ColetaInformacoesHardwareBusiness(Context pContext) {
		context = pContext;
		coletainformacoeshardwareDa = new ColetaInformacoesHardwareDataAccess(pContext);
	}

	public ColetaInformacoesHardwareBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletainformacoeshardwareDa = new ColetaInformacoesHardwareDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaInformacoesHardware coletainformacoeshardware = (ColetaInformacoesHardware) obj;
		
		// Each check calls length(), so a null field throws NullPointerException instead of this
		// message. Only these six text fields are required; the memory sizes and the serial are
		// not checked.
		if (coletainformacoeshardware.getNomeDispositivo().length() == 0) 
			throw new RuntimeException("NomeDispositivo não informado");
		
		
		if (coletainformacoeshardware.getVersaoSDK().length() == 0) 
			throw new RuntimeException("VersaoSDK não informado");
		
		
		
		if (coletainformacoeshardware.getMarca().length() == 0) 
			throw new RuntimeException("Marca não informado");
		
		
		
		if (coletainformacoeshardware.getModelo().length() == 0) 
			throw new RuntimeException("Modelo não informado");
		
		
		if (coletainformacoeshardware.getEMEI().length() == 0) 
			throw new RuntimeException("EMEI não informado");
		
		
		if (coletainformacoeshardware.getOperadora().length() == 0) 
			throw new RuntimeException("Operadora não informado");
		
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		return coletainformacoeshardwareDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		return coletainformacoeshardwareDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		coletainformacoeshardwareDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletainformacoeshardwareDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletainformacoeshardwareDa.GetList(filter, orderBy);
	}
	
	// Returns the stored hardware record for this device's EMEI, registering it first if none exists
	public ColetaInformacoesHardware verificarMudancaDeHardware(){

		// Starts empty, then is replaced by the stored match or filled from the device before it
		// is returned.
		ColetaInformacoesHardware coletainformacoeshardware = new ColetaInformacoesHardware();
		ColetaInformacoesHardwareBusiness colHardwareBusinessNovo;
		
    	DeviceUtils deviceUtils = new DeviceUtils(context);
    	
	    String model = DeviceUtils.getDeviceName();
	    String emei = deviceUtils.getDeviceEMEI();
	
	    // The EMEI goes between single quotes straight into the SQL filter text, and the results
	    // come back ordered by NomeDispositivo.
	    String filter = "EMEI='"+emei+"'";
		colHardwareBusinessNovo = new ColetaInformacoesHardwareBusiness(context);
    	List<ColetaInformacoesHardware> colHardware = colHardwareBusinessNovo.GetList(filter, "NomeDispositivo");
    	
    	// No stored row exists for this EMEI, so the full hardware profile is gathered and
    	// inserted.
    	if(colHardware.size()==0){

		    String sdkVersion = deviceUtils.getDeviceSDKVersion();
		    String brand = deviceUtils.getDeviceBrand();
		    String deviceModel = deviceUtils.getDeviceModel();
		    String networkName = deviceUtils.getDeviceCarrierName();
		    int memoriaDisponivel = deviceUtils.getAvaliableMemory();
		    int memoriaUtilizada = deviceUtils.getBusyMemory();
		    int espacoDisponivel = deviceUtils.getDeviceExternalUsableSpace();
		    int espacoUtilizado = deviceUtils.getDeviceExternalFreeSpace();
		    String serial = deviceUtils.getDeviceSerial();
		    
		    coletainformacoeshardware.setEMEI(emei);
		    coletainformacoeshardware.setNomeDispositivo(model);
		    coletainformacoeshardware.setModelo(deviceModel);
		    coletainformacoeshardware.setMarca(brand);
		    coletainformacoeshardware.setOperadora(networkName);
		    coletainformacoeshardware.setVersaoSDK(sdkVersion);
		    // Total internal memory is the sum of available and busy memory: 1200 available and
		    // 800 busy store 2000 as the total and 1200 as the free amount.
		    coletainformacoeshardware.setTamanhoMemoriaInterna(memoriaDisponivel + memoriaUtilizada);
		    coletainformacoeshardware.setTamanhoMemoriaInternaLivre(memoriaDisponivel);
		    coletainformacoeshardware.setTamanhoMemoriaExterna(espacoDisponivel);
		    coletainformacoeshardware.setTamanhoMemoriaExternaLivre(espacoUtilizado);
		    // Every newly registered record gets the string "1" in this flag.
		    coletainformacoeshardware.setEnviarInformacoes("1");
		    coletainformacoeshardware.setNumeroSerie(serial);
		    
		    // The insert goes through a fresh instance without ValidaInsert, so empty device
		    // values are stored as read.
		    long ret = new ColetaInformacoesHardwareBusiness(context).Insert(coletainformacoeshardware);
				
		    
            // A result of -1 is treated as a failed insert.
            if(ret == -1){
            	
    	    	// On a failed insert the caller gets a blank record instead of the half-filled
    	    	// one.
    	    	coletainformacoeshardware = new ColetaInformacoesHardware();

	            LogsBusiness logsBusinessNovo = new LogsBusiness(context); 
	            Logs logs = new Logs();
	            // The log carries no collection id, request number or description, so only the
	            // timestamp and the current user identify it.
	            logs.setColetaID(0);
	            logs.setDescricao("");
	            // The date as dd/MM/yy and the 24-hour time as HH:mm:ss are joined by a single
	            // space.
	            logs.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
	            logs.setNrSolicitacao("");
	            logs.setUsuario(Usuarios._Usuario);
	            logsBusinessNovo.Insert(logs);		                		                	    											
            }					    
    	
    	}else{
    	
    		// When there are one or more matches, the first row in NomeDispositivo order is
    		// returned and nothing is inserted or updated.
    		coletainformacoeshardware = colHardware.get(0);
    	}

		return coletainformacoeshardware;
	}
	
}

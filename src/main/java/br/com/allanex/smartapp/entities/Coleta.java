/*
 * Holds the data of one coleta as private fields. Each field has a getter and a setter that store
 * and return the value unchanged, with no validation and no derived values. The dates and the four
 * coordinates are kept as Strings, so any text is accepted. ParceiroId, NaturezaSinistroId and
 * PatioId are declared after the static colunas array; their position does not change how
 * instances are built.
 */
package br.com.allanex.smartapp.entities;

/**
 * Holds one coleta. ColetaID and ColetaIDAllanex are Strings while the other ids are ints. Unset
 * ints read 0 and unset Strings read null.
 */
public class Coleta {

	private String ColetaID;
	private String ColetaIDAllanex;
	private int ClienteID;
	private int ProdutoID;
	private int SituacaoID;
	private int FinalidadeID;
	private int ColetaOrigemID;
	private int EmpresaID;
	private int Seguimento;
	private int PostoID;
	private int VistoriadorID;
	private String NrColeta;
	/**
	 * DataCadastro, DataRealizacao and DataRealizacaoFinal are Strings that are never parsed here.
	 * An empty or malformed value is stored and returned exactly as given.
	 */
	private String DataCadastro;
	private String DataRealizacao;
	private String DataRealizacaoFinal;
	private int VistoriaDomicilio;
	/**
	 * TotalKMDomicilio is an int, so it holds whole numbers only. A fractional amount has to be
	 * rounded or truncated before setTotalKMDomicilio is called.
	 */
	private int TotalKMDomicilio;
	private String LoginInclusao;
	
	public int getSeguimento() {
		return Seguimento;
	}

	public void setSeguimento(int seguimento) {
		Seguimento = seguimento;
	}

	public int getColetaSemSolicitacao() {
		return ColetaSemSolicitacao;
	}

	public void setColetaSemSolicitacao(int coletaSemSolicitacao) {
		ColetaSemSolicitacao = coletaSemSolicitacao;
	}

	public String getDataRealizacaoFinal() {
		return DataRealizacaoFinal;
	}

	public void setDataRealizacaoFinal(String dataRealizacaoFinal) {
		DataRealizacaoFinal = dataRealizacaoFinal;
	}

	/**
	 * ColetaSemSolicitacao is declared after its accessors, which Java allows. It is an int with
	 * no range check.
	 */
	private int ColetaSemSolicitacao;
	
	/**
	 * The coordinates are Strings rather than numbers, so a caller that needs arithmetic must
	 * parse them first. Each reads null until it is set.
	 */
	private String LatInicio;
	private String LatFim;
	private String LongInicio;
	private String LongFim;
	/**
	 * SinistroNaturezaId and the NaturezaSinistroId declared further down are two distinct ints
	 * with separate accessors. Setting one leaves the other unchanged, and each has its own entry
	 * in colunas.
	 */
	private int SinistroNaturezaId;

	public int getSinistroNaturezaId() {
		return SinistroNaturezaId;
	}

	public void setSinistroNaturezaId(int sinistroNaturezaId) {
		SinistroNaturezaId = sinistroNaturezaId;
	}

	public String getColetaID() {
		return ColetaID;
	}
	
	/**
	 * The value is stored as given, so null or an empty String is accepted, and getColetaID
	 * returns that same reference.
	 */
	public void setColetaID(String coletaID) {	
			ColetaID = coletaID;
	}
	
	public String getColetaIDAllanex() {
		return ColetaIDAllanex;
	}

	/**
	 * ColetaIDAllanex is independent of ColetaID; setting one never changes the other.
	 */
	public void setColetaIDAllanex(String coletaIDAllanex) {	
			ColetaIDAllanex = coletaIDAllanex;
	}
	
	public int getClienteID() {
		return ClienteID;
	}

	public void setClienteID(int clienteID) {
		ClienteID = clienteID;
	}

	public int getProdutoID() {
		return ProdutoID;
	}

	public void setProdutoID(int produtoID) {
		ProdutoID = produtoID;
	}

	public int getSituacaoID() {
		return SituacaoID;
	}

	public void setSituacaoID(int situacaoID) {
		SituacaoID = situacaoID;
	}

	public int getFinalidadeID() {
		return FinalidadeID;
	}

	public void setFinalidadeID(int finalidadeID) {
		FinalidadeID = finalidadeID;
	}

	public int getColetaOrigemID() {
		return ColetaOrigemID;
	}

	public void setColetaOrigemID(int coletaOrigemID) {
		ColetaOrigemID = coletaOrigemID;
	}

	public int getEmpresaID() {
		return EmpresaID;
	}

	public void setEmpresaID(int empresaID) {
		EmpresaID = empresaID;
	}
	
	public int getPostoID() {
		return PostoID;
	}

	public void setPostoID(int postoID) {
		PostoID = postoID;
	}

	public int getVistoriadorID() {
		return VistoriadorID;
	}

	public void setVistoriadorID(int vistoriadorID) {
		VistoriadorID = vistoriadorID;
	}

	public String getNrColeta() {
		return NrColeta;
	}

	public void setNrColeta(String nrColeta) {
		NrColeta = nrColeta;
	}

	public String getDataCadastro() {
		return DataCadastro;
	}

	public void setDataCadastro(String dataCadastro) {
		DataCadastro = dataCadastro;
	}
	
	public String getDataRealizacao() {
		return DataRealizacao;
	}

	public void setDataRealizacao(String dataRealizacao) {
		DataRealizacao = dataRealizacao;
	}

	public int getVistoriaDomicilio() {
		return VistoriaDomicilio;
	}

	public void setVistoriaDomicilio(int vistoriaDomicilio) {
		VistoriaDomicilio = vistoriaDomicilio;
	}

	public int getTotalKMDomicilio() {
		return TotalKMDomicilio;
	}

	public void setTotalKMDomicilio(int totalKMDomicilio) {
		TotalKMDomicilio = totalKMDomicilio;
	}

	public String getLoginInclusao() {
		return LoginInclusao;
	}

	public void setLoginInclusao(String loginInclusao) {
		LoginInclusao = loginInclusao;
	}

	public String getLatInicio() {
		return LatInicio;
	}

	public void setLatInicio(String latInicio) {
		LatInicio = latInicio;
	}

	public String getLatFim() {
		return LatFim;
	}

	public void setLatFim(String latFim) {
		LatFim = latFim;
	}

	public String getLongInicio() {
		return LongInicio;
	}

	public void setLongInicio(String longInicio) {
		LongInicio = longInicio;
	}

	public String getLongFim() {
		return LongFim;
	}

	public void setLongFim(String longFim) {
		LongFim = longFim;
	}

	/**
	 * The order here differs from field declaration order: ColetaIDAllanex comes sixteenth, and
	 * Seguimento has no entry. The array is public, static and not final, so a change made through
	 * it is seen by every caller.
	 */
	public static String[] colunas = new String[] { "ColetaID", "ClienteID", "ProdutoID", "SituacaoID", "FinalidadeID", 
			"ColetaOrigemID", "EmpresaID", "PostoID", "VistoriadorID", "NrColeta", "DataCadastro", "DataRealizacao", 
			"VistoriaDomicilio", "TotalKMDomicilio", "LoginInclusao", "ColetaIDAllanex", "DataRealizacaoFinal", "ColetaSemSolicitacao", "LatInicio", "LatFim",
			"LongInicio", "LongFim", "TipoBackoffice", "ParceiroId", "SinistroNaturezaId","PatioId", "NaturezaSinistroId" };
	

	/**
	 * ParceiroId, NaturezaSinistroId and PatioId come after colunas. As instance fields they still
	 * start at 0 in every new instance, whatever their position in the class.
	 */
	private int ParceiroId;
	
	public int getParceiroId() {
		return ParceiroId;
	}

	public void setParceiroId(int parceiroId) {
		ParceiroId = parceiroId;
	}
	private int NaturezaSinistroId;

	public int getNaturezaSinistroId() {
		return NaturezaSinistroId;
	}

	public void setNaturezaSinistroId(int naturezaSinistroId) {
		NaturezaSinistroId = naturezaSinistroId;
	}
	/**
	 * In colunas, PatioId sits between SinistroNaturezaId and NaturezaSinistroId. That differs
	 * from the order the three fields are declared here: ParceiroId, then NaturezaSinistroId, then
	 * PatioId.
	 */
	private int PatioId;

	public int getPatioId() {
		return PatioId;
	}

	public void setPatioId(int patioId) {
		PatioId = patioId;
	}
}

/*
 * Holds one record of 62 values as private fields, with one getter and one setter for each, and
 * publishes the field names as a static string array. No method validates, converts or combines
 * values. Each setter stores its argument unchanged and each getter returns it, so the object
 * holds whatever the last setter call left. Most String fields start as empty strings, a few
 * object fields start as null, and int fields start at 0 except Alocada, which starts at 1. No
 * call order is required.
 */
package br.com.allanex.smartapp.entities;

public class MarcacaoVP {

	/**
	 * Boxed and with no initializer, so it reads null until set; unboxing the result of
	 * getFinalidadeid into an int before a set would throw NullPointerException.
	 */
	private Integer Finalidadeid;

	/**
	 * A primitive long, so an unset record reports 0 rather than null, and setNrSolicitacao takes
	 * a long and cannot store null.
	 */
	private long NrSolicitacao;

	/**
	 * String fields initialised to "" make getters return an empty string, not null, on a fresh
	 * object; a setter called with null still replaces that default with null.
	 */
	private String DataInclusaoRegistro = "";

	private String situacao = "";

	private String status = "";

	/**
	 * Explicitly null, which is the same as the implicit default for an Integer field; code
	 * reading getEmpresaRealizou must allow for null until a value is set.
	 */
	private Integer EmpresaRealizou = null;

	private String nrlogin = "";

	private String NrSolicitacaoCia = "";

	private String NrVistoriaNaSeguradora = "";

	/**
	 * No initializer, so null until setNsuSeguradora runs.
	 */
	private Integer NsuSeguradora;

	private String NomeFantasiaSeguradora = "";

	private String datadesejada = "";

	/**
	 * One of the few String fields without an initializer: it reads null, not "", on a new object,
	 * so string methods called on getTpHrMarcacao need a null check.
	 */
	private String TpHrMarcacao;

	private String Compl_Agendamento = "";

	private String CepProponente = "";
	private String EndProponente = "";
	private String Nr_Endereco = "";
	private String Compl_Endereco = "";

	private String BaiProponente = "";
	private String CidProponente = "";
	private String UfProponente = "";
	private String RefEndereco = "";
	private String NmContato = "";
	private String NrSusCorrretora = "";

	private String CorretorCodigoCia = "";

	private String Corretora = "";

	/**
	 * Like TpHrMarcacao, starts as null rather than as an empty string.
	 */
	private String cdFilial;

	private String Finalidade = "";
	private String NrPropostaEndosso = "";

	private String cCusto = "";

	private String cdAgencia = "";

	private String dsAgencia = "";

	private String NmSolicitante = "";

	private String EmSolicitante = "";

	private String FnSolicitante = "";

	private String NmProponente = "";

	private String CpfCgcProponente = "";

	private String RG_Proponente = "";

	private String FoneComProponente = "";

	private String RamProponente = "";

	private String TelProponente = "";

	private String FoneCelProponente = "";

	private String AnoFabricacao = "";

	private String AnoModelo = "";

	private String DsVeiculo = "";

	private String Fabricante = "";

	private String CorVeiculo = "";

	private String Placa = "";

	private String Chassi = "";

	private String Observacao = "";

	private String PlacaUf = "";

	private String NomeFantasiaParceiro = "";

	private String DescricaoSinistro = "";

	/**
	 * ParceiroId, SinitroNaturezaId and Sequencia are primitive ints that start at 0 and cannot
	 * hold null.
	 */
	private int ParceiroId;

	/**
	 * The only int field given a non-zero start value: a new object reports 1 here until
	 * setAlocada changes it.
	 */
	private int Alocada = 1;

	private String InstrucoesPerito = "";

	private int SinitroNaturezaId;

	private int Sequencia;

	private String VisID = "";

	private String ProdutoId = "";

	private String TipoMarcacao = "";

	/**
	 * Boxed Integer with a start value of 0, so unlike Finalidadeid or NsuSeguradora it is
	 * non-null on a new object, though setPosID(null) can still make it null.
	 */
	private Integer PosID = 0;

	/**
	 * Lists all 62 field names, each spelled exactly as its field, but in an order that differs
	 * from the declarations: Finalidadeid, declared first, is the 27th entry, just after cdFilial,
	 * and PlacaUf, declared near the end, is the last entry. Nothing here builds this array from
	 * the fields, so adding or renaming a field means editing it by hand to keep the two in step.
	 */
	public static String[] colunas = { "NrSolicitacao", "DataInclusaoRegistro", "situacao", "status",
			"EmpresaRealizou", "nrlogin", "NrSolicitacaoCia", "NrVistoriaNaSeguradora", "NsuSeguradora",
			"NomeFantasiaSeguradora", "datadesejada", "TpHrMarcacao", "Compl_Agendamento", "CepProponente",
			"EndProponente", "Nr_Endereco", "Compl_Endereco", "BaiProponente", "CidProponente", "UfProponente",
			"RefEndereco", "NmContato", "NrSusCorrretora", "CorretorCodigoCia", "Corretora", "cdFilial", "Finalidadeid",
			"Finalidade", "NrPropostaEndosso", "cCusto", "cdAgencia", "dsAgencia", "NmSolicitante", "EmSolicitante",
			"FnSolicitante", "NmProponente", "CpfCgcProponente", "RG_Proponente", "FoneComProponente", "RamProponente",
			"TelProponente", "FoneCelProponente", "AnoFabricacao", "AnoModelo", "DsVeiculo", "Fabricante",
			"CorVeiculo", "Placa", "Chassi", "Observacao", "TipoMarcacao", "PosID", "VisID", "ProdutoId", "Alocada",
			"InstrucoesPerito", "SinitroNaturezaId", "Sequencia", "DescricaoSinistro", "ParceiroId",
			"NomeFantasiaParceiro","PlacaUf"};

	/**
	 * Like every setter in this class, setPlacaUf stores its argument as is, with no trimming,
	 * format check or null guard.
	 */
	public String getPlacaUf() {
		return PlacaUf;
	}
	public void setPlacaUf(String placaUf) {
		PlacaUf = placaUf;
	}

	public int getParceiroId() {
		return ParceiroId;
	}

	public void setParceiroId(int parceiroId) {
		ParceiroId = parceiroId;
	}

	public String getNomeFantasiaParceiro() {
		return NomeFantasiaParceiro;
	}
	public void setNomeFantasiaParceiro(String nomeFantasiaParceiro) {
		NomeFantasiaParceiro = nomeFantasiaParceiro;
	}
	public String getDescricaoSinistro() {
		return DescricaoSinistro;
	}
	public void setDescricaoSinistro(String descricaoSinistro) {
		DescricaoSinistro = descricaoSinistro;
	}
	public int getSequencia() {
		return Sequencia;
	}
	public void setSequencia(int sequencia) {
		Sequencia = sequencia;
	}
	/**
	 * The accessor names keep the field's spelling SinitroNaturezaId, which is also the spelling
	 * used in colunas.
	 */
	public int getSinitroNaturezaId() {
		return SinitroNaturezaId;
	}
	public void setSinitroNaturezaId(int sinitroNaturezaId) {
		SinitroNaturezaId = sinitroNaturezaId;
	}
	public String getInstrucoesPerito() {
		return InstrucoesPerito;
	}
	public void setInstrucoesPerito(String instrucoesPerito) {
		InstrucoesPerito = instrucoesPerito;
	}
	public int getAlocada() {
		return Alocada;
	}
	public void setAlocada(int alocada) {
		Alocada = alocada;
	}
	public String getProdutoId() {
		return ProdutoId;
	}
	public void setProdutoId(String produtoId) {
		ProdutoId = produtoId;
	}
	public String getVisID() {
		return VisID;
	}
	public void setVisID(String visID) {
		VisID = visID;
	}
	public Integer getPosID() {
		return PosID;
	}
	public void setPosID(Integer posID) {
		PosID = posID;
	}
	public String getTipoMarcacao() {
		return TipoMarcacao;
	}
	public void setTipoMarcacao(String tipoMarcacao) {
		TipoMarcacao = tipoMarcacao;
	}
	public long getNrSolicitacao() {
		return NrSolicitacao;
	}
	public void setNrSolicitacao(long nrSolicitacao) {
		NrSolicitacao = nrSolicitacao;
	}
	/**
	 * DataInclusaoRegistro and datadesejada are plain Strings: the class neither parses nor checks
	 * them, so their format is set entirely by whoever calls the setters.
	 */
	public String getDataInclusaoRegistro() {
		return DataInclusaoRegistro;
	}
	public void setDataInclusaoRegistro(String dataInclusaoRegistro) {
		DataInclusaoRegistro = dataInclusaoRegistro;
	}
	public String getSituacao() {
		return situacao;
	}
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Returns the Integer object itself; comparing two results with == compares references, so
	 * equals is needed for a reliable value comparison outside the small cached Integer range.
	 */
	public Integer getEmpresaRealizou() {
		return EmpresaRealizou;
	}
	public void setEmpresaRealizou(Integer empresaRealizou) {
		EmpresaRealizou = empresaRealizou;
	}
	/**
	 * The field is all lowercase, but the accessor pair capitalises it as getNrlogin and
	 * setNrlogin.
	 */
	public String getNrlogin() {
		return nrlogin;
	}
	public void setNrlogin(String nrlogin) {
		this.nrlogin = nrlogin;
	}
	public String getNrSolicitacaoCia() {
		return NrSolicitacaoCia;
	}
	public void setNrSolicitacaoCia(String nrSolicitacaoCia) {
		NrSolicitacaoCia = nrSolicitacaoCia;
	}
	public String getNrVistoriaNaSeguradora() {
		return NrVistoriaNaSeguradora;
	}
	public void setNrVistoriaNaSeguradora(String nrVistoriaNaSeguradora) {
		NrVistoriaNaSeguradora = nrVistoriaNaSeguradora;
	}
	public Integer getNsuSeguradora() {
		return NsuSeguradora;
	}
	public void setNsuSeguradora(Integer nsuSeguradora) {
		NsuSeguradora = nsuSeguradora;
	}
	public String getNomeFantasiaSeguradora() {
		return NomeFantasiaSeguradora;
	}
	public void setNomeFantasiaSeguradora(String nomeFantasiaSeguradora) {
		NomeFantasiaSeguradora = nomeFantasiaSeguradora;
	}
	public String getDatadesejada() {
		return datadesejada;
	}
	public void setDatadesejada(String datadesejada) {
		this.datadesejada = datadesejada;
	}
	public String getTpHrMarcacao() {
		return TpHrMarcacao;
	}
	public void setTpHrMarcacao(String tpHrMarcacao) {
		TpHrMarcacao = tpHrMarcacao;
	}
	public String getCompl_Agendamento() {
		return Compl_Agendamento;
	}
	public void setCompl_Agendamento(String compl_Agendamento) {
		Compl_Agendamento = compl_Agendamento;
	}
	/**
	 * The address fields from CepProponente to RefEndereco are independent Strings and none is
	 * derived from another, so setting CepProponente leaves EndProponente, CidProponente and
	 * UfProponente as they were.
	 */
	public String getCepProponente() {
		return CepProponente;
	}
	public void setCepProponente(String cepProponente) {
		CepProponente = cepProponente;
	}
	public String getEndProponente() {
		return EndProponente;
	}
	public void setEndProponente(String endProponente) {
		EndProponente = endProponente;
	}
	public String getNr_Endereco() {
		return Nr_Endereco;
	}
	public void setNr_Endereco(String nr_Endereco) {
		Nr_Endereco = nr_Endereco;
	}
	public String getCompl_Endereco() {
		return Compl_Endereco;
	}
	public void setCompl_Endereco(String compl_Endereco) {
		Compl_Endereco = compl_Endereco;
	}
	public String getBaiProponente() {
		return BaiProponente;
	}
	public void setBaiProponente(String baiProponente) {
		BaiProponente = baiProponente;
	}
	public String getCidProponente() {
		return CidProponente;
	}
	public void setCidProponente(String cidProponente) {
		CidProponente = cidProponente;
	}
	public String getUfProponente() {
		return UfProponente;
	}
	public void setUfProponente(String ufProponente) {
		UfProponente = ufProponente;
	}
	public String getRefEndereco() {
		return RefEndereco;
	}
	public void setRefEndereco(String refEndereco) {
		RefEndereco = refEndereco;
	}
	public String getNmContato() {
		return NmContato;
	}
	public void setNmContato(String nmContato) {
		NmContato = nmContato;
	}
	public String getNrSusCorrretora() {
		return NrSusCorrretora;
	}
	public void setNrSusCorrretora(String nrSusCorrretora) {
		NrSusCorrretora = nrSusCorrretora;
	}
	public String getCorretorCodigoCia() {
		return CorretorCodigoCia;
	}
	public void setCorretorCodigoCia(String corretorCodigoCia) {
		CorretorCodigoCia = corretorCodigoCia;
	}
	public String getCorretora() {
		return Corretora;
	}
	public void setCorretora(String corretora) {
		Corretora = corretora;
	}
	/**
	 * Can return null on a new object, unlike the neighbouring Corretora and cdAgencia getters,
	 * which start at "".
	 */
	public String getCdFilial() {
		return cdFilial;
	}
	public void setCdFilial(String cdFilial) {
		this.cdFilial = cdFilial;
	}
	public Integer getFinalidadeid() {
		return Finalidadeid;
	}
	public void setFinalidadeid(Integer finalidadeid) {
		Finalidadeid = finalidadeid;
	}
	public String getFinalidade() {
		return Finalidade;
	}
	public void setFinalidade(String finalidade) {
		Finalidade = finalidade;
	}
	public String getNrPropostaEndosso() {
		return NrPropostaEndosso;
	}
	public void setNrPropostaEndosso(String nrPropostaEndosso) {
		NrPropostaEndosso = nrPropostaEndosso;
	}
	/**
	 * The accessor pair is getcCusto and setcCusto, keeping the field's lowercase first letter, so
	 * code that forms the accessor name by capitalising the field name gets getCCusto, which does
	 * not exist here.
	 */
	public String getcCusto() {
		return cCusto;
	}
	public void setcCusto(String cCusto) {
		this.cCusto = cCusto;
	}
	public String getCdAgencia() {
		return cdAgencia;
	}
	public void setCdAgencia(String cdAgencia) {
		this.cdAgencia = cdAgencia;
	}
	public String getDsAgencia() {
		return dsAgencia;
	}
	public void setDsAgencia(String dsAgencia) {
		this.dsAgencia = dsAgencia;
	}
	public String getNmSolicitante() {
		return NmSolicitante;
	}
	public void setNmSolicitante(String nmSolicitante) {
		NmSolicitante = nmSolicitante;
	}
	public String getEmSolicitante() {
		return EmSolicitante;
	}
	public void setEmSolicitante(String emSolicitante) {
		EmSolicitante = emSolicitante;
	}
	public String getFnSolicitante() {
		return FnSolicitante;
	}
	public void setFnSolicitante(String fnSolicitante) {
		FnSolicitante = fnSolicitante;
	}
	public String getNmProponente() {
		return NmProponente;
	}
	public void setNmProponente(String nmProponente) {
		NmProponente = nmProponente;
	}
	public String getCpfCgcProponente() {
		return CpfCgcProponente;
	}
	public void setCpfCgcProponente(String cpfCgcProponente) {
		CpfCgcProponente = cpfCgcProponente;
	}
	public String getRG_Proponente() {
		return RG_Proponente;
	}
	public void setRG_Proponente(String rG_Proponente) {
		RG_Proponente = rG_Proponente;
	}
	public String getFoneComProponente() {
		return FoneComProponente;
	}
	public void setFoneComProponente(String foneComProponente) {
		FoneComProponente = foneComProponente;
	}
	public String getRamProponente() {
		return RamProponente;
	}
	public void setRamProponente(String ramProponente) {
		RamProponente = ramProponente;
	}
	public String getTelProponente() {
		return TelProponente;
	}
	public void setTelProponente(String telProponente) {
		TelProponente = telProponente;
	}
	public String getFoneCelProponente() {
		return FoneCelProponente;
	}
	public void setFoneCelProponente(String foneCelProponente) {
		FoneCelProponente = foneCelProponente;
	}
	public String getAnoFabricacao() {
		return AnoFabricacao;
	}
	public void setAnoFabricacao(String anoFabricacao) {
		AnoFabricacao = anoFabricacao;
	}
	public String getAnoModelo() {
		return AnoModelo;
	}
	public void setAnoModelo(String anoModelo) {
		AnoModelo = anoModelo;
	}
	public String getDsVeiculo() {
		return DsVeiculo;
	}
	public void setDsVeiculo(String dsVeiculo) {
		DsVeiculo = dsVeiculo;
	}
	public String getFabricante() {
		return Fabricante;
	}
	public void setFabricante(String fabricante) {
		Fabricante = fabricante;
	}
	public String getCorVeiculo() {
		return CorVeiculo;
	}
	public void setCorVeiculo(String corVeiculo) {
		CorVeiculo = corVeiculo;
	}
	/**
	 * Placa and PlacaUf are separate fields set independently; nothing here keeps them consistent
	 * with each other.
	 */
	public String getPlaca() {
		return Placa;
	}
	public void setPlaca(String placa) {
		Placa = placa;
	}
	public String getChassi() {
		return Chassi;
	}
	public void setChassi(String chassi) {
		Chassi = chassi;
	}
	/**
	 * Observacao starts as "" like the other initialised text fields, so a record with no value
	 * set reads as empty rather than null.
	 */
	public String getObservacao() {
		return Observacao;
	}
	public void setObservacao(String observacao) {
		Observacao = observacao;
	}
}

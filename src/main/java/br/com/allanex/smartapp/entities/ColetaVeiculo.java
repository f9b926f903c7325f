/*
 * Holds the vehicle data captured for one Coleta as a mutable bean. Each name in colunas has a
 * field of the same name, plus TipoEixoId, which has no column. Accessors copy values in and out
 * with no validation, conversion or defaulting, so int fields read 0 and String fields read null
 * until set. Document numbers, years and date-named values are Strings, while many others,
 * including the lookup ids and Kilometragem, are ints, and Capacidade and ValorPagoVeiculo are
 * floats. The static colunas array is shared by every instance and can be swapped through
 * setColunas.
 */
package br.com.allanex.smartapp.entities;

public class ColetaVeiculo {

    /**
     * This array keeps its own order, not the field order: CRLVDataEmissao is the third field but
     * the 31st name here. A position in this array therefore says nothing about field order.
     */
    public static String[] colunas = {"ColetaVeiculoID",
            "ColetaID",
            "CRLVNumero",
            "RenavamNumero",
            "CRLVNome",
            "NrChassi",
            "ChassiRemarcado",
            "NrMotor",
            "MotivoNaoInformadoMotorID", //Motivo não informado motor ID
            "CRLVTipoPessoaFisica",
            "CRLVCPF_CNPJ",
            "Placa",
            "CombustivelID",
            "CodVeiculo",
            "Fabricante",
            "Modelo",
            "AnoFabricacao",
            "AnoModelo",
            "PasseioCarga",
            "Capacidade",
            "NrPortas",
            "CorID",
            "TipoPinturaID",
            "Alienado",
            "DataCintoSeguranca",
            "DataHomologacaoGas",
            "PlacaVermelha",
            "PlacaVermelhaCategoriaID",
            "CRLVCidadeExpedicao",
            "CRLVUF",
            "CRLVDataEmissao",
            "NrCarroceria",
            "MotivoNaoInformadoCarroceriaID", //Motivo não informado carroceria ID
            "NrCambio",
            "MotivoNaoInformadoCambioID", //Motivo não informado cambio ID
            "TipoCambioID",
            "VeiculoTransformado",
            "VeiculoTipoID",
            "Kilometragem",
            "KMAte80000",
            "RevisoesEmDia",
            "Ate5Anos",
            "ChaveRoda",
            "Estepe",
            "Extintor",
            "Macaco",
            "Triangulo",
            "TipoCambioAutomatico",
            "NotaFiscal",
            "Observacao",
            "StatusDecodificador",
            "PadraoNrMotor",
            "NotaFiscalMotor",
            "CarroceriaModeloId",
            "DataCompraVeiculo",
            "TabelaPrecoReferenciaId",
            "ValorPagoVeiculo",
            "RealizouVistoriaVeicular",
            "EmpresaVistoriaVeicular",
            "SituacaoVeiculoId",
            "PaisOrigem",
            "Cilindradas",
            "CRLVDigital"};

    /**
     * Both keys default to 0, so an instance built without setting them cannot be told apart from
     * one whose stored key is 0.
     */
    private int ColetaVeiculoID;
    private int ColetaID;
    /**
     * It is kept as a String, like DataCintoSeguranca, DataHomologacaoGas and DataCompraVeiculo,
     * so no date format is parsed or checked here and any text is accepted.
     */
    private String CRLVDataEmissao;
    private String RenavamNumero;
    private String NrMotor;
    /**
     * This is an int rather than a boolean, so any integer is accepted, and nothing here ties its
     * value to the content of CRLVCPF_CNPJ.
     */
    private int CRLVTipoPessoaFisica;
    private String CRLVCPF_CNPJ;
    private String CRLVNumero;
    private int CombustivelID;
    private String CodVeiculo;
    private String Fabricante;
    private String Modelo;
    /**
     * Both year fields are Strings, so no numeric check, such as AnoModelo against AnoFabricacao,
     * happens here.
     */
    private String AnoFabricacao;
    private String AnoModelo;
    private String PasseioCarga;
    /**
     * Capacidade is a float, so decimal values pass through within float precision.
     */
    private float Capacidade;
    private int NrPortas;
    private int CorID;
    /**
     * CRLVCidadeExpedicao and CRLVUF are independent Strings, and no check ties one to the other.
     */
    private String CRLVCidadeExpedicao;
    private String CRLVUF;
    private String CRLVNome;
    private String NrChassi;
    private int ChassiRemarcado;
    /**
     * Placa is also a field of ColetaTransmissao, where it starts as an empty string; here it
     * starts as null.
     */
    private String Placa;
    private int VeiculoTipoID;
    private int TipoPinturaID;
    /**
     * Alienado is text while neighbouring items such as PlacaVermelha are ints, so each must be
     * read and written with its own type.
     */
    private String Alienado;
    private String DataCintoSeguranca;
    private String DataHomologacaoGas;
    /**
     * PlacaVermelha and PlacaVermelhaCategoriaID are separate ints, and setting one neither
     * changes nor clears the other.
     */
    private int PlacaVermelha;
    private int PlacaVermelhaCategoriaID;
    /**
     * NrCarroceria also exists in ColetaVeiculoCarga; the two are independent fields and nothing
     * here keeps them equal.
     */
    private String NrCarroceria;
    private String NrCambio;
    /**
     * TipoCambioAutomatico and TipoCambioID are set by separate setters with no cross-check
     * between them.
     */
    private int TipoCambioAutomatico;
    private int VeiculoTransformado;
    /**
     * Kilometragem is an int, so a value above Integer.MAX_VALUE cannot be held. KMAte80000 is a
     * separate field and is not computed from it.
     */
    private int Kilometragem;
    /**
     * Observacao starts as null and is stored without trimming or any length limit.
     */
    private String Observacao;
    private int PadraoNrMotor;
    private int NotaFiscalMotor;
    /**
     * The three MotivoNaoInformado ids are stored apart from NrMotor, NrCambio and NrCarroceria,
     * so setting a number does not reset its reason id, and setting a reason id does not reset the
     * number.
     */
    private int MotivoNaoInformadoMotorID;
    private int MotivoNaoInformadoCambioID;
    private int MotivoNaoInformadoCarroceriaID;
    private int TipoCambioID;
    /**
     * KMAte80000, RevisoesEmDia, Ate5Anos and the fields from ChaveRoda through Triangulo are
     * plain ints with no range check, so any integer can be stored.
     */
    private int KMAte80000;
    private int RevisoesEmDia;
    private int Ate5Anos;
    private int ChaveRoda;
    private int Estepe;
    private int Extintor;
    private int Macaco;
    private int Triangulo;
    private String NotaFiscal;
    /**
     * It is text held as given; no method in this class sets it other than its own setter.
     */
    private String StatusDecodificador;
    private int CarroceriaModeloId;
    /**
     * As a float, an amount can lose precision in its low digits, and no rounding is applied here.
     */
    private float ValorPagoVeiculo;
    private int RealizouVistoriaVeicular;
    private int SituacaoVeiculoId;
    private String EmpresaVistoriaVeicular;
    private String DataCompraVeiculo;
    /**
     * TabelaPrecoReferenciaId defaults to 0 when never set, the same as every other id field here.
     */
    private int TabelaPrecoReferenciaId;
    private String PaisOrigem;
    private int Cilindradas;
    /**
     * CRLVDigital is an int, like CRLVTipoPessoaFisica, so any integer value is accepted.
     */
    private int CRLVDigital;
    /**
     * Axle type read by the brake and tyre tabs; it has no column in tblColetaVeiculo, so it is
     * not in colunas and is not stored.
     */
    private int TipoEixoId;

    public int getTipoEixoId() {
        return TipoEixoId;
    }

    public void setTipoEixoId(int tipoEixoId) {
        TipoEixoId = tipoEixoId;
    }

    public int getCRLVDigital() {
        return CRLVDigital;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the
     * assignment would write to the parameter and leave the field unchanged, and the CRLV and
     * KMAte80000 setters rely on the same prefix.
     */
    public void setCRLVDigital(int CRLVDigital) {
        this.CRLVDigital = CRLVDigital;
    }

    public String getPaisOrigem() {
        return PaisOrigem;
    }

    public void setPaisOrigem(String paisOrigem) {
        PaisOrigem = paisOrigem;
    }

    public int getCilindradas() {
        return Cilindradas;
    }

    public void setCilindradas(int cilindradas) {
        Cilindradas = cilindradas;
    }

    public int getSituacaoVeiculoId() {
        return SituacaoVeiculoId;
    }

    public void setSituacaoVeiculoId(int situacaoVeiculoId) {
        SituacaoVeiculoId = situacaoVeiculoId;
    }

    public int getCarroceriaModeloId() {
        return CarroceriaModeloId;
    }

    public void setCarroceriaModeloId(int carroceriaModeloId) {
        CarroceriaModeloId = carroceriaModeloId;
    }

    public String getStatusDecodificador() {
        return StatusDecodificador;
    }

    public void setStatusDecodificador(String statusDecodificador) {
        StatusDecodificador = statusDecodificador;
    }

    public String getNotaFiscal() {
        return NotaFiscal;
    }

    public void setNotaFiscal(String notaFiscal) {
        NotaFiscal = notaFiscal;
    }

    /**
     * It returns the shared array itself, not a copy, so changes to its elements are seen by every
     * caller.
     */
    public static String[] getColunas() {
        return colunas;
    }

    /**
     * This replaces the array for the whole class rather than one instance. Passing null leaves
     * colunas null for every later reader.
     */
    public static void setColunas(String[] colunas) {
        ColetaVeiculo.colunas = colunas;
    }

    public int getKMAte80000() {
        return KMAte80000;
    }

    public void setKMAte80000(int KMAte80000) {
        this.KMAte80000 = KMAte80000;
    }

    public int getRevisoesEmDia() {
        return RevisoesEmDia;
    }

    public void setRevisoesEmDia(int revisoesEmDia) {
        RevisoesEmDia = revisoesEmDia;
    }

    public int getAte5Anos() {
        return Ate5Anos;
    }

    public void setAte5Anos(int ate5Anos) {
        Ate5Anos = ate5Anos;
    }

    public int getChaveRoda() {
        return ChaveRoda;
    }

    public void setChaveRoda(int chaveRoda) {
        ChaveRoda = chaveRoda;
    }

    public int getEstepe() {
        return Estepe;
    }

    public void setEstepe(int estepe) {
        Estepe = estepe;
    }

    public int getExtintor() {
        return Extintor;
    }

    public void setExtintor(int extintor) {
        Extintor = extintor;
    }

    public int getMacaco() {
        return Macaco;
    }

    public void setMacaco(int macaco) {
        Macaco = macaco;
    }

    public int getTriangulo() {
        return Triangulo;
    }

    public void setTriangulo(int triangulo) {
        Triangulo = triangulo;
    }

    public int getColetaVeiculoID() {
        return ColetaVeiculoID;
    }

    /**
     * The key is stored without any uniqueness check, so two instances can hold the same value.
     */
    public void setColetaVeiculoID(int coletaVeiculoID) {
        ColetaVeiculoID = coletaVeiculoID;
    }

    public int getColetaID() {
        return ColetaID;
    }

    public void setColetaID(int coletaID) {
        ColetaID = coletaID;
    }

    public String getCodVeiculo() {
        return CodVeiculo;
    }

    public void setCodVeiculo(String codVeiculo) {
        CodVeiculo = codVeiculo;
    }

    public int getCombustivelID() {
        return CombustivelID;
    }

    /**
     * Lookup ids are stored as raw ints, and this class holds no list of valid ids to check them
     * against.
     */
    public void setCombustivelID(int combustivelID) {
        CombustivelID = combustivelID;
    }

    public int getCorID() {
        return CorID;
    }

    public void setCorID(int corID) {
        CorID = corID;
    }

    public int getTipoPinturaID() {
        return TipoPinturaID;
    }

    public void setTipoPinturaID(int tipoPinturaID) {
        TipoPinturaID = tipoPinturaID;
    }

    public int getPlacaVermelhaCategoriaID() {
        return PlacaVermelhaCategoriaID;
    }

    public void setPlacaVermelhaCategoriaID(int placaVermelhaCategoriaID) {
        PlacaVermelhaCategoriaID = placaVermelhaCategoriaID;
    }

    public int getTipoCambioID() {
        return TipoCambioID;
    }

    public void setTipoCambioID(int tipoCambioID) {
        TipoCambioID = tipoCambioID;
    }

    public int getVeiculoTipoID() {
        return VeiculoTipoID;
    }

    public void setVeiculoTipoID(int veiculoTipoID) {
        VeiculoTipoID = veiculoTipoID;
    }

    public int getMotivoNaoInformadoMotorID() {
        return MotivoNaoInformadoMotorID;
    }

    /**
     * Only the reason id is stored; NrMotor keeps whatever value it had.
     */
    public void setMotivoNaoInformadoMotorID(int motivoNaoInformadoMotorID) {
        MotivoNaoInformadoMotorID = motivoNaoInformadoMotorID;
    }

    public int getMotivoNaoInformadoCambioID() {
        return MotivoNaoInformadoCambioID;
    }

    public void setMotivoNaoInformadoCambioID(int motivoNaoInformadoCambioID) {
        MotivoNaoInformadoCambioID = motivoNaoInformadoCambioID;
    }

    public int getMotivoNaoInformadoCarroceriaID() {
        return MotivoNaoInformadoCarroceriaID;
    }

    public void setMotivoNaoInformadoCarroceriaID(int motivoNaoInformadoCarroceriaID) {
        MotivoNaoInformadoCarroceriaID = motivoNaoInformadoCarroceriaID;
    }

    public String getRenavamNumero() {
        return RenavamNumero;
    }

    public void setRenavamNumero(String renavamNumero) {
        RenavamNumero = renavamNumero;
    }

    public String getCRLVNumero() {
        return CRLVNumero;
    }

    public void setCRLVNumero(String CRLVNumero) {
        this.CRLVNumero = CRLVNumero;
    }

    public String getCRLVNome() {
        return CRLVNome;
    }

    public void setCRLVNome(String CRLVNome) {
        this.CRLVNome = CRLVNome;
    }

    public int getCRLVTipoPessoaFisica() {
        return CRLVTipoPessoaFisica;
    }

    public void setCRLVTipoPessoaFisica(int CRLVTipoPessoaFisica) {
        this.CRLVTipoPessoaFisica = CRLVTipoPessoaFisica;
    }

    public String getCRLVCPF_CNPJ() {
        return CRLVCPF_CNPJ;
    }

    /**
     * The document text is stored exactly as given, with no formatting or digit check.
     */
    public void setCRLVCPF_CNPJ(String CRLVCPF_CNPJ) {
        this.CRLVCPF_CNPJ = CRLVCPF_CNPJ;
    }

    public String getCRLVCidadeExpedicao() {
        return CRLVCidadeExpedicao;
    }

    public void setCRLVCidadeExpedicao(String CRLVCidadeExpedicao) {
        this.CRLVCidadeExpedicao = CRLVCidadeExpedicao;
    }

    public String getCRLVUF() {
        return CRLVUF;
    }

    public void setCRLVUF(String CRLVUF) {
        this.CRLVUF = CRLVUF;
    }

    public String getCRLVDataEmissao() {
        return CRLVDataEmissao;
    }

    public void setCRLVDataEmissao(String CRLVDataEmissao) {
        this.CRLVDataEmissao = CRLVDataEmissao;
    }

    public String getNrChassi() {
        return NrChassi;
    }

    public void setNrChassi(String nrChassi) {
        NrChassi = nrChassi;
    }

    public int getChassiRemarcado() {
        return ChassiRemarcado;
    }

    public void setChassiRemarcado(int chassiRemarcado) {
        ChassiRemarcado = chassiRemarcado;
    }

    public String getNrMotor() {
        return NrMotor;
    }

    public void setNrMotor(String nrMotor) {
        NrMotor = nrMotor;
    }

    public String getPlaca() {
        return Placa;
    }

    /**
     * No change of case or separators is made to the text.
     */
    public void setPlaca(String placa) {
        Placa = placa;
    }

    public String getFabricante() {
        return Fabricante;
    }

    public void setFabricante(String fabricante) {
        Fabricante = fabricante;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String modelo) {
        Modelo = modelo;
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

    public String getPasseioCarga() {
        return PasseioCarga;
    }

    public void setPasseioCarga(String passeioCarga) {
        PasseioCarga = passeioCarga;
    }

    public float getCapacidade() {
        return Capacidade;
    }

    /**
     * The float is stored unchanged, and zero or negative values are accepted.
     */
    public void setCapacidade(float capacidade) {
        Capacidade = capacidade;
    }

    public int getNrPortas() {
        return NrPortas;
    }

    public void setNrPortas(int nrPortas) {
        NrPortas = nrPortas;
    }

    public String getAlienado() {
        return Alienado;
    }

    public void setAlienado(String alienado) {
        Alienado = alienado;
    }

    public String getDataCintoSeguranca() {
        return DataCintoSeguranca;
    }

    public void setDataCintoSeguranca(String dataCintoSeguranca) {
        DataCintoSeguranca = dataCintoSeguranca;
    }

    public String getDataHomologacaoGas() {
        return DataHomologacaoGas;
    }

    public void setDataHomologacaoGas(String dataHomologacaoGas) {
        DataHomologacaoGas = dataHomologacaoGas;
    }

    public int getPlacaVermelha() {
        return PlacaVermelha;
    }

    public void setPlacaVermelha(int placaVermelha) {
        PlacaVermelha = placaVermelha;
    }

    public String getNrCarroceria() {
        return NrCarroceria;
    }

    public void setNrCarroceria(String nrCarroceria) {
        NrCarroceria = nrCarroceria;
    }

    public String getNrCambio() {
        return NrCambio;
    }

    public void setNrCambio(String nrCambio) {
        NrCambio = nrCambio;
    }

    public int getTipoCambioAutomatico() {
        return TipoCambioAutomatico;
    }

    public void setTipoCambioAutomatico(int tipoCambioAutomatico) {
        TipoCambioAutomatico = tipoCambioAutomatico;
    }

    public int getVeiculoTransformado() {
        return VeiculoTransformado;
    }

    public void setVeiculoTransformado(int veiculoTransformado) {
        VeiculoTransformado = veiculoTransformado;
    }

    public int getKilometragem() {
        return Kilometragem;
    }

    /**
     * Any int is accepted, including negative numbers.
     */
    public void setKilometragem(int kilometragem) {
        Kilometragem = kilometragem;
    }

    public String getObservacao() {
        return Observacao;
    }

    public void setObservacao(String observacao) {
        Observacao = observacao;
    }

    public int getPadraoNrMotor() {
        return PadraoNrMotor;
    }

    /**
     * PadraoNrMotor is a separate int from NrMotor, and setting it does not alter the number text.
     */
    public void setPadraoNrMotor(int padraoNrMotor) {
        PadraoNrMotor = padraoNrMotor;
    }

    public int getNotaFiscalMotor() {
        return NotaFiscalMotor;
    }

    public void setNotaFiscalMotor(int notaFiscalMotor) {
        NotaFiscalMotor = notaFiscalMotor;
    }

    public String getDataCompraVeiculo() {
        return DataCompraVeiculo;
    }

    public void setDataCompraVeiculo(String dataCompraVeiculo) {
        DataCompraVeiculo = dataCompraVeiculo;
    }

    public int getTabelaPrecoReferenciaId() {
        return TabelaPrecoReferenciaId;
    }

    public void setTabelaPrecoReferenciaId(int tabelaPrecoReferenciaId) {
        TabelaPrecoReferenciaId = tabelaPrecoReferenciaId;
    }

    public float getValorPagoVeiculo() {
        return ValorPagoVeiculo;
    }

    /**
     * The value is stored as passed, and NaN or infinite values are accepted since no check is
     * made.
     */
    public void setValorPagoVeiculo(float valorPagoVeiculo) {
        ValorPagoVeiculo = valorPagoVeiculo;
    }

    public int getRealizouVistoriaVeicular() {
        return RealizouVistoriaVeicular;
    }

    public void setRealizouVistoriaVeicular(int realizouVistoriaVeicular) {
        RealizouVistoriaVeicular = realizouVistoriaVeicular;
    }

    public String getEmpresaVistoriaVeicular() {
        return EmpresaVistoriaVeicular;
    }

    /**
     * The company text is set on its own, independently of RealizouVistoriaVeicular.
     */
    public void setEmpresaVistoriaVeicular(String empresaVistoriaVeicular) {
        EmpresaVistoriaVeicular = empresaVistoriaVeicular;
    }
}

/*
 * Captures one street check done for a collection: the street sign and house numbering, residence
 * situation and time, address confirmation, and whether the asset is still there and where. It
 * also records asset type, brand, model and identification, risk area, tie to the insured, contact
 * options, client default, the person in charge, the interviewee and the house number. Answers are
 * ints, free text is String, and each field has a plain getter and setter with no checks.
 */
package br.com.allanex.smartapp.entities;

public class ColetaStreetCheck {
    private int ColetaStreetCheckId; //Chave primária do campo
    private int ColetaId; //Chave estrangeira ColetaId
    private int LocalId; //Identificador de qual foi o local da coleta
    /**
     * The int answers read 0 until set, so a question never answered looks the same as one
     * answered with 0.
     */
    private int PlacaNomeRua; //Existe placa do nome da rua
    private int PossuiNumeracao; //Possui numeração
    private int SituacaoResidenciaID; //Situação da residência
    private int ConfirmadoEndereco; //Confirmou endereço
    private int ConfirmadoEnderecoAtual; //Endereço atual dentro do centro de distribuição
    private int IdentificadoNovoEndereco; //Identificou novo endereço
    private int TempoResidenciaID; //Tempo de residência no endereço
    /**
     * ContinuaBem and BemLocalizado are separate ints. Nothing here ties BemLocalizado to
     * ContinuaBem, so each can be set regardless of the other.
     */
    private int ContinuaBem; //Confirmou que o bem continua no endereço
    private int BemLocalizado; //Se não continuou qual foi o local
    private int TipoBemId; //Tipo de bem
    private int AreaRisco; //Área de risco
    private int ResideLoca; //Reside no local
    private int VinculoSegurado; //Vínculo com o segurado
    private int ContratoNovo; //Contrato novo
    private int PossivelContato; //Possível meio contato
    /**
     * TempoDesocupadoID is set independently of SituacaoResidenciaID. The class neither clears it
     * nor requires it based on the residence situation.
     */
    private int TempoDesocupadoID; //Caso esteja desocupado o tempo está desocupado
    private int ClienteInadimplente; //Contato sobe cliente inadimplente

    private String Marca; //Marca do bem
    private String Modelo; //Modelo do bem
    private String Identificacao; //Identificacão do bem
    private String NomeResponsavel; //Nome responsável
    /**
     * TelefoneResponsavel is a String, so formatting characters and leading zeros are kept exactly
     * as entered.
     */
    private String TelefoneResponsavel; //Telefone responsável
    private String Observacao; //Observção

    /**
     * NomeEntrevistado and NumeroCasa close both the field list and colunas, so the array order
     * still matches field declaration order.
     */
    private String NomeEntrevistado;
    private String NumeroCasa;

    /**
     * colunas holds 28 names, one per field, in declaration order. The exception in spelling is
     * "ResideLocal": it matches the accessors getResideLocal and setResideLocal, but not the
     * field, which is declared as ResideLoca.
     */
    public static String[] colunas = new String[]{
            "ColetaStreetCheckId"
            ,"ColetaId"
            ,"LocalId"
            ,"PlacaNomeRua"
            ,"PossuiNumeracao"
            ,"SituacaoResidenciaID"
            ,"ConfirmadoEndereco"
            ,"ConfirmadoEnderecoAtual"
            ,"IdentificadoNovoEndereco"
            ,"TempoResidenciaID"
            ,"ContinuaBem"
            ,"BemLocalizado"
            ,"TipoBemId"
            ,"AreaRisco"
            ,"ResideLocal"
            ,"VinculoSegurado"
            ,"ContratoNovo"
            ,"PossivelContato"
            ,"TempoDesocupadoID"
            ,"ClienteInadimplente"
            ,"Marca"
            ,"Modelo"
            ,"Identificacao"
            ,"NomeResponsavel"
            ,"TelefoneResponsavel"
            ,"Observacao"
            ,"NomeEntrevistado"
            ,"NumeroCasa"
    };

    public int getColetaStreetCheckId() { return ColetaStreetCheckId; }

    public void setColetaStreetCheckId(int coletaStreetCheckId) { ColetaStreetCheckId = coletaStreetCheckId; }

    /**
     * ColetaId is an int here, while ColetaPintura and ColetaQuestionario keep ColetaId as a
     * String.
     */
    public int getColetaId() { return ColetaId; }

    public void setColetaId(int coletaId) { ColetaId = coletaId; }

    public int getLocalId() { return LocalId; }

    public void setLocalId(int localId) { LocalId = localId; }

    public int getPlacaNomeRua() { return PlacaNomeRua; }

    public void setPlacaNomeRua(int placaNomeRua) { PlacaNomeRua = placaNomeRua; }

    public int getPossuiNumeracao() { return PossuiNumeracao; }

    public void setPossuiNumeracao(int possuiNumeracao) { PossuiNumeracao = possuiNumeracao; }

    public int getSituacaoResidenciaID() { return SituacaoResidenciaID; }

    public void setSituacaoResidenciaID(int situacaoResidenciaID) { SituacaoResidenciaID = situacaoResidenciaID; }

    public int getConfirmadoEndereco() { return ConfirmadoEndereco; }

    public void setConfirmadoEndereco(int confirmadoEndereco) { ConfirmadoEndereco = confirmadoEndereco; }

    public int getConfirmadoEnderecoAtual() { return ConfirmadoEnderecoAtual; }

    public void setConfirmadoEnderecoAtual(int confirmadoEnderecoAtual) { ConfirmadoEnderecoAtual = confirmadoEnderecoAtual; }

    public int getIdentificadoNovoEndereco() { return IdentificadoNovoEndereco; }

    public void setIdentificadoNovoEndereco(int identificadoNovoEndereco) { IdentificadoNovoEndereco = identificadoNovoEndereco; }

    public int getTempoResidenciaID() { return TempoResidenciaID; }

    public void setTempoResidenciaID(int tempoResidenciaID) { TempoResidenciaID = tempoResidenciaID; }

    public int getContinuaBem() { return ContinuaBem; }

    public void setContinuaBem(int continuaBem) { ContinuaBem = continuaBem; }

    public int getBemLocalizado() { return BemLocalizado; }

    public void setBemLocalizado(int bemLocalizado) { BemLocalizado = bemLocalizado; }

    public int getTipoBemId() { return TipoBemId; }

    public void setTipoBemId(int tipoBemId) { TipoBemId = tipoBemId; }

    public int getAreaRisco() { return AreaRisco; }

    public void setAreaRisco(int areaRisco) { AreaRisco = areaRisco; }

    /**
     * getResideLocal and setResideLocal read and write the field ResideLoca. Renaming that field
     * means updating both accessor bodies, while the accessor names and the colunas entry stay as
     * they are.
     */
    public int getResideLocal() { return ResideLoca; }

    public void setResideLocal(int resideLocal) { ResideLoca = resideLocal; }

    public int getVinculoSegurado() { return VinculoSegurado; }

    public void setVinculoSegurado(int vinculoSegurado) { VinculoSegurado = vinculoSegurado; }

    public int getContratoNovo() { return ContratoNovo; }

    public void setContratoNovo(int contratoNovo) { ContratoNovo = contratoNovo; }

    public int getPossivelContato() { return PossivelContato; }

    public void setPossivelContato(int possivelContato) { PossivelContato = possivelContato; }

    public int getTempoDesocupadoID() { return TempoDesocupadoID; }

    public void setTempoDesocupadoID(int tempoDesocupadoID) { TempoDesocupadoID = tempoDesocupadoID; }

    public int getClienteInadimplente() { return ClienteInadimplente; }

    public void setClienteInadimplente(int clienteInadimplente) { ClienteInadimplente = clienteInadimplente; }

    public String getMarca() { return Marca; }

    public void setMarca(String marca) { Marca = marca; }

    public String getModelo() { return Modelo; }

    public void setModelo(String modelo) { Modelo = modelo; }

    public String getIdentificacao() { return Identificacao; }

    public void setIdentificacao(String identificacao) { Identificacao = identificacao; }

    public String getNomeResponsavel() { return NomeResponsavel; }

    public void setNomeResponsavel(String nomeResponsavel) { NomeResponsavel = nomeResponsavel; }

    public String getTelefoneResponsavel() { return TelefoneResponsavel; }

    public void setTelefoneResponsavel(String telefoneResponsavel) { TelefoneResponsavel = telefoneResponsavel; }

    /**
     * Observacao accepts any text, including null and empty, and no length limit is imposed here.
     */
    public String getObservacao() { return Observacao; }

    public void setObservacao(String observacao) { Observacao = observacao; }

    public String getNomeEntrevistado() { return NomeEntrevistado; }

    public void setNomeEntrevistado(String nomeEntrevistado) { NomeEntrevistado = nomeEntrevistado; }

    public String getNumeroCasa() { return NumeroCasa; }

    public void setNumeroCasa(String numeroCasa) { NumeroCasa = numeroCasa; }

}

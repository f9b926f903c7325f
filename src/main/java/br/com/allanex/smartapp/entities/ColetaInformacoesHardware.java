/*
 * Holds one device's descriptive data (name, SDK version, brand, model, EMEI, carrier, serial
 * number, and internal and external memory sizes with their free space) as plain fields, each with
 * a getter and a setter, plus the static colunas list of their names. Nothing is computed or
 * checked here. Every setter stores its argument as given and every getter returns the stored
 * value, so an unset int reads 0 and an unset String reads null.
 */
package br.com.allanex.smartapp.entities;

public class ColetaInformacoesHardware {
    private int ColetaInformacoesHardwareId;
    private String NomeDispositivo;
    private String VersaoSDK;
    private String Marca;
    private String Modelo;
    private String EMEI;
    private String Operadora;
    private int TamanhoMemoriaInterna;
    private int TamanhoMemoriaInternaLivre;
    private int TamanhoMemoriaExterna;
    private int TamanhoMemoriaExternaLivre;
    /**
     * EnviarInformacoes is kept as a String rather than a boolean, so any text value is accepted
     * and an unset value reads null.
     */
    private String EnviarInformacoes;
    private String ALLANEXId;
    private String NumeroSerie;

    /**
     * colunas names each of the fourteen fields exactly once, spelled like the fields, but not in
     * field order: EMEI comes second and NomeDispositivo third. Any code that pairs these names
     * with values by position has to follow this array's order, not the declaration order.
     */
    public static String[] colunas = new String[]{
            "ColetaInformacoesHardwareId"
            ,"EMEI"
            ,"NomeDispositivo"
            ,"Modelo"
            ,"Marca"
            ,"Operadora"
            ,"VersaoSDK"
            ,"TamanhoMemoriaInterna"
            ,"TamanhoMemoriaInternaLivre"
            ,"TamanhoMemoriaExterna"
            ,"TamanhoMemoriaExternaLivre"
            ,"EnviarInformacoes"
            ,"ALLANEXId"
            ,"NumeroSerie"
    };

    public int getColetaInformacoesHardwareId() { return ColetaInformacoesHardwareId; }

    public String getNumeroSerie() { return NumeroSerie; }

    public void setNumeroSerie(String numeroSerie) { NumeroSerie = numeroSerie; }

    public void setColetaInformacoesHardwareId(int coletaInformacoesHardwareId) { ColetaInformacoesHardwareId = coletaInformacoesHardwareId; }

    public String getNomeDispositivo() { return NomeDispositivo; }

    public void setNomeDispositivo(String nomeDispositivo) { NomeDispositivo = nomeDispositivo; }

    public String getVersaoSDK() { return VersaoSDK; }

    public void setVersaoSDK(String versaoSDK) { VersaoSDK = versaoSDK; }

    public String getMarca() { return Marca; }

    public void setMarca(String marca) { Marca = marca; }

    public String getModelo() { return Modelo; }

    public void setModelo(String modelo) { Modelo = modelo; }

    public String getEMEI() { return EMEI; }

    public void setEMEI(String EMEI) { this.EMEI = EMEI; }

    public String getOperadora() { return Operadora; }

    public void setOperadora(String operadora) { Operadora = operadora; }

    public int getTamanhoMemoriaInterna() { return TamanhoMemoriaInterna; }

    public void setTamanhoMemoriaInterna(int tamanhoMemoriaInterna) { TamanhoMemoriaInterna = tamanhoMemoriaInterna; }

    public int getTamanhoMemoriaInternaLivre() { return TamanhoMemoriaInternaLivre; }

    public void setTamanhoMemoriaInternaLivre(int tamanhoMemoriaInternaLivre) { TamanhoMemoriaInternaLivre = tamanhoMemoriaInternaLivre; }

    public int getTamanhoMemoriaExterna() { return TamanhoMemoriaExterna; }

    public void setTamanhoMemoriaExterna(int tamanhoMemoriaExterna) { TamanhoMemoriaExterna = tamanhoMemoriaExterna; }

    /**
     * The getter returns long while the field and its setter use int, so the stored int is widened
     * on read. A value set to 2048 reads back as 2048L.
     */
    public long getTamanhoMemoriaExternaLivre() { return TamanhoMemoriaExternaLivre; }

    public void setTamanhoMemoriaExternaLivre(int tamanhoMemoriaExternaLivre) { TamanhoMemoriaExternaLivre = tamanhoMemoriaExternaLivre; }

    public String getEnviarInformacoes() { return EnviarInformacoes; }

    public void setEnviarInformacoes(String enviarInformacoes) { EnviarInformacoes = enviarInformacoes; }

    public String getALLANEXId() { return ALLANEXId; }

    public void setALLANEXId(String ALLANEXId) { this.ALLANEXId = ALLANEXId; }

}

/*
 * Holds one vehicle record as plain mutable state: each private field has a getter that returns it
 * and a setter that overwrites it with no checks, so nothing validates fields or ties them
 * together. Int fields start at 0, text fields at null and ConformeComObservacao at false until a
 * setter runs. The static colunas array names every field once, spelled as the field is.
 */
package br.com.allanex.smartapp.entities;

public class ColetaVeiculoVarejo {

    /**
     * The identifier is 0 until set, since an int field defaults to 0.
     */
    private int ColetaVeiculoVarejoId;

    public int getColetaVeiculoVarejoId()
    {
        return ColetaVeiculoVarejoId;
    }

    public void setColetaVeiculoVarejoId(int value)
    {
        ColetaVeiculoVarejoId = value;
    }
    private int ColetaId;

    public int getColetaId()
    {
        return ColetaId;
    }

    public void setColetaId(int value)
    {
        ColetaId = value;
    }
    private String CpfCnpj;

    public String getCpfCnpj()
    {
        return CpfCnpj;
    }

    public void setCpfCnpj(String value)
    {
        CpfCnpj = value;
    }
    private String Proprietario;

    public String getProprietario()
    {
        return Proprietario;
    }

    public void setProprietario(String value)
    {
        Proprietario = value;
    }
    /**
     * Kept as a plain int with no constant or range enforced here, so setTipoPessoa stores any
     * value it is given.
     */
    private int TipoPessoa;

    public int getTipoPessoa()
    {
        return TipoPessoa;
    }

    public void setTipoPessoa(int value)
    {
        TipoPessoa = value;
    }
    private String NrCRLV;

    public String getNrCRLV()
    {
        return NrCRLV;
    }

    public void setNrCRLV(String value)
    {
        NrCRLV = value;
    }
    private String NrChassi;

    public String getNrChassi()
    {
        return NrChassi;
    }

    public void setNrChassi(String value)
    {
        NrChassi = value;
    }
    private String NrMotor;

    public String getNrMotor()
    {
        return NrMotor;
    }

    public void setNrMotor(String value)
    {
        NrMotor = value;
    }
    /**
     * The two years are stored as text, so the setters accept any string, including empty or null,
     * unchanged.
     */
    private String AnoFabricacao;

    public String getAnoFabricacao()
    {
        return AnoFabricacao;
    }

    public void setAnoFabricacao(String value)
    {
        AnoFabricacao = value;
    }
    private String AnoModelo;

    public String getAnoModelo()
    {
        return AnoModelo;
    }

    public void setAnoModelo(String value)
    {
        AnoModelo = value;
    }
    private String UF;

    public String getUF()
    {
        return UF;
    }

    public void setUF(String value)
    {
        UF = value;
    }
    private String Observacao;

    public String getObservacao()
    {
        return Observacao;
    }

    public void setObservacao(String value)
    {
        Observacao = value;
    }
    private int CarroceriaModeloId;

    public int getCarroceriaModeloId()
    {
        return CarroceriaModeloId;
    }

    public void setCarroceriaModeloId(int value)
    {
        CarroceriaModeloId = value;
    }

    private String Placa;

    public String getPlaca()
    {
        return Placa;
    }

    public void setPlaca(String value)
    {
        Placa = value;
    }
    /**
     * Twenty names, one per field; the trailing comma before the closing brace adds no element, so
     * the length stays 20. From Km on, the order differs from the declaration order, with
     * Fabricante and Modelo placed before TipoKm, so code that pairs entries with fields by
     * position must follow this array. Being public, static and not final, it is one array shared
     * by every instance.
     */
    public static String[] colunas = new String[]{"ColetaVeiculoVarejoId","ColetaId","CpfCnpj","Proprietario","TipoPessoa","NrCRLV","NrChassi","NrMotor","AnoFabricacao","AnoModelo","UF","Observacao","CarroceriaModeloId","Placa","Km","Fabricante","Modelo","TipoKm","ConformeComObservacao","Renavam",
    };

    /**
     * Km and TipoKm are separate ints, and each setter writes only its own field, so nothing keeps
     * the two consistent.
     */
    private int Km;

    public int getKm(){ return Km; }

    public void setKm(int km) {Km = km;}

    private int TipoKm;

    public int getTipoKm(){ return TipoKm; }

    public void setTipoKm(int tipoKm) {TipoKm = tipoKm;}

    private String Modelo;

    public String getModelo(){ return Modelo; }

    public void setModelo(String modelo) {Modelo = modelo;}

    private String Fabricante;

    public String getFabricante(){ return Fabricante; }

    public void setFabricante(String fabricante) {Fabricante = fabricante;}

    /**
     * Read through isConformeComObservacao rather than a get-prefixed getter; it is false until
     * set.
     */
    private boolean ConformeComObservacao;

    public boolean isConformeComObservacao(){return ConformeComObservacao;}

    public void setConformeComObservacao(boolean conformeComObservacao){ConformeComObservacao = conformeComObservacao;}

    private String Renavam;

    public String getRenavam(){return Renavam;}

    public void setRenavam(String renavam){Renavam = renavam;}

}

/*
 * Plain holder for four values, three ints that start at 0 and NrVoucher that starts at null, each
 * with an unchecked getter and setter; colunas names the four fields in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaVoucher {

    private int ColetaVoucherId;
    public int getColetaVoucherId(){
        return ColetaVoucherId;
    }
    public void setColetaVoucherId(int value){
        ColetaVoucherId = value;
    }

    private int ColetaId;
    public int getColetaId(){
        return ColetaId;
    }
    public void setColetaId(int value){
        ColetaId = value;
    }

    private int TipoVoucherId;
    public int getTipoVoucherId(){
        return TipoVoucherId;
    }
    public void setTipoVoucherId(int value){
        TipoVoucherId = value;
    }

    /**
     * Held as text, not a number, so setNrVoucher stores the given string as it is.
     */
    private String NrVoucher;
    public String getNrVoucher() {
        return NrVoucher;
    }
    public void setNrVoucher(String value){
        NrVoucher = value;
    }

    public static String[] colunas = new String[]{"ColetaVoucherId","ColetaId","TipoVoucherId","NrVoucher"};
}

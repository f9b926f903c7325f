/*
 * Holds one schedule row: an ID, VistoriadorId, a weekday number, start and end times as Strings,
 * and a transmission flag. Its six-name column list matches those fields. Tempo and Permite are
 * extra fields outside that list and are reached only through their accessors.
 */
package br.com.allanex.smartapp.entities;

public class HorarioBloqueio {

    public static String[] colunas = {
            "HorarioBloqueioId",
            "VistoriadorId",
            "PermiteTransmissao",
            "HoraInicioJornada",
            "HoraFimJornada",
            "DiaDaSemana"
    };

    /**
     * Tempo and Permite have no entry in colunas, and they default to 0 and false until set.
     */
    private long Tempo;
    private int HorarioBloqueioId;
    private int VistoriadorId;
    private int DiaDaSemana;
    private boolean PermiteTransmissao;
    /**
     * The start and end times are Strings, so no time format is checked and nothing here enforces
     * that the start comes before the end.
     */
    private String HoraInicioJornada;
    private String HoraFimJornada;
    private boolean Permite;

    public boolean isPermite() {
        return Permite;
    }

    public void setPermite(boolean permite) {
        Permite = permite;
    }

    public long getTempo() {
        return Tempo;
    }

    public void setTempo(long tempo) {
        Tempo = tempo;
    }

    public int getHorarioBloqueioId() {
        return HorarioBloqueioId;
    }

    public void setHorarioBloqueioId(int horarioBloqueioId) {
        HorarioBloqueioId = horarioBloqueioId;
    }

    public int getVistoriadorId() {
        return VistoriadorId;
    }

    public void setVistoriadorId(int vistoriadorId) {
        VistoriadorId = vistoriadorId;
    }

    public boolean getPermiteTransmissao() {
        return PermiteTransmissao;
    }

    public void setPermiteTransmissao(boolean permiteTransmissao) {
        PermiteTransmissao = permiteTransmissao;
    }

    public String getHoraInicioJornada() {
        return HoraInicioJornada;
    }

    public void setHoraInicioJornada(String horaInicioJornada) {
        HoraInicioJornada = horaInicioJornada;
    }

    public String getHoraFimJornada() {
        return HoraFimJornada;
    }

    public void setHoraFimJornada(String horaFimJornada) {
        HoraFimJornada = horaFimJornada;
    }

    public int getDiaDaSemana() {
        return DiaDaSemana;
    }

    public void setDiaDaSemana(int diaDaSemana) {
        DiaDaSemana = diaDaSemana;
    }

}

/*
 * Carries one complementary inspection record linked to a collection by ColetaID. It covers motor
 * situation and normal-operation answers, free-text irregularities for the motor and the
 * underside, identification plate text, perceived leak, misalignment, invoice and vehicle state
 * id. Each field has a plain getter and setter with no checks, and colunas lists the thirteen
 * field names in declaration order.
 */
package br.com.allanex.smartapp.entities;

public class ColetaLaudoComplementar {

    /**
     * ColetaLaudoComplementarID and ColetaID end in capital ID, while ColetaOrcamentacaoSinistro
     * and ColetaPintura use ColetaId. The colunas strings keep this class's own spelling.
     */
    private int ColetaLaudoComplementarID;
    private int ColetaID;
    /**
     * Answers such as SitMotor, FuncNormalMotor, ParteInferiorOk, MotorDesalinhado and
     * MotorNotaFiscal are stored as int and read 0 until set. The free-text answers are String and
     * read null until set.
     */
    private int SitMotor;
    private int FuncNormalMotor;
    private String IrregularidadeMotor;
    private int AdaptacaoDefFis;
    private String PlaquetaIdentInex;
    private int ParteInferiorOk;
    private String IrregularidadeParteInferior;
    private String VazamentoPercebido;
    private int MotorDesalinhado;
    private int MotorNotaFiscal;
    private int EstadoVeiculoId;

    public static String[] colunas = new String[]{
            "ColetaLaudoComplementarID"
            ,"ColetaID"
            ,"SitMotor"
            ,"FuncNormalMotor"
            ,"IrregularidadeMotor"
            ,"AdaptacaoDefFis"
            ,"PlaquetaIdentInex"
            ,"ParteInferiorOk"
            ,"IrregularidadeParteInferior"
            ,"VazamentoPercebido"
            ,"MotorDesalinhado"
            ,"MotorNotaFiscal"
            ,"EstadoVeiculoId"
    };

    /**
     * EstadoVeiculoId's accessors come first in the class, but its name is last in colunas, which
     * follows field declaration order rather than accessor order.
     */
    public int getEstadoVeiculoId() { return EstadoVeiculoId; }

    public void setEstadoVeiculoId(int estadoVeiculoId) { EstadoVeiculoId = estadoVeiculoId; }

    public int getColetaLaudoComplementarID() { return ColetaLaudoComplementarID; }

    public void setColetaLaudoComplementarID(int coletaLaudoComplementarID) { ColetaLaudoComplementarID = coletaLaudoComplementarID; }

    public int getColetaID() { return ColetaID; }

    public void setColetaID(int coletaID) { ColetaID = coletaID; }

    public int getSitMotor() { return SitMotor; }

    public void setSitMotor(int sitMotor) { SitMotor = sitMotor; }

    public int getFuncNormalMotor() { return FuncNormalMotor; }

    public void setFuncNormalMotor(int funcNormalMotor) { FuncNormalMotor = funcNormalMotor; }

    public String getIrregularidadeMotor() { return IrregularidadeMotor; }

    public void setIrregularidadeMotor(String irregularidadeMotor) { IrregularidadeMotor = irregularidadeMotor; }

    public int getAdaptacaoDefFis() { return AdaptacaoDefFis; }

    public void setAdaptacaoDefFis(int adaptacaoDefFis) { AdaptacaoDefFis = adaptacaoDefFis; }

    public String getPlaquetaIdentInex() { return PlaquetaIdentInex; }

    public void setPlaquetaIdentInex(String plaquetaIdentInex) { PlaquetaIdentInex = plaquetaIdentInex; }

    public int getParteInferiorOk() { return ParteInferiorOk; }

    public void setParteInferiorOk(int parteInferiorOk) { ParteInferiorOk = parteInferiorOk; }

    public String getIrregularidadeParteInferior() { return IrregularidadeParteInferior; }

    public void setIrregularidadeParteInferior(String irregularidadeParteInferior) { IrregularidadeParteInferior = irregularidadeParteInferior; }

    public String getVazamentoPercebido() { return VazamentoPercebido; }

    public void setVazamentoPercebido(String vazamentoPercebido) { VazamentoPercebido = vazamentoPercebido; }

    public int getMotorDesalinhado() { return MotorDesalinhado; }

    public void setMotorDesalinhado(int motorDesalinhado) { MotorDesalinhado = motorDesalinhado; }

    public int getMotorNotaFiscal() { return MotorNotaFiscal; }

    public void setMotorNotaFiscal(int motorNotaFiscal) { MotorNotaFiscal = motorNotaFiscal; }

}

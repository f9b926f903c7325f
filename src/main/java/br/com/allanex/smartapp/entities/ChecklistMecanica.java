/*
 * Records one answer to a mechanical checklist item within a collection: the item, the chosen
 * answer option, a text or numeric answer, and an optional photo id. It extends Consts and adds
 * nothing beyond its accessors and a static column list.
 */
package br.com.allanex.smartapp.entities;

import br.com.allanex.smartapp.dataaccess.Consts;

public class ChecklistMecanica extends Consts{

    /**
     * Lists seven names in field order. "ColetaID" and "ChecklistMecanicaRespostaId" differ in
     * letter case from the fields ColetaId and checklistMecanicaRespostaId.
     */
    public static String[] colunas = {
            "ColetaChecklistMecanicaId", "ColetaID", "ChecklistMecanicaItemId",
            "ChecklistMecanicaRespostaId", "RespostaTexto", "RespostaNumerico", "ColetaFotoID"};

    private int ColetaChecklistMecanicaId;
    private int ColetaId;
    private int ChecklistMecanicaItemId;
    private int checklistMecanicaRespostaId;
    /**
     * Text and numeric answers are separate fields, so one record can carry either or both;
     * RespostaNumerico reads 0 when unset.
     */
    private String RespostaTexto;
    private int RespostaNumerico;
    private int ColetaFotoID;

    public int getColetaChecklistMecanicaId() {
        return ColetaChecklistMecanicaId;
    }

    public void setColetaChecklistMecanicaId(int coletaChecklistMecanicaId) {
        ColetaChecklistMecanicaId = coletaChecklistMecanicaId;
    }

    public int getColetaId() {
        return ColetaId;
    }

    public void setColetaId(int coletaId) {
        ColetaId = coletaId;
    }

    public int getChecklistMecanicaItemId() {
        return ChecklistMecanicaItemId;
    }

    public void setChecklistMecanicaItemId(int checklistMecanicaItemId) {
        ChecklistMecanicaItemId = checklistMecanicaItemId;
    }

    public int getChecklistMecanicaRespostaId() {
        return checklistMecanicaRespostaId;
    }

    /**
     * Needs this. because the field name starts in lowercase and equals the parameter name.
     */
    public void setChecklistMecanicaRespostaId(int checklistMecanicaRespostaId) {
        this.checklistMecanicaRespostaId = checklistMecanicaRespostaId;
    }

    public String getRespostaTexto() {
        return RespostaTexto;
    }

    public void setRespostaTexto(String respostaTexto) {
        RespostaTexto = respostaTexto;
    }

    public int getRespostaNumerico() {
        return RespostaNumerico;
    }

    public void setRespostaNumerico(int respostaNumerico) {
        RespostaNumerico = respostaNumerico;
    }

    public int getColetaFotoID() {
        return ColetaFotoID;
    }

    public void setColetaFotoID(int coletaFotoID) {
        ColetaFotoID = coletaFotoID;
    }
}

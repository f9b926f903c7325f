package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Context;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.ColetaVeiculo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private Utils() {
    }

    public Utils(Context context) {
    }

    public static boolean compareString(String sVal1, String sVal2) {
        return StringUtils.comparaString(sVal1, sVal2);
    }

    public static String returnCurrentDateString(String formato) {
        return DateUtils.retornaDataAtualString(formato);
    }

    public static String retornCurrentHour(String formato) {
        return DateUtils.retornaDataAtualString(formato);
    }

    /** A request number for an inspection without a booking. */
    public static String randomRenerator() {
        return DateUtils.gerarNrSolicitacao();
    }

    public static boolean isNull(String valor) {
        return valor == null || valor.length() == 0 || valor.equals("null");
    }

    /** A date received as "yyyy-MM-dd[THH:mm:ss]" becomes "dd/MM/yyyy", as the vehicle's dates are kept. */
    public static String formateDateReceiveJSON(String data) {
        if (data == null || !data.matches("\\d{4}-\\d{2}-\\d{2}.*"))
            return data;
        return data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0, 4);
    }

    /** A new vehicle row for the inspection. */
    public ColetaVeiculo completeVehicle(int coletaId) {
        ColetaVeiculo veiculo = new ColetaVeiculo();
        veiculo.setColetaID(coletaId);
        return veiculo;
    }

    public static void setTitleBar(Activity activity, String titulo) {
        activity.setTitle(titulo);
    }

    /**
     * This method removes the element from the specified position in the array. It shift the element to the left
     * which are on the right of the position
     *
     * @param indices the source array
     * @param index   the position of the element which needs to be removed
     * @return the new array after the removal of the element
     */
    public static int[] removeTheElement(int[] indices, int index) {
        // A null array or an index outside 0..length-1 returns the same array instance unchanged.
        if (indices == null || index < 0
                || index >= indices.length) {

            return indices;
        }

        // Create another array of size one less
        int[] another = new int[indices.length - 1];

        // Copy the elements from starting till index
        // from original array to the other array
        System.arraycopy(indices, 0, another, 0, index);

        // Copy the elements from index + 1 till end
        // from original array to the other array
        System.arraycopy(indices, index + 1,
                another, index,
                indices.length - index - 1);

        // For example, {5, 6, 7} with index 1 gives a new array {5, 7}.
        return another;
    }

    /**
     * True when the text parses as a JSON object or, failing that, as a JSON array. A bare value
     * such as "3" gives false.
     */
    public static boolean isJSONValid(String jsonInString) {

        try {
            new JSONObject(jsonInString);

        } catch(JSONException e0) {

            try {
                new JSONArray(jsonInString);
            } catch(JSONException e1) {
                return false;
            }
        }

        return true;
    }

    /**
     * For example, ColetaId 12, tipoAssinaturaId 3, sufix "a" and nrSolicitacao "99" give
     * "assinatura__12_3_a_99.jpg".
     */
    public static String GetNomeAssinatura(int ColetaId, int tipoAssinaturaId, String sufix, String nrSolicitacao)
    {
        // o nome da assinatura fica: assinatura__coletaID_TipoAssinaturaID[_sufixo][_nrSolicitacao].jpg
        String strNomeAssinatura = "assinatura_"; // fixo

        // concatenando o id da coleta;
        strNomeAssinatura = strNomeAssinatura.concat("_" + Integer.toString(ColetaId));

        // concatenando o tipo da assinatura;
        strNomeAssinatura = strNomeAssinatura.concat("_" + Integer.toString(tipoAssinaturaId));

        // A null sufix is left out of the name because the null check prevents the concat.
        if(sufix!=null && sufix.length()!=0) {
            strNomeAssinatura = strNomeAssinatura.concat("_" + sufix);
        };

        if(nrSolicitacao!=null && nrSolicitacao.length()!=0) {
            strNomeAssinatura = strNomeAssinatura.concat("_" + nrSolicitacao);
        };

        // concatenamos a extensão .jpg
        strNomeAssinatura = strNomeAssinatura.concat(".jpg");

        return strNomeAssinatura;
    }
}

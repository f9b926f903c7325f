package br.com.allanex.smart.library;

import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Dates are stored as yyyy-MM-dd (with HH:mm:ss for date-times).
 */
public class DateUtils {

    public static final String FORMATO_BD = "yyyy-MM-dd";

    public static String retornaDataAtualString(String formato) {
        return new SimpleDateFormat(formato).format(new Date());
    }

    public static String getDateTimeByFormat(String formato) {
        return retornaDataAtualString(formato);
    }

    public static String getDateTimeFormatDB() {
        return retornaDataAtualString(FORMATO_BD + " HH:mm:ss");
    }

    public static String formatadataBD(Date data) {
        return new SimpleDateFormat(FORMATO_BD).format(data);
    }

    public static Date retornaDataAtual() {
        return new Date();
    }

    public static java.sql.Date retornaDataAtualBD() {
        return new java.sql.Date(System.currentTimeMillis());
    }

    /**
     * A request number for an inspection without a booking: the current date and time down to
     * the millisecond, 17 digits (the NrSolicitacao columns are numeric(18, 0)).
     */
    public static String gerarNrSolicitacao() {
        return retornaDataAtualString("yyyyMMddHHmmssSSS");
    }

    public static String getPeriodoDia() {
        int hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hora < 12 ? "Bom dia," : hora < 18 ? "Boa tarde," : "Boa noite,";
    }

    /**
     * True when the date (yyyy-MM-dd, a time after it is ignored) falls before the cut-off date
     * (yyyy-MM-dd): what starts on the cut-off day does not apply to it. False when either date
     * can't be read.
     */
    public static boolean verificaDataCorte(String data, String dataCorte) {
        try {
            SimpleDateFormat formato = new SimpleDateFormat(FORMATO_BD);
            return formato.parse(data).before(formato.parse(dataCorte));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the date is on or after the start of the validity, each read in its own format.
     * False when either date can't be read.
     */
    public static boolean checkDataVigencia(String data, String formatoData, String inicioVigencia, String formatoInicio) {
        try {
            return !new SimpleDateFormat(formatoData).parse(data).before(new SimpleDateFormat(formatoInicio).parse(inicioVigencia));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDateValid(String data) {
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_BD);
        formato.setLenient(false);
        try {
            return formato.format(formato.parse(data)).equals(data);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFormatedDate(String data, String formatoOrigem, String formatoDestino) {
        try {
            return new SimpleDateFormat(formatoDestino).format(new SimpleDateFormat(formatoOrigem).parse(data));
        } catch (ParseException e) {
            return data;
        }
    }

    /**
     * Reads a yyyy-MM-dd date into a Calendar; throws when it can't be read.
     */
    public static Calendar exibirDataCalendar(String data) throws ParseException {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(new SimpleDateFormat(FORMATO_BD).parse(data));
        return calendario;
    }

    public static String definirData(DatePicker datePicker) {
        return String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}

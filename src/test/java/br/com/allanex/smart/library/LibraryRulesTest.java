/*
 * Checks the shared helpers under Robolectric: date checks and conversions, the money mask as
 * typed into an EditText, password encryption decrypted again with plain AES, and typed
 * preferences. Each test builds its own objects on the Robolectric application. The preference
 * test writes through both PreferenceHelper and PrefsHelper and reads through either, showing that
 * both use the same store.
 */
package br.com.allanex.smart.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import br.com.allanex.smartapp.util.PrefsHelper;

/**
 * The rules of the shared helpers that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * Robolectric's application, a new one for each test, used as the context for views and
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void datasNosDoisSentidos() throws Exception {
        // The cut-off and validity rules of the photo checks read yyyy-MM-dd HH:mm:ss dates.
        assertTrue(DateUtils.verificaDataCorte("2021-11-01 23:59:59", "2021-11-02"));
        // The day before the cut-off passes, but 08:00 on the cut-off day itself does not.
        assertFalse(DateUtils.verificaDataCorte("2021-11-02 08:00:00", "2021-11-02"));
        // An empty date gives false instead of throwing.
        assertFalse(DateUtils.verificaDataCorte("", "2021-11-02"));
        // Each date is passed with its own format: a date on the validity day counts as valid, and
        // 23:00 the day before does not.
        assertTrue(DateUtils.checkDataVigencia("2021-11-10 08:00:00", "yyyy-MM-dd", "10/11/2021 00:00:00", "dd/MM/yyyy HH:mm:ss"));
        assertFalse(DateUtils.checkDataVigencia("2021-11-09 23:00:00", "yyyy-MM-dd", "10/11/2021 00:00:00", "dd/MM/yyyy HH:mm:ss"));

        // A picked date is stored as yyyy-MM-dd and read back into the picker.
        DatePicker picker = new DatePicker(app);
        // updateDate takes a zero-based month, hence Calendar.FEBRUARY; a leap day checks the
        // round trip on a date that exists only in some years.
        picker.updateDate(2024, Calendar.FEBRUARY, 29);
        String guardada = br.com.allanex.smartapp.util.DateUtils.definirData(picker);
        // The stored form is yyyy-MM-dd.
        assertEquals("2024-02-29", guardada);
        Calendar lida = br.com.allanex.smartapp.util.DateUtils.exibirDataCalendar(guardada);
        assertEquals(29, lida.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.FEBRUARY, lida.get(Calendar.MONTH));
        assertTrue(br.com.allanex.smartapp.util.DateUtils.isDateValid(guardada));
        // 2023 is not a leap year, so the same day and month is rejected rather than rolled into
        // March.
        assertFalse(br.com.allanex.smartapp.util.DateUtils.isDateValid("2023-02-29"));
        assertFalse(br.com.allanex.smartapp.util.DateUtils.isDateValid("Amassado"));
        // getFormatedDate converts between the stored and the displayed format in both directions.
        assertEquals("29/02/2024", DateUtils.getFormatedDate(guardada, "yyyy-MM-dd", "dd/MM/yyyy"));
        assertEquals(guardada, DateUtils.getFormatedDate("29/02/2024", "dd/MM/yyyy", "yyyy-MM-dd"));
    }

    @Test
    public void mascaraDeDinheiroAoDigitar() {
        EditText campo = new EditText(app);
        MoneyMask mascara = new MoneyMask(campo);
        // The mask is the field's own TextWatcher and reformats the text after each edit.
        campo.addTextChangedListener(mascara);
        // Typing one digit at a time pushes the value through the two decimal places, so 1 to 6
        // end at 1234.56.
        for (char digito : "123456".toCharArray()) {
            campo.append(String.valueOf(digito));
        }
        // The currency format can put a non-breaking space after R$; \h turns any horizontal space
        // into a plain one before the comparison.
        assertEquals("R$ 1.234,56", campo.getText().toString().replaceAll("\\h", " "));
        // unmask gives a dot-decimal string without grouping.
        assertEquals("1234.56", mascara.unmask(campo.getText().toString()));

        // Deleting the last character drops one digit: 1234.56 becomes 123.45.
        campo.getText().delete(campo.length() - 1, campo.length());
        assertEquals("123.45", mascara.unmask(campo.getText().toString()));

        // A stored value shown again, as the payment and vehicle tabs do.
        campo.setText("12.50");
        // A stored 12.50 shows as R$ 12,50 and unmasks back to the same text.
        assertEquals("R$ 12,50", campo.getText().toString().replaceAll("\\h", " "));
        assertEquals("12.50", mascara.unmask(campo.getText().toString()));

        campo.setText("");
        // An empty field unmasks to empty text, not to 0.00.
        assertEquals("", mascara.unmask(campo.getText().toString()));
    }

    @Test
    public void senhaCriptComoOServidorConfere() throws Exception {
        String senhaCript = Cryptography.encrypt("YOUR_ENCRYPTION_KEY", "senha123");
        // The expected text is fixed, so any change in key derivation, mode or padding fails here.
        assertEquals("aCqp1ZG9izYIpgcLMnyY+w==", senhaCript);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The decryption builds the scheme on its own: AES/ECB with PKCS5 padding, keyed with the
        // SHA-256 of the key text's UTF-8 bytes, which makes a 32-byte key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("YOUR_ENCRYPTION_KEY".getBytes("UTF-8")), "AES"));
        // The cipher text is Base64 with no line breaks, as NO_WRAP reads it.
        assertEquals("senha123", new String(cipher.doFinal(Base64.decode(senhaCript, Base64.NO_WRAP)), "UTF-8"));
    }

    @Test
    public void preferenciasGuardamOTipoEApagamComNull() {
        // Five minutes as a long: 5 * 60 * 1000 = 300000 ms; the L suffix makes it Long, so it is
        // stored and read back as Long.
        new PreferenceHelper(app).savePref("TempoInatividadeMobile", 5 * 60L * 1000L);
        // Building a PrefsHelper also makes it the instance that getPrefsHelper returns.
        new PrefsHelper(app).savePref("et_date", "2024-02-29");
        PrefsHelper prefs = PrefsHelper.getPrefsHelper();
        // Comparing with 300000L expects a Long, so a value read back as an Integer would fail.
        assertEquals(300000L, prefs.getPref("TempoInatividadeMobile"));
        // Saving null removes the key, so getPref gives null and a new helper no longer finds it.
        prefs.savePref("et_date", null);
        assertNull(prefs.getPref("et_date"));
        assertFalse(new PreferenceHelper(app).isPrefExists("et_date"));
    }
}

package br.com.allanex.smart.library;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Money field in reais: the digits typed fill the value from the cents up, so typing 1, 2, 3, 4
 * shows R$ 12,34. unmask gives the value back as a plain decimal ("12.34"), or "" when the field
 * holds no digit.
 */
public class MoneyMask implements TextWatcher {

    private EditText campo;
    private boolean formatando;

    public MoneyMask(EditText campo) {
        this.campo = campo;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatando) {
            return;
        }
        formatando = true;
        String valor = unmask(s.toString());
        String texto = valor.isEmpty() ? "" : NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(new BigDecimal(valor));
        campo.setText(texto);
        campo.setSelection(texto.length());
        formatando = false;
    }

    public String unmask(String texto) {
        String digitos = texto.replaceAll("[^0-9]", "");
        return digitos.isEmpty() ? "" : new BigDecimal(digitos).movePointLeft(2).toPlainString();
    }
}

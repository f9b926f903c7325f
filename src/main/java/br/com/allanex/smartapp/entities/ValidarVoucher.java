/*
 * Holds the outcome of a voucher check as a boolean and a message; the fields are public as well
 * as wrapped by accessors, so both paths read the same value.
 */
package br.com.allanex.smartapp.entities;

public class ValidarVoucher {

    public boolean VoucherOk;
    public String MensagemVoucher;

    public boolean isVoucherOk() {
        return VoucherOk;
    }

    public void setVoucherOk(boolean voucherOk) {
        VoucherOk = voucherOk;
    }

    public String getMensagemVoucher() {
        return MensagemVoucher;
    }

    public void setMensagemVoucher(String mensagemVoucher) {
        MensagemVoucher = mensagemVoucher;
    }

}

/*
 * Sets up certificate-based SSL through SecuritySSL. startSecuritySSL loads bundled certificates
 * from raw resources and initialises it. getListaSSLPinning separately turns the pin strings into
 * CertPinner entries for a single domain. startSecuritySSL does not use the pin list, so any
 * caller that needs pinning fetches it itself.
 */
package br.com.allanex.smartapp.service;

import android.content.Context;

import br.com.allanex.smart.library.services.SecuritySSL;
import br.com.allanex.smartapp.ui.R;

import java.io.InputStream;
import java.util.ArrayList;

public class Securitty {

    /**
     * Domain the pins apply to.
     */
    private static final String DOMMAIN = "inspection.example";

    private static final String []PINS = {
            "2H7g8Lc+ACEVcS4hpjtP2NDWCat7h3ifxBNmRoQsmqo=",
            "TNfw3QioHS4Azar/wLWC4WU/vYe3aZlW/p/6eL9y8+U=",
    };

    public static void startSecuritySSL(Context context) {
        SecuritySSL securitySSL =  new SecuritySSL ();
        securitySSL.setInputStreams(getListaCertificados(context));
        securitySSL.init();
    }

    /**
     * Opens one stream per bundled certificate in a fixed order; they are returned open, and
     * nothing here closes them.
     */
    public static ArrayList<InputStream> getListaCertificados(Context context){
        ArrayList<InputStream> listaInputStreams = new ArrayList<>();

        listaInputStreams.add(context.getResources().openRawResource(R.raw.allanex_com_br_2022_cer));
        listaInputStreams.add(context.getResources().openRawResource(R.raw.allanex_2023_public));
        listaInputStreams.add(context.getResources().openRawResource(R.raw.allanex_com_br_2024_cer));

        return listaInputStreams;
    }

    public static ArrayList<SecuritySSL.CertPinner> getListaSSLPinning(){
        ArrayList<SecuritySSL.CertPinner> listaCertPinner = new ArrayList<>();
        // Each pin becomes its own CertPinner with the same domain, so two pins give two entries.
        for (String valor: PINS) {
            SecuritySSL.CertPinner certPinner =  new SecuritySSL.CertPinner();
            certPinner.setDomain(DOMMAIN);
            certPinner.setPinner(valor);
            listaCertPinner.add(certPinner);
        }
        return listaCertPinner;
    }
}

/*
 * Rewrites a string by running a fixed list of search-and-replace pairs over it, in order.
 */
package br.com.allanex.smartapp.util;

public class FormataCaracEspeciais {
    /**
     * Entries come in pairs: each even index is the text to find, and the next index is its
     * replacement. The length must stay even, or reading x + 1 goes past the end. The "&" pair
     * runs first, so ampersands added by later replacements are not escaped again.
     */
    private final String[] CARACTERES_ESPECIAIS = {"&", "&amp;", " ", "%20", "\ufffd", "&Aacute;", "\ufffd", "&Egrave;", "\ufffd",
            "&ocirc;", "\ufffd", "&Ccedil;", "\ufffd", "&aacute;", "\ufffd", "&egrave;", "\ufffd", "&Ograve;", "\ufffd",
            "&ccedil;", "\ufffd", "&Acirc;", "\ufffd", "&Euml;", "\ufffd", "&ograve;", "\ufffd", "&acirc;", "\ufffd",
            "&euml;", "\ufffd", "&Oslash;", "\ufffd", "&Ntilde;", "\ufffd", "&Agrave;", "\ufffd", "&ETH;", "\ufffd",
            "&oslash;", "\ufffd", "&ntilde;", "\ufffd", "&agrave;", "\ufffd", "&eth;", "\ufffd", "&Otilde;", "\ufffd",
            "&Aring;", "\ufffd", "&otilde;", "\ufffd", "&Yacute;", "\ufffd", "&aring;", "\ufffd", "&Iacute;", "\ufffd",
            "&Ouml;", "\ufffd", "&yacute;", "\ufffd", "&Atilde;", "\ufffd", "&iacute;", "\ufffd", "&ouml;", "\ufffd",
            "&atilde;", "\ufffd", "&Icirc;", "\"", "&quot;", "\ufffd", "&Auml;", "\ufffd", "&icirc;", "\ufffd",
            "&Uacute;", "<", "&lt;", "\ufffd", "&auml;", "\ufffd", "&Igrave;", "\ufffd", "&uacute;", ">", "&gt;",
            "\ufffd", "&AElig;", "\ufffd", "&igrave;", "\ufffd", "&Ucirc;", "\ufffd", "&aelig;", "\ufffd",
            "&Iuml;", "\ufffd", "&ucirc;", "\ufffd", "&iuml;", "\ufffd", "&Ugrave;", "\ufffd", "&reg;", "\ufffd",
            "&Eacute;", "\ufffd", "&ugrave;", "\ufffd", "&copy;", "\ufffd", "&eacute;", "\ufffd", "&Oacute;", "\ufffd",
            "&Uuml;", "\ufffd", "&THORN;", "\ufffd", "&Ecirc;", "\ufffd", "&oacute;", "\ufffd", "&uuml;", "\ufffd",
            "&thorn;", "\ufffd", "&ecirc;", "\ufffd", "&Ocirc;", "\ufffd", "&szlig;"};

    public String formataUrl(String urlNaoFormatada){
        for(int x=0;x<CARACTERES_ESPECIAIS.length;x=x+2){
            // replaceAll compiles the even entry as a regular expression and reads the odd entry
            // as a replacement string, so a new pair containing regex metacharacters, "$" or "\"
            // must be escaped. A null input throws.
            urlNaoFormatada = urlNaoFormatada.replaceAll(CARACTERES_ESPECIAIS[x], CARACTERES_ESPECIAIS[x + 1]);
        }

        return urlNaoFormatada;
    }
}

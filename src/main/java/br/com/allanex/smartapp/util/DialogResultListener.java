package br.com.allanex.smartapp.util;

/**
 * Receives the answer chosen in a confirmation dialog
 */
public interface DialogResultListener {
    /**
     * On result
     * @param result true when confirmed, false when cancelled
     */
    void onResult(boolean result);
}

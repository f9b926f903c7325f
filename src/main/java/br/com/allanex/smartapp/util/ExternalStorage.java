package br.com.allanex.smartapp.util;

/**
 * smart.library.ExternalStorage under the name util callers import.
 */
public class ExternalStorage extends br.com.allanex.smart.library.ExternalStorage {
}

package br.com.allanex.smartapp.util;

/**
 * smart.library.DateUtils under the name util callers import.
 */
public class DateUtils extends br.com.allanex.smart.library.DateUtils {
}

package br.com.allanex.smartapp.util;

/**
 * Matching for the list section indexers.
 */
public class StringMatcher {

    /**
     * True when the value starts with the keyword, case ignored.
     */
    public static boolean match(String value, String keyword) {
        return value != null && keyword != null && value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}

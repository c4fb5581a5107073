/*
 * Resolves the English and Spanish language codes once, through Locale, into shared constants.
 */
package com.evridex.orbtrack;

import java.util.Locale;

public abstract class LanguageCodes
{
    static final String ENGLISH_LANGUAGE, SPANISH_LANGUAGE;

    static
    {
        ENGLISH_LANGUAGE = new Locale("en").getLanguage();
        SPANISH_LANGUAGE = new Locale("es").getLanguage();
    }
}

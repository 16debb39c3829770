package com.torvazo.common;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ISO 3166 two-letter codes of the European Union member states, lower case.
 */
class EuCountryList extends ArrayList {

    EuCountryList() {
        super(Arrays.asList("at", "be", "bg", "cy", "cz", "de", "dk", "ee", "es", "fi", "fr", "gr", "hr", "hu",
                "ie", "it", "lt", "lu", "lv", "mt", "nl", "pl", "pt", "ro", "se", "si", "sk"));
    }
}

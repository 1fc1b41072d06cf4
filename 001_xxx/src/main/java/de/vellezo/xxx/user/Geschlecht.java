/*
 * Genders for a profile, each with the German label that profile responses show, such as WEIBLICH
 * as "Weiblich".
 */
package de.vellezo.xxx.user;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum Geschlecht {
    MAENNLICH("Männlich"),
    WEIBLICH("Weiblich"),
    DIVERS("Divers");

    /** Text, den das Profil zeigt. */
    private final String label;
}

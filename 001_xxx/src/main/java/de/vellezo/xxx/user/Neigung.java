/*
 * Values for Neigung, each with its display label; SWITCH, for instance, is shown as "Switch".
 */
package de.vellezo.xxx.user;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum Neigung {
    DOMINANT("Dominant"),
    DEVOT("Devot"),
    SWITCH("Switch");

    /** Text, den das Profil zeigt. */
    private final String label;
}

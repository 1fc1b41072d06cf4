/*
 * Three relationship status constants, without display labels.
 */
package de.vellezo.xxx.user;

public enum Beziehungsstatus {
    SINGLE,
    VERGEBEN,
    OFFEN
}

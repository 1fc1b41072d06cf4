package de.vellezo.xxx.gruppe;

/** Art eines Beitrags. */
public enum BeitragTyp {
    TEXT,
    BILD,
    UMFRAGE
}

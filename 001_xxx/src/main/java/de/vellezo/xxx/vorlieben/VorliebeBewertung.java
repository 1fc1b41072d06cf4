package de.vellezo.xxx.vorlieben;

/** Wie ein User eine Vorliebe bewertet. */
public enum VorliebeBewertung {
    UNBEDINGT,
    MAG_ICH,
    WILL_AUSPROBIEREN,
    MAG_ICH_NICHT,
    TABU
}

/*
 * Persists one rating per row: which user rated which preference item and how. Both ids are bare
 * UUID columns, and the rating is stored by enum name in a column of at most 20 characters.
 */
package de.vellezo.xxx.vorlieben;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/** Die Bewertung einer Vorliebe (itemId) durch einen User. */
@Entity
@Table(name = "user_vorliebe")
@Getter @Setter
public class UserVorliebeEntity {

    @Id
    @Column
    private UUID id;

    @Column(nullable = false)
    private UUID userId;

    @Column(nullable = false)
    private UUID itemId;

    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private VorliebeBewertung bewertung;
}

package de.vellezo.xxx.dating;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/** Ein Match entsteht wenn user1 user2 liked UND user2 user1 liked. */
@Entity
@Table(name = "dating_match")
@Getter @Setter
public class DatingMatchEntity {

    @Id
    @Column
    private UUID matchId;

    /** ID des Users, dessen Like das Match ausgelöst hat. */
    @Column(nullable = false)
    private UUID user1Id;

    /**
     * A pair is stored in one orientation only, so a user may sit in either column. Readers such
     * as getMatches check both columns.
     */
    @Column(nullable = false)
    private UUID user2Id;

    /**
     * This is the time of the like that completed the pair, and getMatches sorts by it.
     */
    @Column(nullable = false)
    private LocalDateTime matchedAt;
}

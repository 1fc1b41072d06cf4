/*
 * Stores one row per directed like, from liker to liked, with its time. The unique constraint on
 * the pair allows at most one row per direction, so a mutual like is two rows. DatingService
 * toggles a like by inserting or deleting this row.
 */
package de.vellezo.xxx.dating;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "dating_like",
       uniqueConstraints = @UniqueConstraint(columnNames = {"liker_id", "liked_id"}))
@Getter @Setter
public class DatingLikeEntity {

    @Id
    @Column
    private UUID likeId;

    /** Wer liked. */
    @Column(name = "liker_id", nullable = false)
    private UUID likerId;

    /** Wer gelikt wird. */
    @Column(name = "liked_id", nullable = false)
    private UUID likedId;

    @Column(nullable = false)
    private LocalDateTime likedAt;
}

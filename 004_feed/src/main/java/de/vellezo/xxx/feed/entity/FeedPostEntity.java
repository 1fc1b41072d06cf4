/*
 * Maps one feed post to the feed_post table: author, text, images, post type, poll multi-choice
 * flag, visibility, creation time and target URL, with Lombok-generated accessors.
 */
package de.vellezo.xxx.feed.entity;

import de.vellezo.xxx.config.StringListConverter;
import de.vellezo.xxx.gruppe.BeitragTyp;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * JPA-Entity fuer einen Feed-Beitrag.
 */
@Entity
@Table(name = "feed_post")
@Getter
@Setter
public class FeedPostEntity {

    /**
     * No generation strategy is declared, so the caller must set postId before persisting.
     */
    @Id
    @Column
    private UUID postId;

    @Column(nullable = false)
    private UUID authorId;

    @Column(columnDefinition = "TEXT")
    private String text;

    /**
     * StringListConverter stores the whole image list in the single MEDIUMTEXT column bild.
     */
    @Convert(converter = StringListConverter.class)
    @Column(name = "bild", columnDefinition = "MEDIUMTEXT")
    private List<String> bilder;

    /**
     * Stored as the constant name, at most 10 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 10)
    private BeitragTyp beitragTyp;

    /**
     * Boxed, so the column may hold null.
     */
    @Column
    private Boolean multiChoice;

    @Column(nullable = false)
    private boolean isPublic;

    @Column(nullable = false)
    private LocalDateTime createdAt;

    @Column(columnDefinition = "TEXT")
    private String targetUrl;
}

package de.vellezo.xxx.feed.dto;

import de.vellezo.xxx.gruppe.dto.UmfrageOptionDto;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

/**
 * Ein einziger Eintrag im Feed.
 *
 * @param postId        ID des Beitrags.
 * @param postType      Art des Feed-Eintrags.
 * @param gruppeId      Herkunfts-Gruppe.
 * @param gruppeName    Anzeigename der Gruppe.
 * @param authorId      Beitrags-Autor.
 * @param authorName    Anzeigename des Autors.
 * @param authorPicture Profilbild des Autors, falls vorhanden.
 * @param beitragTyp    Typ des Beitrags.
 * @param text          Beitrags-Text.
 * @param multiChoice   Ob bei einer Umfrage mehrere Optionen gewaehlt werden duerfen.
 * @param bilder        Bilder des Beitrags.
 * @param createdAt     Zeitpunkt der Erstellung.
 * @param likeCount     Anzahl der Likes.
 * @param likedByMe     Ob der eingeloggte User den Beitrag geliked hat.
 * @param kommentarCount Anzahl der Kommentare.
 * @param optionen      Umfrage-Optionen.
 * @param myVoteOptionIds Vom eingeloggten User gewaehlte Optionen.
 * @param isPublic      Beitrags-Sichtbarkeit.
 * @param targetUrl     Ziel-URL des Eintrags.
 */
public record FeedItemDto(
        UUID postId,
        String postType,
        UUID gruppeId,
        String gruppeName,
        UUID authorId,
        String authorName,
        String authorPicture,
        String beitragTyp,
        String text,
        Boolean multiChoice,
        List<String> bilder,
        LocalDateTime createdAt,
        long likeCount,
        boolean likedByMe,
        long kommentarCount,
        List<UmfrageOptionDto> optionen,
        List<UUID> myVoteOptionIds,
        boolean isPublic,
        String targetUrl
) {

}

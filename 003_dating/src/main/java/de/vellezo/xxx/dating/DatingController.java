/*
 * Serves the dating REST endpoints under /dating and turns HTTP parameters into calls on
 * DatingService. Every handler first resolves the logged-in user through userService.requireUser.
 * The two card-stack endpoints go through requireDatingUser, which also demands the dating flag
 * and a stored location, because the service measures distances from the caller's coordinates. The
 * batch endpoint returns profiles in the order of the IDs it receives, so an ordered slice of the
 * profile-ids result comes back as cards in distance order. Who-likes-me asks
 * SubscriptionLimitService whether the caller pays, and the service hides liker identities when
 * the answer is no.
 */
package de.vellezo.xxx.dating;

import de.vellezo.xxx.subscription.SubscriptionLimitService;
import de.vellezo.xxx.user.Geschlecht;
import de.vellezo.xxx.user.Neigung;
import de.vellezo.xxx.user.UserEntity;
import de.vellezo.xxx.user.UserService;

import java.security.Principal;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Dating-Endpoints: Kartenstapel, Likes, Who-likes-me, Matches.
 * Kartenstapel und Likes erfordern, dass der eingeloggte User datingAktiv=true hat.
 */
@RestController
@RequestMapping("/dating")
public class DatingController {

    private final DatingService datingService;
    private final UserService userService;
    private final SubscriptionLimitService subscriptionLimitService;

    public DatingController(DatingService datingService,
                            UserService userService,
                            SubscriptionLimitService subscriptionLimitService) {
        this.datingService = datingService;
        this.userService = userService;
        this.subscriptionLimitService = subscriptionLimitService;
    }

    // ── Profile-IDs (sortiert, gefiltert) ─────────────────────────────

    /**
     * Gibt nach Entfernung sortierte, gefilterte Profil-IDs zurück.
     */
    @GetMapping("/profile-ids")
    public ResponseEntity<DatingService.IdsResult> getProfileIds(
            @RequestParam(name = "maxDistanceKm", defaultValue = "50") int maxDistanceKm,
            @RequestParam(name = "minAge", defaultValue = "18") int minAge,
            @RequestParam(name = "maxAge", defaultValue = "99") int maxAge,
            @RequestParam(name = "geschlechter", required = false) List<String> geschlechter,
            @RequestParam(name = "neigungen", required = false) List<String> neigungen,
            @RequestParam(name = "vorliebenIds", required = false) List<UUID> vorliebenIds,
            @RequestParam(name = "vorliebenUnd", defaultValue = "false") boolean vorliebenUnd,
            Principal principal) {

        // requireDatingUser throws 403 or 400 before any filter is built, which guarantees that
        // getDatingLat and getDatingLon are non-null for the doubleValue calls below.
        UserEntity me = requireDatingUser(principal);

        // Out-of-range values are clamped rather than rejected: maxDistanceKm=0, minAge=-5 and
        // maxAge=200 become 1, 0 and 120. A minAge above maxAge passes through unchanged, and the
        // age filter then matches no one. Unknown enum names are dropped, so geschlechter=["XYZ"]
        // becomes an empty list, which the service treats as no gender filter at all.
        var filter = new DatingService.DatingFilter(
                Math.max(maxDistanceKm, 1),
                Math.max(minAge, 0),
                Math.min(maxAge, 120),
                parseEnumList(geschlechter, Geschlecht.class),
                parseEnumList(neigungen, Neigung.class),
                vorliebenIds != null ? vorliebenIds : List.of(),
                vorliebenUnd
        );

        // The whole matching ID list is returned in one response, and total equals its size.
        return ResponseEntity.ok(
                datingService.findSortedIds(me.getUserId(), filter,
                        me.getDatingLat().doubleValue(), me.getDatingLon().doubleValue()));
    }

    /**
     * Gibt volle Profil-DTOs für die angeforderten IDs zurück.
     * Reihenfolge bleibt erhalten (die mitgelieferten IDs werden in-order gemappt).
     */
    @PostMapping("/profiles/batch")
    public ResponseEntity<List<DatingService.DatingProfileDto>> getProfileBatch(
            @RequestBody List<UUID> ids, Principal principal) {

        UserEntity me = requireDatingUser(principal);
        // An inactive user still gets 403 even when the body is empty, because the dating check
        // runs first.
        if (ids == null || ids.isEmpty()) return ResponseEntity.ok(List.of());

        // Max. 50 IDs pro Request
        List<UUID> capped = ids.stream().filter(Objects::nonNull).limit(50).toList();

        // Null entries are removed before the cap, so 60 IDs that include 2 nulls yield the first
        // 50 non-null IDs. The service may return fewer profiles than IDs sent.
        return ResponseEntity.ok(datingService.getProfilesByIds(
                capped,
                me.getUserId(),
                me.getDatingLat().doubleValue(), me.getDatingLon().doubleValue()));
    }

    // ── Like toggle ───────────────────────────────────────────────────

    /** Liked ein Profil (wenn bereits geliked: Unlike). */
    @PostMapping("/like/{targetId}")
    public ResponseEntity<DatingService.LikeResult> toggleLike(
            @PathVariable("targetId") UUID targetId, Principal principal) {

        // The dating flag is checked inline instead of through requireDatingUser, so liking does
        // not need a stored location.
        UserEntity me = userService.requireUser(principal);
        if (!me.isDatingAktiv())
            throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Dating nicht aktiviert");
        // A self-like is rejected with 400 before the service is reached. The service itself does
        // not guard against it.
        if (me.getUserId().equals(targetId))
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Eigenes Profil kann nicht geliked werden");

        // The result has liked=false when this call removed an existing like.
        return ResponseEntity.ok(datingService.toggleLike(me.getUserId(), targetId));
    }

    /** Gibt die IDs aller von mir geliked-en User zurück. */
    @GetMapping("/liked-by-me")
    public ResponseEntity<List<UUID>> getLikedByMe(Principal principal) {
        // No dating-flag check here, so a user who has turned dating off still sees their earlier
        // likes.
        UserEntity me = userService.requireUser(principal);
        return ResponseEntity.ok(datingService.getLikedByMe(me.getUserId()));
    }

    // ── Who likes me ──────────────────────────────────────────────────

    /**
     * Zeigt wer deinen Account geliked hat.
     * Premium: ID und Name sichtbar.
     * Free: nur Anzahl, Profilbild und Zeitpunkt, ohne ID und Name.
     */
    @GetMapping("/who-likes-me")
    public ResponseEntity<DatingService.WhoLikesMeResult> whoLikesMe(Principal principal) {
        UserEntity me = userService.requireUser(principal);
        // Only an active paid subscription counts as premium. The flag is passed down so the
        // service can null out liker IDs and names.
        boolean premium = subscriptionLimitService.hasActivePaidSubscription(me.getUserId());
        return ResponseEntity.ok(datingService.whoLikesMe(me.getUserId(), premium));
    }

    // ── Matches ───────────────────────────────────────────────────────

    @GetMapping("/matches")
    public ResponseEntity<List<DatingService.MatchDto>> getMatches(Principal principal) {
        // Matches are listed without a dating-flag check, like liked-by-me.
        UserEntity me = userService.requireUser(principal);
        return ResponseEntity.ok(datingService.getMatches(me.getUserId()));
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private UserEntity requireDatingUser(Principal principal) {
        // Shared guard for the endpoints that compute distances. It fails with 403 when dating is
        // off and with 400 when either coordinate is missing.
        UserEntity me = userService.requireUser(principal);
        if (!me.isDatingAktiv())
            throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Dating nicht aktiviert");
        if (me.getDatingLat() == null || me.getDatingLon() == null)
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Standort nicht gesetzt");
        return me;
    }

    /**
     * Converts strings to enum constants using Enum.valueOf, which requires the exact constant
     * name, including case. Null or empty input yields an empty list.
     */
    private <E extends Enum<E>> List<E> parseEnumList(List<String> values, Class<E> enumClass) {
        if (values == null || values.isEmpty()) return List.of();
        return values.stream()
                .map(s -> {
                    // A name with no matching constant maps to null and is filtered out, so
                    // invalid values are ignored rather than failing the request.
                    try { return Enum.valueOf(enumClass, s); }
                    catch (IllegalArgumentException e) { return null; }
                })
                .filter(Objects::nonNull)
                .toList();
    }

}

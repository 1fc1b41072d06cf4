/*
 * Implements the dating logic: the distance-sorted card stack, profile details, like toggling with
 * match creation, and the liker and match lists. The card stack loads every dating-active user and
 * filters in memory. It removes self and users without a location, then applies distance, age,
 * gender, orientation and preferences, and sorts by haversineKm. A like is a directed row, and
 * when a new like finds its reverse row, a match row is added. Removing a like deletes the pair's
 * match. The profile, liker and match lists each resolve user IDs in one findAllById call, then
 * map back in their own order and drop IDs with no user.
 */
package de.vellezo.xxx.dating;

import de.vellezo.xxx.user.Geschlecht;
import de.vellezo.xxx.user.Neigung;
import de.vellezo.xxx.user.UserEntity;
import de.vellezo.xxx.user.UserRepository;
import de.vellezo.xxx.vorlieben.UserVorliebeEntity;
import de.vellezo.xxx.vorlieben.UserVorliebeRepository;
import de.vellezo.xxx.vorlieben.VorliebeBewertung;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DatingService {

    private final UserRepository userRepository;
    private final UserVorliebeRepository userVorliebeRepository;
    private final DatingLikeRepository likeRepository;
    private final DatingMatchRepository matchRepository;

    public DatingService(UserRepository userRepository,
                         UserVorliebeRepository userVorliebeRepository,
                         DatingLikeRepository likeRepository,
                         DatingMatchRepository matchRepository) {
        this.userRepository = userRepository;
        this.userVorliebeRepository = userVorliebeRepository;
        this.likeRepository = likeRepository;
        this.matchRepository = matchRepository;
    }

    // ── Ergebnis-Records ──────────────────────────────────────────────

    record IdsResult(List<UUID> ids, int total) {}

    /**
     * distanzKm is rounded to one decimal, neigung and geschlecht carry the enum labels, not their
     * names, and likedByMe reflects the caller's own likes.
     */
    record DatingProfileDto(
            UUID     userId,
            String   name,
            Integer  alter,
            double   distanzKm,
            String   profilePicture,
            String   neigung,
            String   geschlecht,
            String   datingStadt,
            String   beschreibung,
            boolean  likedByMe
    ) {}

    /**
     * newMatch is true only when this very call created the match row, and it is always false on
     * an unlike.
     */
    record LikeResult(boolean liked, boolean newMatch) {}

    /**
     * For non-premium callers, userId and name are null, while profilePicture and likedAt are
     * still filled.
     */
    record LikerDto(UUID userId, String name, String profilePicture, LocalDateTime likedAt) {}

    /**
     * total counts all like rows, so it can exceed likers.size() when a liker no longer resolves
     * to a user.
     */
    record WhoLikesMeResult(boolean premium, int total, List<LikerDto> likers) {}

    /**
     * userId is the match partner, never the caller.
     */
    record MatchDto(UUID userId, String name, String profilePicture, LocalDateTime matchedAt) {}

    // ── Filter-Container ──────────────────────────────────────────────

    record DatingFilter(
            int maxDistanceKm,
            int minAge,
            int maxAge,
            List<Geschlecht> geschlechter,
            List<Neigung> neigungen,
            /** Leer = kein Vorliebenfilter. */
            List<UUID> vorliebenIds,
            /** true = UND (alle ausgewählten müssen mit MAG_ICH/UNBEDINGT/WILL_AUSPROBIEREN bewertet sein) */
            boolean vorliebenUnd
    ) {}

    // Positive Bewertungen die für den Vorlieben-Filter gewertet werden
    private static final Set<VorliebeBewertung> POSITIVE_RATINGS = Set.of(
            VorliebeBewertung.MAG_ICH,
            VorliebeBewertung.UNBEDINGT,
            VorliebeBewertung.WILL_AUSPROBIEREN
    );

    // ── Kartenstapel: sortierte Profil-IDs ────────────────────────────

    public IdsResult findSortedIds(UUID currentUserId, DatingFilter filter,
                                   double myLat, double myLon) {

        // Every dating-active user is loaded and filtered in memory, so the cost grows with the
        // number of active users. Users without coordinates are dropped here because their
        // coordinates are unboxed into haversineKm's double parameters, and a null would throw.
        List<UserEntity> candidates = userRepository.findByDatingAktiv(true).stream()
                .filter(u -> !u.getUserId().equals(currentUserId))
                .filter(u -> u.getDatingLat() != null && u.getDatingLon() != null)
                .toList();

        // Distance runs before the other filters, and the later filters only narrow this list.
        candidates = filterByDistance(candidates, myLat, myLon, filter.maxDistanceKm());
        candidates = filterByAge(candidates, filter.minAge(), filter.maxAge());

        // An empty list means no gender filter. Once the filter is active, users with a null
        // gender are excluded.
        if (!filter.geschlechter().isEmpty()) {
            candidates = candidates.stream()
                    .filter(u -> u.getGeschlecht() != null && filter.geschlechter().contains(u.getGeschlecht()))
                    .toList();
        }
        // Same rule for orientation: empty means no filter, and a null orientation never matches.
        if (!filter.neigungen().isEmpty()) {
            candidates = candidates.stream()
                    .filter(u -> u.getNeigung() != null && filter.neigungen().contains(u.getNeigung()))
                    .toList();
        }
        // Skipped when no preferences are requested, which also avoids filterByVorlieben's
        // repository query.
        if (!filter.vorliebenIds().isEmpty()) {
            candidates = filterByVorlieben(candidates, filter.vorliebenIds(), filter.vorliebenUnd());
        }

        // The comparator recomputes each user's distance on every comparison instead of reusing
        // the values from filterByDistance.
        List<UUID> sorted = candidates.stream()
                .sorted(Comparator.comparingDouble(
                        u -> haversineKm(myLat, myLon, u.getDatingLat(), u.getDatingLon())))
                .map(UserEntity::getUserId)
                .toList();

        return new IdsResult(sorted, sorted.size());
    }

    // ── Batch-Lookup: volle Profildaten anhand von IDs ────────────────

    public List<DatingProfileDto> getProfilesByIds(List<UUID> ids, UUID currentUserId,
                                                   double myLat, double myLon) {
        // Returns early without touching either repository.
        if (ids == null || ids.isEmpty()) return List.of();

        // If an ID appears twice in ids, its profile appears twice in the output, because the
        // result maps over ids rather than over this map.
        Map<UUID, UserEntity> byId = userRepository.findAllById(ids).stream()
                .collect(Collectors.toMap(UserEntity::getUserId, Function.identity()));

        // All of the caller's likes are loaded in one query to set the likedByMe flag on each DTO.
        Set<UUID> likedByMe = likeRepository.findByLikerId(currentUserId).stream()
                .map(DatingLikeEntity::getLikedId)
                .collect(Collectors.toSet());

        // In-order mapping, damit die mitgelieferte Sortierung erhalten bleibt
        return ids.stream()
                .map(byId::get)
                .filter(Objects::nonNull)
                .filter(UserEntity::isDatingAktiv)
                .filter(u -> u.getDatingLat() != null && u.getDatingLon() != null)
                .map(u -> toDto(u, currentUserId, likedByMe, myLat, myLon))
                .toList();
    }

    // ── Like toggeln ──────────────────────────────────────────────────

    @Transactional
    public LikeResult toggleLike(UUID likerId, UUID likedId) {
        // On an existing like, the like row and any match between the two users are deleted in the
        // same transaction, so a match never outlives either like.
        if (likeRepository.existsByLikerIdAndLikedId(likerId, likedId)) {
            likeRepository.deleteByLikerIdAndLikedId(likerId, likedId);
            matchRepository.deleteByUsers(likerId, likedId);
            return new LikeResult(false, false);
        }

        DatingLikeEntity like = new DatingLikeEntity();
        like.setLikeId(UUID.randomUUID());
        like.setLikerId(likerId);
        like.setLikedId(likedId);
        like.setLikedAt(LocalDateTime.now());
        likeRepository.save(like);

        // Checks the reverse direction. If A likes B without a reverse row, the result is (true,
        // false). If B then likes A, the reverse row exists and no match yet, so a match with
        // user1=B and user2=A is saved and the result is (true, true).
        boolean mutual = likeRepository.existsByLikerIdAndLikedId(likedId, likerId);
        boolean newMatch = false;
        // The existence check keeps the pair at one match row even when the reverse like is seen
        // again.
        if (mutual && !matchRepository.existsByUsers(likerId, likedId)) {
            DatingMatchEntity match = new DatingMatchEntity();
            match.setMatchId(UUID.randomUUID());
            match.setUser1Id(likerId);
            match.setUser2Id(likedId);
            match.setMatchedAt(LocalDateTime.now());
            matchRepository.save(match);
            newMatch = true;
        }

        return new LikeResult(true, newMatch);
    }

    // ── Who likes me ──────────────────────────────────────────────────

    public WhoLikesMeResult whoLikesMe(UUID userId, boolean isPremium) {
        // total is taken from the raw like rows, before unresolved likers are dropped.
        List<DatingLikeEntity> likes = likeRepository.findByLikedId(userId);
        int total = likes.size();
        // Returns early so findAllById is never called with an empty list.
        if (total == 0) return new WhoLikesMeResult(isPremium, 0, List.of());

        Map<UUID, UserEntity> byId = userRepository.findAllById(
                        likes.stream().map(DatingLikeEntity::getLikerId).toList())
                .stream().collect(Collectors.toMap(UserEntity::getUserId, Function.identity()));

        // Newest likes first.
        List<LikerDto> likers = likes.stream()
                .sorted(Comparator.comparing(DatingLikeEntity::getLikedAt).reversed())
                .map(l -> {
                    UserEntity u = byId.get(l.getLikerId());
                    // A liker whose user row is gone is skipped, but is still counted in total.
                    if (u == null) return null;
                    return new LikerDto(
                            isPremium ? u.getUserId()      : null,
                            isPremium ? u.getName()        : null,
                            u.getProfilePicture(),
                            l.getLikedAt()
                    );
                })
                .filter(Objects::nonNull)
                .toList();

        return new WhoLikesMeResult(isPremium, total, likers);
    }

    // ── Matches ───────────────────────────────────────────────────────

    public List<MatchDto> getMatches(UUID userId) {
        // The caller may be stored as user1 or user2, so the partner is whichever ID is not the
        // caller's.
        List<DatingMatchEntity> matches = matchRepository.findByUser(userId);

        Map<UUID, UserEntity> byId = userRepository.findAllById(
                        matches.stream()
                               .map(m -> m.getUser1Id().equals(userId) ? m.getUser2Id() : m.getUser1Id())
                               .toList())
                .stream().collect(Collectors.toMap(UserEntity::getUserId, Function.identity()));

        // Newest matches first. A partner with no user row is dropped.
        return matches.stream()
                .sorted(Comparator.comparing(DatingMatchEntity::getMatchedAt).reversed())
                .map(m -> {
                    UUID partnerId = m.getUser1Id().equals(userId) ? m.getUser2Id() : m.getUser1Id();
                    UserEntity u = byId.get(partnerId);
                    if (u == null) return null;
                    return new MatchDto(u.getUserId(), u.getName(), u.getProfilePicture(), m.getMatchedAt());
                })
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Returns the IDs in the order the repository delivers them.
     */
    public List<UUID> getLikedByMe(UUID userId) {
        return likeRepository.findByLikerId(userId).stream()
                .map(DatingLikeEntity::getLikedId)
                .toList();
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private List<UserEntity> filterByDistance(List<UserEntity> users,
                                              double myLat, double myLon, int maxKm) {
        // The bound is inclusive, so with maxKm=50, a user exactly 50.0 km away stays in.
        return users.stream()
                .filter(u -> haversineKm(myLat, myLon, u.getDatingLat(), u.getDatingLon()) <= maxKm)
                .toList();
    }

    private List<UserEntity> filterByAge(List<UserEntity> users, int minAge, int maxAge) {
        return users.stream()
                .filter(u -> {
                    // Users without an age are always excluded, even with the default range of 18
                    // to 99.
                    Integer age = u.getAlter();
                    if (age == null) return false;
                    return age >= minAge && age <= maxAge;
                })
                .toList();
    }

    /**
     * Filtert Kandidaten nach Vorlieben-Schnittmenge.
     *
     * andLogic=false (Oder-Logik): User muss für MINDESTENS EINE der angeforderten
     *   Vorlieben mit MAG_ICH / UNBEDINGT / WILL_AUSPROBIEREN bewertet sein.
     *
     * andLogic=true (UND-Logik): User muss für ALLE angeforderten Vorlieben
     *   mit MAG_ICH / UNBEDINGT / WILL_AUSPROBIEREN bewertet sein.
     */
    private List<UserEntity> filterByVorlieben(List<UserEntity> candidates,
                                               List<UUID> requiredItemIds,
                                               boolean andLogic) {
        // Candidate IDs are collected so that all of their ratings load in one query.
        Set<UUID> candidateIds = candidates.stream()
                .map(UserEntity::getUserId)
                .collect(Collectors.toSet());

        // Alle relevanten UserVorliebeEntity-Einträge auf einmal laden
        Map<UUID, Set<UUID>> positiveByUser = userVorliebeRepository.findByUserIdIn(candidateIds).stream()
                .filter(uv -> POSITIVE_RATINGS.contains(uv.getBewertung()))
                .collect(Collectors.groupingBy(
                        UserVorliebeEntity::getUserId,
                        Collectors.mapping(UserVorliebeEntity::getItemId, Collectors.toSet())
                ));

        // Requested IDs are deduplicated. With required {X, Y} and a user's positive items {X, Z},
        // OR logic keeps the user and AND logic drops them. A user with no positive rating gets an
        // empty set and is dropped under both.
        Set<UUID> required = new HashSet<>(requiredItemIds);

        return candidates.stream()
                .filter(u -> {
                    Set<UUID> userItems = positiveByUser.getOrDefault(u.getUserId(), Set.of());
                    return andLogic
                            ? userItems.containsAll(required)
                            : required.stream().anyMatch(userItems::contains);
                })
                .toList();
    }

    private DatingProfileDto toDto(UserEntity u, UUID currentUserId, Set<UUID> likedByMe,
                                   double myLat, double myLon) {
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal: 12.345 km becomes
        // 123.45, then 123, then 12.3.
        double dist = Math.round(haversineKm(myLat, myLon, u.getDatingLat(), u.getDatingLon()) * 10.0) / 10.0;
        return new DatingProfileDto(
                u.getUserId(),
                u.getName(),
                u.getAlter(),
                dist,
                u.getProfilePicture(),
                u.getNeigung()   != null ? u.getNeigung().getLabel()   : null,
                u.getGeschlecht() != null ? u.getGeschlecht().getLabel() : null,
                u.getDatingStadt(),
                u.getBeschreibung(),
                likedByMe.contains(u.getUserId())
        );
    }

    /**
     * Great-circle distance on a sphere with a mean radius of 6371 km, using degree inputs. For
     * one degree of latitude at the same longitude, it gives about 111.2 km.
     */
    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        final double R = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // a is the squared half-chord between the two points. It is 0 for identical points and 1
        // for antipodal points.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                 + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                 * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) yields the central angle in radians, and multiplying by
        // R turns it into kilometres.
        return R * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

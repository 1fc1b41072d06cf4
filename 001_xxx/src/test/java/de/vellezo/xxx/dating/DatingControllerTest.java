/*
 * Integration tests that drive the dating endpoints through MockMvc against a real database and
 * check the JSON they return. Each test starts from emptied like, match, rating and user tables
 * plus one user, me, and places further users a given number of degrees north of me, so distances
 * follow from latitude alone. Requests name the caller in the X-User-Email header. The tests cover
 * filtering and ordering of profile ids, the login and state checks, the batch profile lookup,
 * liking and matching, and the list of likers that only a paid user sees in full.
 */
package de.vellezo.xxx.dating;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.vellezo.xxx.subscription.SubscriptionLimitService;
import de.vellezo.xxx.user.Geschlecht;
import de.vellezo.xxx.user.Neigung;
import de.vellezo.xxx.user.UserEntity;
import de.vellezo.xxx.user.UserRepository;
import de.vellezo.xxx.vorlieben.UserVorliebeEntity;
import de.vellezo.xxx.vorlieben.UserVorliebeRepository;
import de.vellezo.xxx.vorlieben.VorliebeBewertung;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Points the tests at a local MariaDB schema of their own, which the JDBC driver creates on first
 * use; there is no rollback here, so setUp clears the data.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/xxx_app_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class DatingControllerTest {

    /**
     * Base position for me and every test user; all share LON, so one degree of latitude offset is
     * about 111.2 km, as the batch test expects.
     */
    static final double LAT = 53.55;
    static final double LON = 10.0;

    @Autowired MockMvc mvc;
    @Autowired UserRepository users;
    @Autowired UserVorliebeRepository vorlieben;
    @Autowired DatingLikeRepository likes;
    @Autowired DatingMatchRepository matches;
    @Autowired SubscriptionLimitService subscriptions;

    /**
     * The calling user, recreated before each test at the base position, aged 30, with no
     * Geschlecht or Neigung.
     */
    UserEntity me;

    @BeforeEach
    void setUp() {
        // Likes, matches and ratings are cleared before the users, so each test starts with only
        // the user created next.
        likes.deleteAll();
        matches.deleteAll();
        vorlieben.deleteAll();
        users.deleteAll();
        me = user("me", 0, 30, null, null);
    }

    /** Ein dating-aktiver User, dLat Grad nördlich von mir. */
    UserEntity user(String name, double dLat, Integer alter, Geschlecht geschlecht, Neigung neigung) {
        UserEntity u = new UserEntity();
        u.setUserId(UUID.randomUUID());
        u.setName(name);
        u.setEmail(name + "@example.org");
        u.setDatingAktiv(true);
        // dLat changes the latitude only, so 0.1 gives about 11.1 km from me and 1.0 about 111.2
        // km.
        u.setDatingLat(LAT + dLat);
        u.setDatingLon(LON);
        // Subtracting one extra day puts the birthday just past, so the age is exactly alter; null
        // leaves no birth date.
        u.setGeburtsdatum(alter == null ? null : LocalDate.now().minusYears(alter).minusDays(1));
        u.setGeschlecht(geschlecht);
        u.setNeigung(neigung);
        return users.save(u);
    }

    /**
     * Stores one rating of item by u directly through the repository, without going through an
     * endpoint.
     */
    void bewerte(UserEntity u, UUID item, VorliebeBewertung bewertung) {
        UserVorliebeEntity v = new UserVorliebeEntity();
        v.setId(UUID.randomUUID());
        v.setUserId(u.getUserId());
        v.setItemId(item);
        v.setBewertung(bewertung);
        vorlieben.save(v);
    }

    ResultActions call(UserEntity as, String method, String url, Object... vars) throws Exception {
        // Any method other than "POST" becomes a GET; URL template variables are filled from vars.
        var request = "POST".equals(method) ? post(url, vars) : get(url, vars);
        // A null user sends no X-User-Email header, which the tests treat as not logged in.
        return mvc.perform(as == null ? request : request.header("X-User-Email", as.getEmail()));
    }

    /**
     * Posts a JSON array of ids to the batch endpoint as me; the body is sent as given, so it may
     * hold nulls or unknown ids.
     */
    ResultActions batch(String body) throws Exception {
        return mvc.perform(post("/dating/profiles/batch").header("X-User-Email", me.getEmail())
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Checks that the ids come back in exactly the given order and that total equals their count;
     * with no users expected, ids must be empty and total 0.
     */
    void expectIds(String query, UserEntity... expected) throws Exception {
        call(me, "GET", "/dating/profile-ids" + query)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.ids", expected.length == 0 ? empty()
                        : contains(Arrays.stream(expected).map(u -> u.getUserId().toString()).toArray())))
                .andExpect(jsonPath("$.total").value(expected.length));
    }

    @Test
    void profileIdsNearestFirstWithFilters() throws Exception {
        // Distances from me: nearest about 0.56 km, nearer 5.6 km, near 11.1 km, far 111.2 km;
        // old, ageless and off all lie within 0.5 km.
        UserEntity near = user("near", 0.1, 30, Geschlecht.WEIBLICH, Neigung.DEVOT);
        UserEntity nearer = user("nearer", 0.05, 40, Geschlecht.MAENNLICH, Neigung.DOMINANT);
        UserEntity nearest = user("nearest", 0.005, 25, null, null);
        UserEntity far = user("far", 1.0, 30, null, null);
        // old is excluded by its age of 130 and ageless by the missing birth date.
        user("old", 0.004, 130, null, null);
        user("ageless", 0.003, null, null, null);
        UserEntity off = user("off", 0.002, 30, null, null);
        // The flag is changed after the first save, so off needs a second save to be stored
        // inactive.
        off.setDatingAktiv(false);
        users.save(off);

        // Without parameters far is left out, so the default distance limit lies between 11.1 and
        // 111.2 km; me is not listed.
        expectIds("", nearest, nearer, near);
        // With 200 km far joins at the end, farthest last. In the next case 0 km is raised to 1
        // km, keeping only nearest at 0.56 km, and 150 is cut to 120, so old at 130 stays out
        // although it lies within 1 km.
        expectIds("?maxDistanceKm=200", nearest, nearer, near, far);
        // 0 km wird zu 1 km, 150 Jahre zu 120
        expectIds("?maxDistanceKm=0&maxAge=150", nearest);
        // Only nearer is 40; the users aged 25 and 30 fall below 35.
        expectIds("?minAge=35", nearer);
        // A maximum of 35 keeps 25 and 30 but drops nearer at 40; far, also 30, is still beyond
        // the default distance.
        expectIds("?maxAge=35", nearest, near);
        // A minimum above the maximum yields no ids and total 0.
        expectIds("?minAge=50&maxAge=20");
        // A user without a Geschlecht does not pass a Geschlecht filter.
        expectIds("?geschlechter=WEIBLICH", near);
        // Repeated neigungen values act as alternatives.
        expectIds("?neigungen=DOMINANT&neigungen=DEVOT", nearer, near);
        // An unknown Geschlecht value is expected to act like no filter and still answer 200.
        expectIds("?geschlechter=UNBEKANNT", nearest, nearer, near);

        // Two items: near likes a and requires b, while nearer wants to try a but marks b TABU.
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        bewerte(near, a, VorliebeBewertung.MAG_ICH);
        bewerte(near, b, VorliebeBewertung.UNBEDINGT);
        bewerte(nearer, a, VorliebeBewertung.WILL_AUSPROBIEREN);
        bewerte(nearer, b, VorliebeBewertung.TABU);
        // Both pass for a, so MAG_ICH and WILL_AUSPROBIEREN count as a match.
        expectIds("?vorliebenIds=" + a, nearer, near);
        // For b the TABU rating of nearer does not count, while UNBEDINGT does.
        expectIds("?vorliebenIds=" + b, near);
        // With vorliebenUnd=true every listed item must match, so nearer drops out through b.
        expectIds("?vorliebenIds=" + a + "&vorliebenIds=" + b + "&vorliebenUnd=true", near);
    }

    @Test
    void profileIdsNeedsLoginDatingAndLocation() throws Exception {
        call(null, "GET", "/dating/profile-ids").andExpect(status().isUnauthorized());
        // A user that was never saved has an e-mail the repository cannot find, which also gives
        // 401.
        UserEntity unknown = new UserEntity();
        unknown.setEmail("nobody@example.org");
        call(unknown, "GET", "/dating/profile-ids").andExpect(status().isUnauthorized());

        // A user without a latitude gets 400 for the id list.
        me.setDatingLat(null);
        users.save(me);
        call(me, "GET", "/dating/profile-ids").andExpect(status().isBadRequest());

        // Turning dating off gives 403 although the latitude is still missing, so the inactive
        // check is expected before the location check; the batch endpoint answers 403 as well.
        me.setDatingAktiv(false);
        users.save(me);
        call(me, "GET", "/dating/profile-ids").andExpect(status().isForbidden());
        batch("[]").andExpect(status().isForbidden());
    }

    @Test
    void profilesBatchKeepsRequestOrder() throws Exception {
        UserEntity near = user("near", 0.1, 30, Geschlecht.DIVERS, Neigung.SWITCH);
        UserEntity far = user("far", 1.0, 30, null, null);
        // me likes near first so that likedByMe can be checked as true for near and false for far.
        call(me, "POST", "/dating/like/{id}", near.getUserId());

        // The body lists far before near, with a null between them and an unknown id at the end.
        String body = "[\"" + far.getUserId() + "\", null, \"" + near.getUserId() + "\", \"" + UUID.randomUUID() + "\"]";
        // The answer keeps request order, not distance order, and drops the null and the unknown
        // id; distances are rounded to one decimal, and Geschlecht and Neigung come back as their
        // labels.
        batch(body)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].name", contains("far", "near")))
                .andExpect(jsonPath("$[0].distanzKm").value(111.2))
                .andExpect(jsonPath("$[0].likedByMe").value(false))
                .andExpect(jsonPath("$[1].distanzKm").value(11.1))
                .andExpect(jsonPath("$[1].likedByMe").value(true))
                .andExpect(jsonPath("$[1].alter").value(30))
                .andExpect(jsonPath("$[1].geschlecht").value("Divers"))
                .andExpect(jsonPath("$[1].neigung").value("Switch"));

        // An empty array gives 200 with an empty array, not an error.
        batch("[]").andExpect(status().isOk()).andExpect(jsonPath("$", empty()));
    }

    @Test
    void likeMatchAndUnlike() throws Exception {
        UserEntity anna = user("anna", 0.1, 30, null, null);
        UserEntity ben = user("ben", 0.2, 30, null, null);

        // A first like reports liked true, and the like that completes a mutual pair reports
        // newMatch true.
        call(me, "POST", "/dating/like/{id}", anna.getUserId())
                .andExpect(jsonPath("$.liked").value(true)).andExpect(jsonPath("$.newMatch").value(false));
        call(anna, "POST", "/dating/like/{id}", me.getUserId())
                .andExpect(jsonPath("$.liked").value(true)).andExpect(jsonPath("$.newMatch").value(true));
        call(me, "POST", "/dating/like/{id}", ben.getUserId());
        call(ben, "POST", "/dating/like/{id}", me.getUserId()).andExpect(jsonPath("$.newMatch").value(true));

        // liked-by-me returns a plain array of id strings, in no checked order.
        call(me, "GET", "/dating/liked-by-me")
                .andExpect(jsonPath("$", org.hamcrest.Matchers.containsInAnyOrder(anna.getUserId().toString(), ben.getUserId().toString())));
        // ben, whose match formed later, is expected before anna, and each side sees the match.
        call(me, "GET", "/dating/matches").andExpect(jsonPath("$[*].name", contains("ben", "anna")));
        call(anna, "GET", "/dating/matches").andExpect(jsonPath("$[*].name", contains("me")));

        // A second like from anna withdraws it: liked false, and the match disappears for both
        // sides while ben's remains.
        call(anna, "POST", "/dating/like/{id}", me.getUserId())
                .andExpect(jsonPath("$.liked").value(false)).andExpect(jsonPath("$.newMatch").value(false));
        call(me, "GET", "/dating/matches").andExpect(jsonPath("$[*].name", contains("ben")));
        call(anna, "GET", "/dating/matches").andExpect(jsonPath("$", empty()));

        // Liking oneself gives 400; a user with dating off gets 403 even for a valid target.
        call(me, "POST", "/dating/like/{id}", me.getUserId()).andExpect(status().isBadRequest());
        me.setDatingAktiv(false);
        users.save(me);
        call(me, "POST", "/dating/like/{id}", anna.getUserId()).andExpect(status().isForbidden());
    }

    @Test
    void whoLikesMeHidesLikersUnlessPaid() throws Exception {
        UserEntity anna = user("anna", 0.1, 30, null, null);
        UserEntity ben = user("ben", 0.2, 30, null, null);
        // Two likes arrive for me, anna's before ben's.
        call(anna, "POST", "/dating/like/{id}", me.getUserId());
        call(ben, "POST", "/dating/like/{id}", me.getUserId());

        // Without a subscription the count and the number of entries are visible, but each entry
        // has its user id and name set to null.
        call(me, "GET", "/dating/who-likes-me")
                .andExpect(jsonPath("$.premium").value(false))
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.likers", hasSize(2)))
                .andExpect(jsonPath("$.likers[0].userId", nullValue()))
                .andExpect(jsonPath("$.likers[0].name", nullValue()))
                .andExpect(jsonPath("$.likers[1].name", nullValue()));

        // After me is marked as paid the likers are named, with ben, the later liker, first and
        // real user ids filled in.
        subscriptions.markPaidForTest(me.getUserId());
        call(me, "GET", "/dating/who-likes-me")
                .andExpect(jsonPath("$.premium").value(true))
                .andExpect(jsonPath("$.likers[*].name", contains("ben", "anna")))
                .andExpect(jsonPath("$.likers[0].userId").value(ben.getUserId().toString()));
    }
}

/*
 * Repository tests for locations, location events, their attendees and a feed post, each run
 * against the local MariaDB test schema inside a transaction that is rolled back afterwards. Small
 * helpers build and save one entity with offsets from the fixed time T and return the instance
 * that save hands back. The assertions compare those instances with query results, which works
 * because everything stays in one persistence context.
 */
package de.vellezo.xxx.location;

import static org.assertj.core.api.Assertions.assertThat;

import de.vellezo.xxx.feed.entity.FeedPostEntity;
import de.vellezo.xxx.gruppe.BeitragTyp;
import de.vellezo.xxx.location.entity.LocationEntity;
import de.vellezo.xxx.location.entity.LocationEventAttendeeEntity;
import de.vellezo.xxx.location.entity.LocationEventEntity;
import de.vellezo.xxx.location.repository.LocationEventAttendeeRepository;
import de.vellezo.xxx.location.repository.LocationEventRepository;
import de.vellezo.xxx.location.repository.LocationRepository;

import jakarta.persistence.EntityManager;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/** Jeder Test läuft in einer Transaktion, die danach zurückgerollt wird. */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/xxx_app_test?createDatabaseIfNotExist=true")
@Transactional
class LocationRepositoriesTest {

    /**
     * Fixed reference time; every timestamp is T plus an offset, so the expected order is known in
     * advance.
     */
    static final LocalDateTime T = LocalDateTime.of(2026, 5, 1, 20, 0);

    @Autowired LocationRepository locations;
    @Autowired LocationEventRepository events;
    @Autowired LocationEventAttendeeRepository attendees;
    @Autowired EntityManager entityManager;

    /**
     * day offsets createdAt, so a higher day means a newer location.
     */
    LocationEntity location(UUID ownerId, String name, Double lat, Double lon, int day) {
        LocationEntity l = new LocationEntity();
        l.setLocationId(UUID.randomUUID());
        l.setOwnerId(ownerId);
        l.setName(name);
        l.setLat(lat);
        l.setLon(lon);
        l.setCreatedAt(T.plusDays(day));
        return locations.save(l);
    }

    LocationEventEntity event(UUID locationId, LocalDateTime startAt) {
        LocationEventEntity e = new LocationEventEntity();
        e.setEventId(UUID.randomUUID());
        e.setLocationId(locationId);
        e.setStartAt(startAt);
        return events.save(e);
    }

    LocationEventAttendeeEntity attendee(UUID eventId, UUID userId, int minute) {
        LocationEventAttendeeEntity a = new LocationEventAttendeeEntity();
        a.setAttendeeId(UUID.randomUUID());
        a.setEventId(eventId);
        a.setUserId(userId);
        a.setRegisteredAt(T.plusMinutes(minute));
        return attendees.save(a);
    }

    @Test
    void locationsByOwnerAndWithCoordinates() {
        UUID owner = UUID.randomUUID();
        // Saved in the order alt, neu, mitte but created on days 1, 3 and 2; neu has no latitude
        // and mitte no longitude.
        location(owner, "alt", 53.5, 10.0, 1);
        location(owner, "neu", null, 10.0, 3);
        location(owner, "mitte", 53.5, null, 2);
        location(UUID.randomUUID(), "fremd", 48.1, 11.6, 4);

        // Newest first gives neu, mitte, alt, and fremd belongs to another owner; only alt and
        // fremd have both coordinates.
        assertThat(locations.findByOwnerIdOrderByCreatedAtDesc(owner))
                .extracting(LocationEntity::getName).containsExactly("neu", "mitte", "alt");
        assertThat(locations.findByLatIsNotNullAndLonIsNotNull())
                .extracting(LocationEntity::getName).containsExactlyInAnyOrder("alt", "fremd");
    }

    @Test
    void eventsInStartOrderTimeRangeAndDelete() {
        UUID locationId = UUID.randomUUID();
        // Events are saved out of start order; outside belongs to another location and starts at T
        // plus 3 h.
        LocationEventEntity later = event(locationId, T.plusHours(2));
        LocationEventEntity first = event(locationId, T);
        LocationEventEntity outside = event(UUID.randomUUID(), T.plusHours(3));

        // Sorted by start: first at T, then later at T plus 2 h.
        assertThat(events.findByLocationIdOrderByStartAtAsc(locationId)).containsExactly(first, later);
        // Both ends of the range are inclusive, since T and T plus 2 h are returned. The range is
        // not limited to a location, so from T plus 1 min to T plus 3 h gives later and outside
        // and drops first.
        assertThat(events.findInTimeRange(T, T.plusHours(2))).containsExactlyInAnyOrder(first, later);
        assertThat(events.findInTimeRange(T.plusMinutes(1), T.plusHours(3))).containsExactlyInAnyOrder(later, outside);

        // Deleting by location removes first and later, leaving only outside.
        events.deleteByLocationId(locationId);
        assertThat(events.findAll()).containsExactly(outside);
    }

    @Test
    void attendeesByEventAndUser() {
        UUID event = UUID.randomUUID();
        UUID user = UUID.randomUUID();
        // user registers at minute 5 for event and at minute 0 for another event; a second user
        // registers for event at minute 1.
        LocationEventAttendeeEntity second = attendee(event, user, 5);
        LocationEventAttendeeEntity firstIn = attendee(event, UUID.randomUUID(), 1);
        LocationEventAttendeeEntity elsewhere = attendee(UUID.randomUUID(), user, 0);

        // Sorted by registration time, firstIn at minute 1 comes before second at minute 5; the
        // lookup by event and user returns an Optional, empty for a stranger, and the count is 2.
        assertThat(attendees.findByEventIdOrderByRegisteredAtAsc(event)).containsExactly(firstIn, second);
        assertThat(attendees.findByEventIdAndUserId(event, user)).contains(second);
        assertThat(attendees.findByEventIdAndUserId(event, UUID.randomUUID())).isEmpty();
        assertThat(attendees.countByEventId(event)).isEqualTo(2);

        // Deleting by user removes both of user's registrations, including elsewhere in the other
        // event, which leaves firstIn; deleting by event then clears the rest.
        attendees.deleteByUserId(user);
        assertThat(attendees.findAll()).containsExactlyInAnyOrder(firstIn);
        attendees.deleteByEventId(event);
        assertThat(attendees.countByEventId(event)).isZero();
        assertThat(attendees.findById(elsewhere.getAttendeeId())).isEmpty();
    }

    @Test
    void feedPostWithPicturesReadBack() {
        FeedPostEntity post = new FeedPostEntity();
        post.setPostId(UUID.randomUUID());
        post.setAuthorId(UUID.randomUUID());
        post.setText("Hallo");
        // The second picture contains a comma, so the test checks that it comes back as one entry,
        // not split in two.
        post.setBilder(List.of("data:image/png;base64,iVBORw0K", "b,c"));
        post.setBeitragTyp(BeitragTyp.BILD);
        post.setPublic(true);
        post.setCreatedAt(T);
        entityManager.persist(post);
        // Flush writes the row and clear detaches the post, so find reads it back from the
        // database instead of returning the cached instance.
        entityManager.flush();
        entityManager.clear();

        FeedPostEntity read = entityManager.find(FeedPostEntity.class, post.getPostId());
        assertThat(read.getBilder()).containsExactly("data:image/png;base64,iVBORw0K", "b,c");
        assertThat(read.getBeitragTyp()).isEqualTo(BeitragTyp.BILD);
        assertThat(read.isPublic()).isTrue();
    }
}

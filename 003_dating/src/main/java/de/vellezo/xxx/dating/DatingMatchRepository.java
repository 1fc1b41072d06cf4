/*
 * Holds match rows, and each custom JPQL query treats (user1Id, user2Id) as an unordered pair.
 */
package de.vellezo.xxx.dating;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Ein Paar steht in nur einer Richtung in der Tabelle, daher prüft jede Abfrage beide Spalten. */
public interface DatingMatchRepository extends JpaRepository<DatingMatchEntity, UUID> {

    /**
     * COUNT(m) > 0 yields the boolean directly. For example, with a stored row (A, B),
     * existsByUsers(B, A) also returns true.
     */
    @Query("""
        SELECT COUNT(m) > 0 FROM DatingMatchEntity m
         WHERE (m.user1Id = :a AND m.user2Id = :b)
            OR (m.user1Id = :b AND m.user2Id = :a)
        """)
    boolean existsByUsers(UUID a, UUID b);

    @Modifying
    @Query("""
        DELETE FROM DatingMatchEntity m
         WHERE (m.user1Id = :a AND m.user2Id = :b)
            OR (m.user1Id = :b AND m.user2Id = :a)
        """)
    void deleteByUsers(UUID a, UUID b);

    /**
     * Lists every match in which the user stands on either side.
     */
    @Query("SELECT m FROM DatingMatchEntity m WHERE m.user1Id = :user OR m.user2Id = :user")
    List<DatingMatchEntity> findByUser(UUID user);
}

/*
 * Repository for users' preference ratings; findByUserIdIn fetches the ratings of many users in
 * one query.
 */
package de.vellezo.xxx.vorlieben;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserVorliebeRepository extends JpaRepository<UserVorliebeEntity, UUID> {

    List<UserVorliebeEntity> findByUserIdIn(Collection<UUID> userIds);
}

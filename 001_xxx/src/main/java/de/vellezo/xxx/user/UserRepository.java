/*
 * Spring Data repository for stored users keyed by UUID, with derived lookups by dating flag and
 * by e-mail.
 */
package de.vellezo.xxx.user;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<UserEntity, UUID> {

    List<UserEntity> findByDatingAktiv(boolean datingAktiv);

    Optional<UserEntity> findByEmail(String email);
}

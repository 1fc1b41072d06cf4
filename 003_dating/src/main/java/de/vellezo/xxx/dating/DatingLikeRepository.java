/*
 * Spring Data repository for likes keyed by UUID. It derives each query from its method name, and
 * a like is directional, from likerId to likedId, so the liker-liked pair order matters in each
 * lookup.
 */
package de.vellezo.xxx.dating;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DatingLikeRepository extends JpaRepository<DatingLikeEntity, UUID> {

    boolean existsByLikerIdAndLikedId(UUID likerId, UUID likedId);

    void deleteByLikerIdAndLikedId(UUID likerId, UUID likedId);

    List<DatingLikeEntity> findByLikerId(UUID likerId);

    List<DatingLikeEntity> findByLikedId(UUID likedId);
}

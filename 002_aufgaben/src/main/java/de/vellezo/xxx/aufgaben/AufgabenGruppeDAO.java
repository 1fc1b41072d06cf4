/*
 * Data access for task groups, adding JPQL queries for the groups a user may see and for the
 * groups a user owns.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.AbstractDAO;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.UUID;

public class AufgabenGruppeDAO extends AbstractDAO<AufgabenGruppeEntity> {

	public AufgabenGruppeDAO(EntityManager entityManager) {
		super(AufgabenGruppeEntity.class, entityManager);
	}

	/**
	 * Öffentliche und eigene Gruppen; mit search nur die, deren Name ihn enthält.
	 */
	public List<AufgabenGruppeEntity> list(UUID userId, String search) {
		// A group is visible when it is not private or when it belongs to userId; with a null
		// userId the equality never holds, so only public groups come back.
		TypedQuery<AufgabenGruppeEntity> query = getEntityManager().createQuery("""
				select g from AufgabenGruppeEntity g
					where (g.privateGruppe = false or g.userId = :userId)
					and (:search is null or lower(g.name) like lower(concat('%', :search, '%')))
				""", AufgabenGruppeEntity.class);
		query.setParameter("userId", userId);
		// A null search skips the name filter; otherwise the match is a case-insensitive
		// substring, so "knebel" finds "Knebel", and an empty string matches every name that is
		// not null.
		query.setParameter("search", search);
		return query.getResultList();
	}

	/**
	 * All groups of the owner, private or not, with no name filter.
	 */
	public List<AufgabenGruppeEntity> listOwn(UUID userId) {
		TypedQuery<AufgabenGruppeEntity> query = getEntityManager().createQuery(
				"select g from AufgabenGruppeEntity g where g.userId = :userId", AufgabenGruppeEntity.class);
		query.setParameter("userId", userId);
		return query.getResultList();
	}
}

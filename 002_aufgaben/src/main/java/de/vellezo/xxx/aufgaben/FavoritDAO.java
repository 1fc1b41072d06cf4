/*
 * Queries favourite rows by user, or by user and group, using the entity manager from AbstractDAO.
 * The FavoritEntity mapping puts no uniqueness on the user and group pair, so findByUserAndGruppe
 * returns just the first match or null, while findAllByUserAndGruppe returns every match.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.AbstractDAO;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoritDAO extends AbstractDAO<FavoritEntity> {
	
	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	public FavoritDAO(EntityManager entityManager) {
		super(FavoritEntity.class, entityManager);
	}

	/**
	 * Logs and rethrows any failure, so callers still see the exception; no match gives an empty
	 * list.
	 */
	public List<FavoritEntity> getUserFavoriten(UUID userId) {
		try {
			TypedQuery<FavoritEntity> query = getEntityManager().createQuery("select f from FavoritEntity f where f.userId = :userId", FavoritEntity.class);
			query.setParameter("userId", userId);
			return query.getResultList();
			
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
		
	}
	
	public FavoritEntity findByUserAndGruppe(UUID userId, UUID gruppeId) {
		TypedQuery<FavoritEntity> query = getEntityManager().createQuery("""
				select f from FavoritEntity f
					where f.userId = :userId
					and f.aufgabenGruppeId = :aufgabenGruppeId
				""" , FavoritEntity.class);
		query.setParameter("userId", userId);
		query.setParameter("aufgabenGruppeId", gruppeId);
		// The query sets no ordering, so which matching row comes first is up to the database.
		if(!query.getResultList().isEmpty()) {
			return query.getResultList().get(0);
		}
		return null;
		
	}
	
	public List<FavoritEntity> findAllByUserAndGruppe(UUID userId, UUID gruppeId) {
		TypedQuery<FavoritEntity> query = getEntityManager().createQuery("""
				select f from FavoritEntity f
					where f.userId = :userId
					and f.aufgabenGruppeId = :aufgabenGruppeId
				""" , FavoritEntity.class);
		query.setParameter("userId", userId);
		query.setParameter("aufgabenGruppeId", gruppeId);
		return query.getResultList();
		
	}

}

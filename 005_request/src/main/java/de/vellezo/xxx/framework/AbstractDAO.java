/*
 * Each subclass passes its entity class and shares the caller's EntityManager. Every method
 * delegates straight to that EntityManager, so persist and remove take effect only inside a
 * transaction the caller opened, as SperreResource does with begin and commit.
 */
package de.vellezo.xxx.framework;

import jakarta.persistence.EntityManager;

import java.util.UUID;

/**
 * Basis der DAOs; arbeitet in der UserTransaction des Aufrufers.
 */
public abstract class AbstractDAO<T> {

	private final Class<T> entityClass;
	private final EntityManager entityManager;

	protected AbstractDAO(Class<T> entityClass, EntityManager entityManager) {
		this.entityClass = entityClass;
		this.entityManager = entityManager;
	}

	/**
	 * EntityManager.find returns null for an unknown id; SperreResource.get turns that into 204.
	 */
	public T findById(UUID id) {
		return entityManager.find(entityClass, id);
	}

	public void persist(T entity) {
		entityManager.persist(entity);
	}

	public void remove(T entity) {
		entityManager.remove(entity);
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}
}

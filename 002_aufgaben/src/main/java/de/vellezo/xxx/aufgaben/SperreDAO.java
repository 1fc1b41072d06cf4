/*
 * Data access for lock entities, passing their entity class and the EntityManager to AbstractDAO.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.AbstractDAO;

import jakarta.persistence.EntityManager;

public class SperreDAO extends AbstractDAO<SperreEntity> {

	public SperreDAO(EntityManager entityManager) {
		super(SperreEntity.class, entityManager);
	}
}

/*
 * Data access for task entities, passing their entity class and the EntityManager to AbstractDAO.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.AbstractDAO;

import jakarta.persistence.EntityManager;

public class AufgabeDAO extends AbstractDAO<AufgabeEntity> {

	public AufgabeDAO(EntityManager entityManager) {
		super(AufgabeEntity.class, entityManager);
	}
}

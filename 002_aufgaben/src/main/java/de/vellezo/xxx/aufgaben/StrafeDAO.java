/*
 * Binds AbstractDAO to StrafeEntity, giving findById, persist and remove for the strafe table.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.AbstractDAO;

import jakarta.persistence.EntityManager;

public class StrafeDAO extends AbstractDAO<StrafeEntity> {

	public StrafeDAO(EntityManager entityManager) {
		super(StrafeEntity.class, entityManager);
	}
}

/*
 * Binds AbstractDAO to ToyEntity, giving find, persist and remove for the toy table.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.AbstractDAO;

import jakarta.persistence.EntityManager;

public class ToyDAO extends AbstractDAO<ToyEntity> {

	public ToyDAO(EntityManager entityManager) {
		super(ToyEntity.class, entityManager);
	}
}

package de.vellezo.xxx.registration;

import jakarta.annotation.Resource;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;
import jakarta.transaction.HeuristicMixedException;
import jakarta.transaction.HeuristicRollbackException;
import jakarta.transaction.NotSupportedException;
import jakarta.transaction.RollbackException;
import jakarta.transaction.SystemException;
import jakarta.transaction.UserTransaction;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
public class RegistrationDAO {

  private Logger LOGGER = LoggerFactory.getLogger(this.getClass());

  @PersistenceContext(name = "registration")
  private EntityManager entityManager;

  @Resource
  private UserTransaction transaction;

  /**
   * Sucht Registrierungen nach E-Mail.
   */
  public List<RegistrationEntity> findByEmail(String email) {
    // Exact match on the stored address. The list is empty when none exists; callers treat any
    // entry as a duplicate.
    TypedQuery<RegistrationEntity> query = entityManager
      .createQuery("select r from RegistrationEntity r where r.email = :email", RegistrationEntity.class);
    query.setParameter("email", email);
    return query.getResultList();
  }

  /**
   * Sucht Registrierung nach Benutzername.
   */
  public List<RegistrationEntity> findByName(String name) {
    TypedQuery<RegistrationEntity> query = entityManager
      .createQuery("select r from RegistrationEntity r where r.name = :name", RegistrationEntity.class);
    query.setParameter("name", name);
    return query.getResultList();
  }

  /**
   * Merges in its own user transaction. The listed transaction exceptions are printed and rethrown,
   * so the caller never goes on as if the change were stored.
   */
  public void update(RegistrationEntity toUpdate) {
    try {
      transaction.begin();
      entityManager.merge(toUpdate);
      transaction.commit();
    }
    catch (NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException
      | HeuristicMixedException | HeuristicRollbackException e) {
      e.printStackTrace();
      throw new IllegalStateException(e);
    }
  }

  /**
   * Same pattern as update. The entity is written only when commit succeeds; the listed exceptions
   * are printed and rethrown.
   */
  public void persist(RegistrationEntity toPersist) {
    try {
      transaction.begin();
      LOGGER.info("Persisting Entity " + toPersist);
      entityManager.persist(toPersist);
      transaction.commit();
    }
    catch (NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException
      | HeuristicMixedException | HeuristicRollbackException e) {
      e.printStackTrace();
      throw new IllegalStateException(e);
    }
  }

  /**
   * Removes in its own transaction; the listed exceptions are printed, not rethrown.
   */
  public void remove(RegistrationEntity toRemove) {
    try {
      transaction.begin();
      entityManager.remove(entityManager.merge(toRemove));
      transaction.commit();
    }
    catch (NotSupportedException | SystemException | SecurityException | IllegalStateException | RollbackException
      | HeuristicMixedException | HeuristicRollbackException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when no registration has this id; callers check for it.
   */
  public RegistrationEntity findById(UUID id) {
    return entityManager.find(RegistrationEntity.class, id);
  }
}

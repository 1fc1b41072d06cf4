/*
 * Stores a registration together with its activation flag. create starts each registration
 * inactive under a fresh id. toRegistration copies id, name and email back, leaving out the flag.
 */
package de.vellezo.xxx.registration;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.util.UUID;

@Entity
public class RegistrationEntity {

  /**
   * This value reaches the DTO as Registration.id.
   */
  @Id
  @Column
  private UUID registrationId;
  @Column
  private String name;
  @Column
  private String email;
  /**
   * A Boolean rather than a primitive, so a row not created through create can hold null; create
   * always sets it to false.
   */
  @Column
  private Boolean activated;

  public static RegistrationEntity create(Registration registration) {
    RegistrationEntity entity = new RegistrationEntity();
    // Any id in the incoming Registration is ignored; a new random UUID is used.
    entity.setRegistrationId(UUID.randomUUID());
    entity.setName(registration.getName());
    entity.setEmail(registration.getEmail());
    entity.setActivated(false);
    return entity;
  }

  public Registration toRegistration() {
    Registration registration = new Registration();
    registration.setId(registrationId);
    registration.setName(name);
    registration.setEmail(email);
    return registration;
  }

  public UUID getRegistrationId() {
    return registrationId;
  }

  public void setRegistrationId(UUID registrationId) {
    this.registrationId = registrationId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public Boolean getActivated() {
    return activated;
  }

  public void setActivated(Boolean activated) {
    this.activated = activated;
  }
}

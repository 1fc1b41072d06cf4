/*
 * Holds a user's id, name and e-mail as plain mutable fields with getters and setters, and
 * toString prints all three, showing null for any field that is unset.
 */
package de.vellezo.xxx.registration;

import java.util.UUID;

public class Registration {

  private UUID id;
  private String name;
  private String email;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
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

  @Override
  public String toString() {
    return "Registration[id=" + id + ", name=" + name + ", email=" + email + "]";
  }
}

package de.vellezo.xxx.user;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

/** Der gespeicherte User; alle Felder stehen in {@link User}. */
@Entity
@Table(name = "users")
public class UserEntity extends User {
}

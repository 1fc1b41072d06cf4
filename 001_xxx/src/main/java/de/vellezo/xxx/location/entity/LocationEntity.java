/*
 * JPA entity for the location table: a place owned by a user id, with a name, an optional
 * description, two picture text columns, optional coordinates and address, an ownership flag and a
 * creation time, with accessors generated by Lombok.
 */
package de.vellezo.xxx.location.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "location")
@Getter @Setter
public class LocationEntity {

    @Id
    @Column
    private UUID locationId;

    @Column(nullable = false)
    private UUID ownerId;

    @Column(nullable = false, length = 200)
    private String name;

    @Column(columnDefinition = "TEXT")
    private String description;

    @Column(columnDefinition = "TEXT")
    private String profilePictureLq;

    @Column(columnDefinition = "MEDIUMTEXT")
    private String profilePictureHq;

    @Column
    private Double lat;

    @Column
    private Double lon;

    @Column(length = 200)
    private String street;

    @Column(length = 200)
    private String city;

    /**
     * Initialized to false to match the column default, so a new location is stored unconfirmed
     * until this is set.
     */
    @Column(nullable = false, columnDefinition = "TINYINT(1) DEFAULT 0")
    private boolean ownershipConfirmed = false;

    @Column(nullable = false)
    private LocalDateTime createdAt;
}

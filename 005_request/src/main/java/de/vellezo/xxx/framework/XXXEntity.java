package de.vellezo.xxx.framework;

/**
 * Markiert die persistenten Entitäten der Services.
 */
public interface XXXEntity {
}

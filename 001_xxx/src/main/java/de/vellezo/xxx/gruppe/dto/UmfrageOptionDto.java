package de.vellezo.xxx.gruppe.dto;

import java.util.UUID;

/**
 * Eine Option einer Umfrage.
 *
 * @param optionId ID der Option, wie sie myVoteOptionIds enthält.
 * @param text     Text der Option.
 */
public record UmfrageOptionDto(UUID optionId, String text) {
}

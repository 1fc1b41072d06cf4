/*
 * JPA converter that stores a string list as JSON array text in one column and parses it back,
 * keeping the order and any entries that contain commas.
 */
package de.vellezo.xxx.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.List;

/**
 * Speichert eine String-Liste als JSON-Array in einer Spalte; Einträge dürfen Kommas enthalten.
 */
@Converter
public class StringListConverter implements AttributeConverter<List<String>, String> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public String convertToDatabaseColumn(List<String> list) {
        try {
            // A null list is stored as SQL null; for example List.of("a", "b,c") becomes the text
            // ["a","b,c"].
            return list == null ? null : MAPPER.writeValueAsString(list);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public List<String> convertToEntityAttribute(String json) {
        try {
            // Null stays null, and malformed JSON raises IllegalArgumentException wrapping the
            // Jackson error.
            return json == null ? null : MAPPER.readValue(json, new TypeReference<List<String>>() {});
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

package kd.bos.dataentity.entity;

import java.util.Map;

/**
 * Stand-in for the platform's multi-language text: a text per language key.
 */
public interface ILocaleString extends Map<String, String> {
}

package kd.bos.dataentity.entity;

import java.util.HashMap;

/**
 * Stand-in for the platform's multi-language text: a text per language key.
 */
public class LocaleString extends HashMap<String, String> implements ILocaleString {
}

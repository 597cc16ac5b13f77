package org.everit.localization.api.dto;

/**
 * The kind of value a localized entry holds.
 */
public enum LocalizedDataType {

  /**
   * A string value.
   */
  STRING,

  /**
   * A binary value with its MIME type.
   */
  BINARY
}

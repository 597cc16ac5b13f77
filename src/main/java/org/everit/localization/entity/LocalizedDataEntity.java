/*
 * Maps one localized value, identified by a key and a locale string, to a row of
 * LOC_LOCALIZED_DATA, where the unique constraint on KEY_ and LOCALE_ allows at most one row per
 * pair. Content is held either as a string of up to 2000 characters or as a binary large object
 * with a mime type, depending on which public constructor is used, and the version column gives
 * the row optimistic locking.
 */
package org.everit.localization.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import org.everit.localization.api.dto.LocalizedDataType;

/**
 * Entity that represents data that can be localized e.g.: label for a button on the UI.
 */
@Entity(name = "LocalizedData")
@Table(name = "LOC_LOCALIZED_DATA",
    uniqueConstraints = { @UniqueConstraint(columnNames = { "KEY_", "LOCALE_" }) })
public class LocalizedDataEntity {

  /**
   * Maximum number of characters of mimetype.
   */
  private static final int MIME_TYPE_LENGTH = 100;

  /**
   * Maximum number of characters of localizable key.
   */
  private static final int KEY_LENGTH = 255;

  /**
   * Maximum number of characters of locale string.
   */
  private static final int LOCALE_LENGTH = 10;

  /**
   * Maximum number of characters of string value.
   */
  public static final int STRING_VALUE_LENGTH = 2000;

  /**
   * The auto increment ID of the entity.
   */
  @Id
  @Column(name = "LOCALIZED_DATA_ID")
  @GeneratedValue
  private Long localizedDataId;

  // Stored as the enum constant's name, so reordering constants is harmless but renaming one
  // breaks existing rows; there is no setter, so it is fixed at construction.
  @Column(name = "DATA_TYPE", nullable = false)
  @Enumerated(EnumType.STRING)
  private LocalizedDataType dataType;

  // Managed by the provider, which increments it on each update and rejects a stale write.
  @Version
  @Column(name = "VERSION_")
  private Long version;

  // A primitive, so it reads false unless a constructor or setter sets it.
  @Column(name = "DEFAULT_LOCALE", nullable = false)
  private boolean defaultLocale;

  @Column(name = "MIME_TYPE", nullable = true, length = MIME_TYPE_LENGTH)
  private String mimeType;

  // Together with the locale, must be unique; a duplicate pair fails when the insert is flushed.
  @Column(name = "KEY_", nullable = false, length = KEY_LENGTH)
  private String key;

  /**
   * Default value is an empty string.
   */
  @Column(name = "LOCALE_", nullable = false, length = LOCALE_LENGTH)
  private String locale = "";

  // Filled only by the string constructor or its setter; the binary constructor leaves it null.
  @Column(name = "STRING_VALUE", nullable = true, length = STRING_VALUE_LENGTH)
  private String stringValue;

  /**
   * Binary value is a large byte array.
   */
  @Lob
  @Column(name = "BINARY_VALUE", nullable = true)
  private byte[] binaryValue;

  // Needed by the persistence provider to instantiate rows it loads; protected so application code
  // goes through the public constructors.
  protected LocalizedDataEntity() {
  }

  // Leaves stringValue null; a null locale here replaces the empty default and breaks the not-null
  // column at flush.
  public LocalizedDataEntity(final LocalizedDataType dataType, final boolean defaultLocale,
      final String key, final String locale, final byte[] binaryValue, final String mimeType) {
    this();
    this.dataType = dataType;
    this.defaultLocale = defaultLocale;
    this.key = key;
    this.locale = locale;
    this.binaryValue = binaryValue;
    this.mimeType = mimeType;
  }

  // Leaves binaryValue and mimeType null.
  public LocalizedDataEntity(final LocalizedDataType dataType, final boolean defaultLocale,
      final String key, final String locale, final String value) {
    this();
    this.dataType = dataType;
    this.defaultLocale = defaultLocale;
    this.key = key;
    this.locale = locale;
    stringValue = value;
  }

  // Returns the stored array itself, so changes to it alter the entity's state.
  public byte[] getBinaryValue() {
    return binaryValue;
  }

  public LocalizedDataType getDataType() {
    return dataType;
  }

  public boolean getDefaultLocale() {
    return defaultLocale;
  }

  public String getKey() {
    return key;
  }

  public String getLocale() {
    return locale;
  }

  // Null until the entity is persisted and the identifier is generated.
  public Long getLocalizedDataId() {
    return localizedDataId;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getStringValue() {
    return stringValue;
  }

  public Long getVersion() {
    return version;
  }

  public void setBinaryValue(final byte[] binaryValue) {
    this.binaryValue = binaryValue;
  }

  public void setDefaultLocale(final boolean defaultLocale) {
    this.defaultLocale = defaultLocale;
  }

  public void setKey(final String key) {
    this.key = key;
  }

  public void setLocale(final String locale) {
    this.locale = locale;
  }

  public void setMimeType(final String mime) {
    mimeType = mime;
  }

  public void setStringValue(final String stringValue) {
    this.stringValue = stringValue;
  }

  public void setVersion(final Long version) {
    this.version = version;
  }

}

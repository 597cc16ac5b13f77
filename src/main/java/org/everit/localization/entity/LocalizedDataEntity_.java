/*
 * Declares typed handles for each persistent attribute of the localized data entity, which the
 * persistence provider fills in when the persistence unit starts so Criteria API queries can name
 * attributes without string literals.
 */
package org.everit.localization.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.everit.localization.api.dto.LocalizedDataType;

@StaticMetamodel(LocalizedDataEntity.class)
public class LocalizedDataEntity_ {

  public static volatile SingularAttribute<LocalizedDataEntity, Long> localizedDataId;

  public static volatile SingularAttribute<LocalizedDataEntity, LocalizedDataType> dataType;

  public static volatile SingularAttribute<LocalizedDataEntity, Long> version;

  /**
   * Uses the wrapper Boolean because generic type arguments cannot be primitives.
   */
  public static volatile SingularAttribute<LocalizedDataEntity, Boolean> defaultLocale;

  public static volatile SingularAttribute<LocalizedDataEntity, String> mimeType;

  public static volatile SingularAttribute<LocalizedDataEntity, String> key;

  public static volatile SingularAttribute<LocalizedDataEntity, String> locale;

  public static volatile SingularAttribute<LocalizedDataEntity, String> stringValue;

  public static volatile SingularAttribute<LocalizedDataEntity, byte[]> binaryValue;
}

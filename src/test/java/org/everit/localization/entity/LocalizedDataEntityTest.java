/*
 * Round-trips localized entries through a JPA persistence unit backed by an in-memory H2 database,
 * checking field mapping, optimistic versioning, key-locale uniqueness and metamodel-based
 * criteria queries. All tests share the static factory and so one database, and each test uses its
 * own keys so rows left by one test neither clash with nor show up in another. Writes go through
 * transact on a fresh EntityManager, while load and values each read through another fresh
 * EntityManager.
 */
package org.everit.localization.entity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.OptimisticLockException;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.everit.localization.api.dto.LocalizedDataType;
import org.junit.jupiter.api.Test;

public class LocalizedDataEntityTest {

  private static final EntityManagerFactory FACTORY = Persistence.createEntityManagerFactory(
      "localization", Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:test"));

  /**
   * Returns the work's result after commit; an exception from the work or from commit propagates
   * to the caller, which is how the tests observe constraint and version failures.
   */
  private static <T> T transact(final Function<EntityManager, T> work) {
    EntityManager entityManager = FACTORY.createEntityManager();
    entityManager.getTransaction().begin();
    T result = work.apply(entityManager);
    entityManager.getTransaction().commit();
    return result;
  }

  private static LocalizedDataEntity store(final LocalizedDataEntity entity) {
    return transact(entityManager -> {
      entityManager.persist(entity);
      return entity;
    });
  }

  /**
   * Finds the row by the id assigned when store persisted it, in a new persistence context, so the
   * returned object is not the instance that was passed to store.
   */
  private static LocalizedDataEntity load(final LocalizedDataEntity entity) {
    return FACTORY.createEntityManager()
        .find(LocalizedDataEntity.class, entity.getLocalizedDataId());
  }

  private static LocalizedDataEntity string(final String key, final String locale,
      final String value) {
    return new LocalizedDataEntity(LocalizedDataType.STRING, false, key, locale, value);
  }

  /**
   * Selects the string values of key in every locale when locale is null, or only in the given
   * locale otherwise, ordered by locale ascending, so "en" rows come before "hu" rows.
   */
  private static List<String> values(final String key, final String locale) {
    CriteriaBuilder builder = FACTORY.getCriteriaBuilder();
    CriteriaQuery<String> query = builder.createQuery(String.class);
    Root<LocalizedDataEntity> root = query.from(LocalizedDataEntity.class);
    Predicate ofKey = builder.equal(root.get(LocalizedDataEntity_.key), key);
    query.select(root.get(LocalizedDataEntity_.stringValue))
        .where(locale == null ? ofKey
            : builder.and(ofKey, builder.equal(root.get(LocalizedDataEntity_.locale), locale)))
        .orderBy(builder.asc(root.get(LocalizedDataEntity_.locale)));
    return FACTORY.createEntityManager().createQuery(query).getResultList();
  }

  @Test
  void storesAndLoadsStringEntry() {
    LocalizedDataEntity loaded = load(
        store(new LocalizedDataEntity(LocalizedDataType.STRING, true, "button.ok", "en", "OK")));
    assertEquals(LocalizedDataType.STRING, loaded.getDataType());
    assertTrue(loaded.getDefaultLocale());
    assertEquals("button.ok", loaded.getKey());
    assertEquals("en", loaded.getLocale());
    assertEquals("OK", loaded.getStringValue());
  }

  @Test
  void storesAndLoadsBinaryEntry() {
    byte[] bytes = { 0, 1, -1, 127 };
    LocalizedDataEntity loaded = load(store(new LocalizedDataEntity(LocalizedDataType.BINARY,
        false, "logo", "hu", bytes, "image/png")));
    assertEquals(LocalizedDataType.BINARY, loaded.getDataType());
    assertArrayEquals(bytes, loaded.getBinaryValue());
    assertEquals("image/png", loaded.getMimeType());
  }

  @Test
  void updateRaisesVersionAndStaleUpdateIsRefused() {
    LocalizedDataEntity stored = store(string("title", "en", "Old"));
    stored.setStringValue("New");
    transact(entityManager -> entityManager.merge(stored));
    LocalizedDataEntity updated = load(stored);
    assertEquals("New", updated.getStringValue());
    // merge does not change the detached stored object, so it keeps the old version; if it was
    // persisted with version v, the reloaded row now has v + 1.
    assertEquals(stored.getVersion() + 1, updated.getVersion());
    stored.setStringValue("Lost");
    // stored still carries the old version, which no longer matches the row, so this merge is
    // expected to fail with an optimistic lock error and leave "New" in the database.
    assertThrows(OptimisticLockException.class,
        () -> transact(entityManager -> entityManager.merge(stored)));
    assertEquals("New", load(stored).getStringValue());
  }

  @Test
  void keyAndLocaleAreUnique() {
    store(string("save", "en", "Save"));
    store(string("save", "hu", "Mentés"));
    // A second row with key "save" and locale "en" must be refused; the ordered query afterwards
    // shows that the first "en" value survived.
    assertThrows(PersistenceException.class, () -> store(string("save", "en", "Store")));
    assertEquals(List.of("Save", "Mentés"), values("save", null));
  }

  @Test
  void criteriaQueriesUseMetamodel() {
    store(string("cancel", "en", "Cancel"));
    store(string("cancel", "hu", "Mégse"));
    store(string("close", "hu", "Bezár"));
    assertEquals(List.of("Cancel", "Mégse"), values("cancel", null));
    // Only the "hu" row of "cancel" matches here, and the "close" row never matches because the
    // key must be equal.
    assertEquals(List.of("Mégse"), values("cancel", "hu"));
  }
}

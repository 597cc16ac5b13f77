/*
 * Runs a small command-line demo against an in-memory H2 database: all complete argument triples
 * are persisted in a single transaction, then a criteria query built on the static metamodel
 * selects the rows whose key equals the first argument.
 */
package org.everit.localization.entity;

import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.everit.localization.api.dto.LocalizedDataType;

/**
 * Example: stores a string entry for each "key locale value" triple of the arguments, then prints
 * the locale, value and version of each entry of the first key.
 */
public final class LocalizedDataExample {

  public static void main(final String[] args) {
    EntityManagerFactory factory = Persistence.createEntityManagerFactory("localization",
        Map.of("javax.persistence.jdbc.url", "jdbc:h2:mem:example"));
    EntityManager entityManager = factory.createEntityManager();
    entityManager.getTransaction().begin();
    // The bound i + 2 < args.length keeps only complete triples; with five arguments, one entry is
    // stored and the last two are ignored.
    for (int i = 0; i + 2 < args.length; i += 3) {
      entityManager.persist(new LocalizedDataEntity(LocalizedDataType.STRING, false, args[i],
          args[i + 1], args[i + 2]));
    }
    entityManager.getTransaction().commit();

    // The query runs after the commit on the same EntityManager, so it finds the entries just
    // persisted.
    CriteriaBuilder builder = entityManager.getCriteriaBuilder();
    CriteriaQuery<LocalizedDataEntity> query = builder.createQuery(LocalizedDataEntity.class);
    Root<LocalizedDataEntity> root = query.from(LocalizedDataEntity.class);
    query.where(builder.equal(root.get(LocalizedDataEntity_.key), args[0]));
    for (LocalizedDataEntity entity : entityManager.createQuery(query).getResultList()) {
      System.out.println(entity.getLocale() + " " + entity.getStringValue() + " version "
          + entity.getVersion());
    }
    // Closing the factory also closes the EntityManager created from it.
    factory.close();
  }
}

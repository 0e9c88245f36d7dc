/*
 * Base for query and update handlers: execute hands off to the subclass's doQuery. Subclasses can
 * turn call metadata into a PersistenceRepository holding that call's SQL and arguments.
 */
package org.wu.framework.lazy.orm.database.jpa.repository.support;

import org.wu.framework.lazy.orm.database.jpa.repository.query.LazyQueryMetadata;
import org.wu.framework.lazy.orm.database.lambda.domain.PersistenceRepository;

/**
 * 查询、更新的基类
 */
public abstract class AbstractLazySimpleQuerySupport {

    protected AbstractLazySimpleQuerySupport(LazyQueryMetadata lazyQueryMetadata) {
    }

    public <T> T execute() {
        return doQuery();
    }

    protected abstract <T> T doQuery();

    protected PersistenceRepository lazyQueryMetadata2PersistenceRepository(LazyQueryMetadata lazyQueryMetadata) {
        // The result class stays unset here.
        return new PersistenceRepository(lazyQueryMetadata.getSql(), lazyQueryMetadata.getArgs());
    }
}

/*
 * Holds SQL with its positional parameters, both fixed at construction, plus a settable class that
 * result rows are mapped into.
 */
package org.wu.framework.lazy.orm.database.lambda.domain;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * 待执行的SQL
 */
@Getter
@RequiredArgsConstructor
public class PersistenceRepository {

    private final String sql;

    private final Object[] parameters;

    @Setter
    private Class<?> resultClass;
}

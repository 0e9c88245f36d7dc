/*
 * Immutable record of one repository call: the invoked method, its SQL, positional arguments and
 * the executing stream.
 */
package org.wu.framework.lazy.orm.database.jpa.repository.query;

import java.lang.reflect.Method;

import lombok.Value;
import org.wu.framework.lazy.orm.database.lambda.stream.lambda.LazyLambdaStream;

/**
 * 一次仓库方法调用
 */
@Value
public class LazyQueryMetadata {

    Method queryMethod;

    String sql;

    Object[] args;

    LazyLambdaStream lazyLambdaStream;
}

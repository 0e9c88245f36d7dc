package org.wu.framework.lazy.orm.database.jpa.repository.query;

import java.lang.reflect.Method;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.wu.framework.lazy.orm.database.lambda.stream.lambda.LazyLambdaStream;

/**
 * 一次仓库方法调用
 */
@Getter
@AllArgsConstructor
public class LazyQueryMetadata {

    private final Method queryMethod;

    private final String sql;

    private final Object[] args;

    private final LazyLambdaStream lazyLambdaStream;
}

/*
 * Executes an update-style repository method through the lambda stream and returns the count it
 * produces. doQuery asks executeOne for a Long, then narrows it to int when the query method
 * declares int or Integer.
 */
package org.wu.framework.lazy.orm.database.jpa.repository.support.update;

import org.wu.framework.lazy.orm.database.jpa.repository.query.LazyQueryMetadata;
import org.wu.framework.lazy.orm.database.jpa.repository.support.AbstractLazySimpleQuerySupport;
import org.wu.framework.lazy.orm.database.lambda.domain.PersistenceRepository;
import org.wu.framework.lazy.orm.database.lambda.stream.lambda.LazyLambdaStream;

/**
 * 更新
 *
 */
public class LazySimpleUpdateQuerySupport extends AbstractLazySimpleQuerySupport {

    private final LazyQueryMetadata lazyQueryMetadata;

    public LazySimpleUpdateQuerySupport(LazyQueryMetadata lazyQueryMetadata) {
        super(lazyQueryMetadata);
        this.lazyQueryMetadata = lazyQueryMetadata;
    }

    // TODO 返回值类型默认就一个？是不是可以更多，比如void？
    @Override
    protected <T> T doQuery() {
        PersistenceRepository persistenceRepository = lazyQueryMetadata2PersistenceRepository(lazyQueryMetadata);
        // The count is always requested as Long; the method's declared return type is applied only
        // afterwards.
        persistenceRepository.setResultClass(Long.class);
        LazyLambdaStream lazyLambdaStream = lazyQueryMetadata.getLazyLambdaStream();
        Long count = (Long) lazyLambdaStream.executeOne(persistenceRepository);
        Class<?> returnType = lazyQueryMetadata.getQueryMethod().getReturnType();
        // For an int method and a count of 3 the result is Integer 3; any other return type
        // receives the Long itself.
        return (T) (returnType == int.class || returnType == Integer.class ? (Object) count.intValue() : count);
    }
}

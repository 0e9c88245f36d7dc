/*
 * Runs a repository query method's select through the lambda stream, choosing a list or a
 * single-row result from the method's generic return type. doQuery turns the stored metadata into
 * a persistence repository and sets its result class from the return type. It then calls execute
 * for List returns and executeOne for every other return type.
 */
package org.wu.framework.lazy.orm.database.jpa.repository.support.select;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.wu.framework.lazy.orm.database.jpa.repository.query.LazyQueryMetadata;
import org.wu.framework.lazy.orm.database.jpa.repository.support.AbstractLazySimpleQuerySupport;
import org.wu.framework.lazy.orm.database.lambda.domain.PersistenceRepository;
import org.wu.framework.lazy.orm.database.lambda.stream.lambda.LazyLambdaStream;

/**
 * 查询
 *
 */
public class LazySimpleSelectQuerySupport extends AbstractLazySimpleQuerySupport {

    /**
     * Same metadata given to the superclass constructor, kept here so doQuery can reach the lambda
     * stream and the query method.
     */
    private final LazyQueryMetadata lazyQueryMetadata;

    public LazySimpleSelectQuerySupport(LazyQueryMetadata lazyQueryMetadata) {
        super(lazyQueryMetadata);
        this.lazyQueryMetadata = lazyQueryMetadata;
    }

    @Override
    protected <T> T doQuery() {

        LazyLambdaStream lazyLambdaStream = lazyQueryMetadata.getLazyLambdaStream();
        PersistenceRepository persistenceRepository = lazyQueryMetadata2PersistenceRepository(lazyQueryMetadata);

        Method queryMethod = lazyQueryMetadata.getQueryMethod();
        // 返回值类型
        Type genericReturnType = queryMethod.getGenericReturnType();

        // A parameterized return such as List<User> or Map<String,Object> needs its raw type and
        // type arguments inspected; a plain class such as User goes to the else branch.
        if (genericReturnType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericReturnType;
            if (List.class.isAssignableFrom((Class<?>) parameterizedType.getRawType())) {
                // 返回数据
                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                // 只处理单纯的返回值，不处理List<List...>这种嵌套值
                Type actualTypeArgument = actualTypeArguments[0];
                // A List element that is itself generic cannot be cast to Class.
                // List<Map<String,Object>> is reduced to Map.class. Any other generic element type
                // reaches the cast below unchanged.
                if (actualTypeArgument instanceof ParameterizedType) {
                    Type resultActualType = ((ParameterizedType) actualTypeArgument).getRawType();
                    if (Map.class.isAssignableFrom((Class<?>) resultActualType)) {
                        actualTypeArgument = Map.class;
                    }
                }
                // For List<User> the result class is User.class, and execute returns all matching
                // rows as a list.
                persistenceRepository.setResultClass((Class<?>) actualTypeArgument);
                return (T) lazyLambdaStream.execute(persistenceRepository);
            } else if (Map.class.isAssignableFrom((Class<?>) parameterizedType.getRawType())) {
                // A Map<String,Object> return fetches one row with Map as the result class.
                persistenceRepository.setResultClass((Class<?>) parameterizedType.getRawType());
                return (T) lazyLambdaStream.executeOne(persistenceRepository);
            } else {
                // TODO 其他还有什么类型???
                return (T) lazyLambdaStream.executeOne(persistenceRepository);
            }
        } else {
            // 单个返回值
            Class<?> resultClass = queryMethod.getReturnType();
            // A non-generic return uses the method's return class directly, so a method returning
            // User fetches one User row.
            persistenceRepository.setResultClass(resultClass);
            return (T) lazyLambdaStream.executeOne(persistenceRepository);
        }
    }
}

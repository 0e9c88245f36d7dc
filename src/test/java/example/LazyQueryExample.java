/*
 * Runs the query flow against an in-memory H2 database. It creates a user_info table and inserts
 * one row per command-line argument through the update handler. It then selects every row into
 * User objects and prints them.
 */
package example;

import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.wu.framework.lazy.orm.database.jpa.repository.query.LazyQueryMetadata;
import org.wu.framework.lazy.orm.database.jpa.repository.support.select.LazySimpleSelectQuerySupport;
import org.wu.framework.lazy.orm.database.jpa.repository.support.update.LazySimpleUpdateQuerySupport;
import org.wu.framework.lazy.orm.database.lambda.stream.lambda.LazyLambdaStream;

public class LazyQueryExample {

    public static class User {
        private Long id;
        private String userName;

        @Override
        public String toString() {
            return id + " " + userName;
        }
    }

    /**
     * Its methods are only passed as Method objects inside the call metadata; nothing implements
     * it.
     */
    interface UserRepository {
        Long update(String sql);
        List<User> findAll();
    }

    /**
     * Wraps the update method, the SQL and its arguments in metadata and runs them through the
     * update handler, returning its Long result.
     */
    static Long update(LazyLambdaStream stream, String sql, Object... args) throws Exception {
        return new LazySimpleUpdateQuerySupport(
                new LazyQueryMetadata(UserRepository.class.getMethod("update", String.class), sql, args, stream)).execute();
    }

    static LazyLambdaStream stream(String database) {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // which matters because every statement opens a fresh connection.
        dataSource.setURL("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
        return new LazyLambdaStream(dataSource);
    }

    public static void main(String[] args) throws Exception {
        LazyLambdaStream stream = stream("example");
        update(stream, "CREATE TABLE user_info(id BIGINT AUTO_INCREMENT, user_name VARCHAR)");
        for (String name : args) {
            update(stream, "INSERT INTO user_info(user_name) VALUES (?)", name);
        }
        List<User> users = new LazySimpleSelectQuerySupport(
                new LazyQueryMetadata(UserRepository.class.getMethod("findAll"), "SELECT * FROM user_info", null, stream)).execute();
        users.forEach(System.out::println);
    }
}

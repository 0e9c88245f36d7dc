/*
 * Checks how the select handler shapes results for each repository return type, and that the
 * update handler returns affected-row counts. Each test instance builds its own in-memory H2
 * database seeded with rows (1, ann) and (2, bob).
 */
package example;

import static org.junit.Assert.*;

import java.util.*;

import example.LazyQueryExample.User;
import org.junit.Test;
import org.wu.framework.lazy.orm.database.jpa.repository.query.LazyQueryMetadata;
import org.wu.framework.lazy.orm.database.jpa.repository.support.select.LazySimpleSelectQuerySupport;
import org.wu.framework.lazy.orm.database.jpa.repository.support.update.LazySimpleUpdateQuerySupport;
import org.wu.framework.lazy.orm.database.lambda.stream.lambda.LazyLambdaStream;

public class LazySimpleQuerySupportTest {

    /**
     * The tests expect each return type to pick a result shape: lists hold every row, while a
     * single entity, map or value gets only the first row.
     */
    interface Repository {
        List<User> users();
        List<Map<String, Object>> maps();
        HashMap<String, Object> hashMap();
        Map<String, Object> map();
        User user();
        int count();
        String name();
    }

    private final LazyLambdaStream stream;

    public LazySimpleQuerySupportTest() throws Exception {
        // A random UUID name gives each test its own database, since DB_CLOSE_DELAY keeps named
        // databases alive.
        stream = LazyQueryExample.stream(UUID.randomUUID().toString());
        LazyQueryExample.update(stream, "CREATE TABLE user_info(id INT, user_name VARCHAR) AS VALUES (1, 'ann'), (2, 'bob')");
    }

    private Object select(String method, String sql, Object... args) throws Exception {
        return new LazySimpleSelectQuerySupport(new LazyQueryMetadata(Repository.class.getMethod(method), sql, args, stream)).execute();
    }

    @Test
    public void listOfEntitiesHoldsEveryRow() throws Exception {
        assertEquals("[1 ann, 2 bob]", select("users", "SELECT * FROM user_info").toString());
    }

    @Test
    public void listOfMapsHoldsEveryRow() throws Exception {
        // H2 reports unquoted column labels in upper case, hence the ID key.
        assertEquals("[{ID=1}, {ID=2}]", select("maps", "SELECT id FROM user_info").toString());
    }

    @Test
    public void mapTypeGivesTheFirstRowAsThatMap() throws Exception {
        assertEquals(HashMap.class, select("hashMap", "SELECT * FROM user_info").getClass());
        // The Map interface is filled as a LinkedHashMap, so columns keep their select order.
        assertEquals("{ID=1, USER_NAME=ann}", select("map", "SELECT * FROM user_info").toString());
    }

    @Test
    public void entityOrValueGivesTheFirstRowOrNull() throws Exception {
        assertEquals("2 bob", select("user", "SELECT * FROM user_info WHERE user_name = ?", "bob").toString());
        assertNull(select("user", "SELECT * FROM user_info WHERE id = 3"));
        // Only the first column of the first row is read, giving ann.
        assertEquals("ann", select("name", "SELECT user_name, id FROM user_info"));
    }

    @Test
    public void updateGivesTheAffectedRowCount() throws Exception {
        assertEquals(Long.valueOf(1), LazyQueryExample.update(stream, "DELETE FROM user_info WHERE id = ?", 1));
        // After id 1 is deleted only bob remains, so deleting everything removes one row, which
        // the int return type receives as 1.
        assertEquals(1, (int) new LazySimpleUpdateQuerySupport(new LazyQueryMetadata(Repository.class.getMethod("count"), "DELETE FROM user_info", null, stream)).execute());
    }
}

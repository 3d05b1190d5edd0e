// Stand-in for LitePal: a where clause waiting to be run against a model's table.
package org.litepal;

import java.util.Arrays;
import java.util.List;
import org.litepal.crud.ModelTable;

/** Built by {@link LitePal#where}; reads the first matching row as a model object. */
public final class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Class<T> cls) {
        List<T> found = ModelTable.query(cls, where, args, "1");
        return found.isEmpty() ? null : found.get(0);
    }
}

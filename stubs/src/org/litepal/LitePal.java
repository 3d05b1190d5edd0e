// Stand-in for LitePal: opens litepal.db and runs queries over model tables.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.util.List;
import org.litepal.crud.ModelTable;

/** Entry point: {@link #initialize} once, then query models by where clauses. */
public final class LitePal {
    private static SQLiteDatabase database;

    private LitePal() {}

    /** Opens (or creates) litepal.db under the app's database path. */
    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /** The open database; fails before {@link #initialize}. */
    public static SQLiteDatabase getDatabase() {
        if (database == null) throw new IllegalStateException("LitePal.initialize was not called");
        return database;
    }

    /** conditions[0] is the where clause with ?, the rest its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return ModelTable.query(cls, null, null, null);
    }
}

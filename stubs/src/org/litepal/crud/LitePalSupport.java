// Stand-in for LitePal: the base of models that save themselves as table rows.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;
import org.litepal.LitePal;

/** A model stored in the table named after its class; {@link #baseObjId} is its row id once saved. */
public class LitePalSupport {
    protected long baseObjId;

    /** Inserts the row, or updates it when already saved; false when the database refuses. */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = ModelTable.create(getClass());
        if (isSaved()) {
            return db.update(table, ModelTable.values(this), "id = ?", idArg()) > 0;
        }
        long id = db.insert(table, null, ModelTable.values(this));
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    private String[] idArg() {
        return new String[] {String.valueOf(baseObjId)};
    }
}

// Stand-in for LitePal's model base class: save() inserts the model as a new row and keeps its id.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row id, 1, 2, 3… once saved or loaded. */
    long baseObjId;

    public boolean save() {
        long id = LitePal.insert(this);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }
}

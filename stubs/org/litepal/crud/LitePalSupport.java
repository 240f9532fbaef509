package org.litepal.crud;

/**
 * Stand-in for the outside LitePal library's entity base class (org.litepal), written for this
 * app: a stored entity's row id, set by org.litepal.LitePal when the entity is saved or read.
 */
public class LitePalSupport {

    private long baseObjId;

    public long getId() {
        return baseObjId;
    }
}

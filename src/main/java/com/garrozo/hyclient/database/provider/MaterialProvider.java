/*
 * Serves the Materials table through TableContentProvider, supplying MaterialContract's authority,
 * path, table name and MIME types. No behaviour is added beyond that wiring.
 */
package com.garrozo.hyclient.database.provider;

import com.garrozo.hyclient.database.base.TableContentProvider;

/**
 * Provider for the Materials table.
 */
public class MaterialProvider extends TableContentProvider {

    public MaterialProvider() {
        super(MaterialContract.AUTHORITY, MaterialContract.BASE_PATH, MaterialContract.DB_TABLE,
                MaterialContract.CONTENT_TYPE, MaterialContract.CONTENT_ITEM_TYPE);
    }
}

/*
 * Serves the Blocks table through TableContentProvider by passing BlockContract's authority, path,
 * table name and MIME types to its constructor. The class adds nothing beyond that wiring.
 */
package com.garrozo.hyclient.database.provider;

import com.garrozo.hyclient.database.base.TableContentProvider;

/**
 * Provider for the Blocks table.
 */
public class BlockProvider extends TableContentProvider {

    public BlockProvider() {
        super(BlockContract.AUTHORITY, BlockContract.BASE_PATH, BlockContract.DB_TABLE,
                BlockContract.CONTENT_TYPE, BlockContract.CONTENT_ITEM_TYPE);
    }
}

package com.garrozo.hyclient.database.provider;

import com.garrozo.hyclient.database.base.TableContentProvider;

/**
 * Provider for the Programs table.
 */
public class ProgramProvider extends TableContentProvider {

    /**
     * Only the constructor is defined; ProgramContract's authority, path, table name and MIME
     * types are forwarded to TableContentProvider.
     */
    public ProgramProvider() {
        super(ProgramContract.AUTHORITY, ProgramContract.BASE_PATH, ProgramContract.DB_TABLE,
                ProgramContract.CONTENT_TYPE, ProgramContract.CONTENT_ITEM_TYPE);
    }
}

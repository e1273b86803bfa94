/*
 * Owns the SQLite database file that stores analytics events, creates the events table, and
 * rebuilds it when EventColumns.version changes. It can also compare free space with the file's
 * size, and close and delete the file.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.DEFAULT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

internal class EventDatabaseHelper(ctx: Context, dbName: String) : ManagedSQLiteOpenHelper(ctx, dbName,
        null,
        EventColumns.version) {
    val databaseFile: File = ctx.getDatabasePath(dbName)

    private val storageInfo = StorageInfo.from(ctx)

    fun hasEnoughSpace(): Boolean {
        // True if no file exists yet, or if the larger of the volume's usable space and the
        // storage info's free space is at least the file size; for example, 500 free bytes against
        // an 800-byte file gives false.
        return !databaseFile.exists() || Math.max(databaseFile.usableSpace, storageInfo.freeSpace) >= databaseFile.length()
    }

    fun deleteDatabase() {
        // Closes the open connections first, so the file is not deleted while it is still open.
        close()
        databaseFile.delete()
    }

    override fun onCreate(database: SQLiteDatabase?) {
        // Passing true adds IF NOT EXISTS; type is the only column that may hold null, and it
        // defaults to 1.
        database?.createTable(Table.EVENTS.tableName,
                true,
                EventColumns.id to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                EventColumns.data to TEXT + NOT_NULL,
                EventColumns.createdAt to INTEGER + NOT_NULL,
                EventColumns.dataLength to INTEGER + NOT_NULL + DEFAULT("0"),
                EventColumns.isAuto to INTEGER + NOT_NULL + DEFAULT("0"),
                EventColumns.isDebug to INTEGER + NOT_NULL + DEFAULT("0"),
                EventColumns.type to INTEGER + DEFAULT("1"))
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Every stored event is discarded on any version change; rows are not migrated, and the
        // table is made again empty.
        database?.dropTable(Table.EVENTS.tableName, true)
        onCreate(database)
    }
}

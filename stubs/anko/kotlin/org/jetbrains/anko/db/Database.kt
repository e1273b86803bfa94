/*
 * Stand-in for Anko SQLite (org.jetbrains.anko.db), which is not served: the open helper, the
 * column types and modifiers, and creating and dropping a table, as the analytics database calls
 * them. They run their SQL on Android's SQLite.
 */
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Unlike Anko's, this adds no use block or open-use count to SQLiteOpenHelper.
 */
abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int)
    : SQLiteOpenHelper(ctx, name, factory, version)

/** A column's type with its modifiers, as SQL. */
class SqlType(val sql: String) {
    operator fun plus(modifier: SqlType) = SqlType("$sql ${modifier.sql}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlType("PRIMARY KEY")
val AUTOINCREMENT = SqlType("AUTOINCREMENT")
val NOT_NULL = SqlType("NOT NULL")

fun DEFAULT(value: String) = SqlType("DEFAULT $value")

private fun quoted(name: String) = "`" + name.replace("`", "``") + "`"

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val definitions = columns.joinToString(", ") { quoted(it.first) + " " + it.second.sql }
    execSQL("CREATE TABLE " + (if (ifNotExists) "IF NOT EXISTS " else "") + quoted(tableName) + " (" + definitions + ")")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + quoted(tableName))
}

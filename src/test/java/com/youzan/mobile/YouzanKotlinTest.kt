/*
 * Exercises the analytics event table, FileStorage, the chat Channel, URLMovementMethod and the
 * status messages under Robolectric. It covers the event table's column defaults and its reset on
 * a version change, FileStorage on mounted external storage, a Channel over a loopback socket, and
 * a tap on a plain ClickableSpan. It also checks the status-code messages and PendingParameter
 * equality. The socket test uses real threads, so waitFor polls a condition every 10 ms and fails
 * once 10 seconds have passed.
 */
package com.youzan.mobile

import android.app.Activity
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.youzan.mobile.growinganalytics.EventColumns
import com.youzan.mobile.growinganalytics.EventDatabaseHelper
import com.youzan.mobile.growinganalytics.FileStorage
import com.youzan.mobile.zanim.connection.PendingParameter
import com.youzan.mobile.zanim.connection.RemoteProtocol
import com.youzan.mobile.zanim.internal.URLMovementMethod
import com.youzan.mobile.zanim.internal.network.Channel
import com.youzan.mobile.zanim.internal.network.OnConnectStateChangedListener
import com.youzan.mobile.zanim.internal.network.Parser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The analytics event store and file storage, the chat channel, its links, and the status messages.
 */
@RunWith(RobolectricTestRunner::class)
class YouzanKotlinTest {

    /**
     * The channel test's lists are filled off the test thread, so this polls with sleeps instead
     * of idling a looper. The deadline is checked before each sleep.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!condition()) {
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(10)
        }
    }

    @Test
    fun eventTableTakesItsDefaultsAndAVersionChangeEmptiesIt() {
        val app = RuntimeEnvironment.getApplication()
        // A version 1 events.db with one row in a narrower events table is created first, so
        // EventDatabaseHelper opens an existing database at another version.
        object : SQLiteOpenHelper(app, "events.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, data TEXT)")
                db.execSQL("INSERT INTO events (data) VALUES ('old')")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase.close()

        val helper = EventDatabaseHelper(app, "events.db")
        val db = helper.writableDatabase
        // The old row is gone, so the helper dropped the table and created it again on the version
        // change.
        db.query("events", null, null, null, null, null, null).use { assertEquals("dropped on the version change", 0, it.count) }

        // Only data and createdAt are set. The read-back shows dataLength, isAuto and isDebug
        // default to 0, type defaults to 1, and the first row id is 1.
        val row = ContentValues()
        row.put(EventColumns.data, "{\"event\":\"view\"}")
        row.put(EventColumns.createdAt, 1700000000000L)
        assertEquals(1L, db.insert("events", null, row))
        db.query("events", null, null, null, null, null, null).use {
            assertTrue(it.moveToFirst())
            assertEquals("{\"event\":\"view\"}", it.getString(it.getColumnIndexOrThrow(EventColumns.data)))
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow(EventColumns.dataLength)))
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow(EventColumns.isAuto)))
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow(EventColumns.isDebug)))
            assertEquals(1, it.getInt(it.getColumnIndexOrThrow(EventColumns.type)))
        }
        val noData = ContentValues()
        noData.put(EventColumns.createdAt, 1L)
        // insert returns -1 on a constraint failure, here the missing data column.
        assertEquals("data is required", -1L, db.insert("events", null, noData))

        // Space is enough while the file exists, and still after deleteDatabase has removed it.
        assertTrue(helper.hasEnoughSpace())
        helper.deleteDatabase()
        assertFalse(helper.databaseFile.exists())
        assertTrue("no file is enough space", helper.hasEnoughSpace())
    }

    @Test
    fun fileStorageWritesAFirstSaveReadsItBackAndDeletesIt() {
        // External storage is marked mounted for FileStorage. A missing file reads as null, and a
        // second delete returns false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val storage = FileStorage("yz_backup")
        assertNull(storage.readFile("prefs"))
        storage.writeFile("prefs", "用户=1")
        assertEquals("用户=1", storage.readFile("prefs"))
        assertTrue(storage.deleteFile("prefs"))
        assertNull(storage.readFile("prefs"))
        assertFalse(storage.deleteFile("prefs"))
    }

    @Test
    fun channelWritesHandsEachLineToItsParsersAndReportsTheClose() {
        // Port 0 lets the system pick a free loopback port; backlog 1 holds the single connection
        // until accept.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val states = CopyOnWriteArrayList<Int>()
            val lines = CopyOnWriteArrayList<String>()
            val channel = Channel()
            channel.setOnConnectionStateChangedListener(object : OnConnectStateChangedListener {
                override fun onStateChanged(state: Int) {
                    states.add(state)
                }
            })
            channel.addParser(object : Parser {
                override fun parse(line: String) {
                    lines.add(line)
                }
            })
            // connect returns already connected and has reported exactly one STATE_CONNECTED.
            channel.connect("127.0.0.1", server.localPort)
            assertTrue(channel.isConnected)
            assertEquals(listOf(OnConnectStateChangedListener.STATE_CONNECTED), states)

            server.accept().use { peer ->
                channel.write("ping\n".toByteArray())
                // The written line reaches the peer unchanged. The two lines sent back reach the
                // parser one at a time, without their newlines.
                assertEquals("ping", peer.getInputStream().bufferedReader().readLine())
                peer.getOutputStream().write("hello\nworld\n".toByteArray())
                peer.getOutputStream().flush()
                waitFor { lines.size == 2 }
                assertEquals(listOf("hello", "world"), lines)
            }
            // Closing the peer at the end of use ends the stream, which the channel reports as
            // STATE_ERROR. close then leaves it disconnected.
            waitFor { states.contains(OnConnectStateChangedListener.STATE_ERROR) }
            channel.close()
            assertFalse(channel.isConnected)
        }
    }

    @Test
    fun aTapOnAClickableSpanThatIsNotALinkReachesTheSpan() {
        // The span covers both characters and is a ClickableSpan but not a URLSpan.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var clicked = false
        val text = SpannableString("点我")
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clicked = true
            }
        }, 0, 2, 0)
        val view = TextView(activity)
        view.text = text
        view.movementMethod = URLMovementMethod.instance
        activity.setContentView(view)
        // Idling lets the layout run, so the touch point (1,1) maps to an offset inside the span.
        shadowOf(Looper.getMainLooper()).idle()
        // Only ACTION_UP is sent, with no ACTION_DOWN before it, and the span's onClick must still
        // run.
        URLMovementMethod.instance.onTouchEvent(view, view.text as Spannable, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(clicked)
    }

    @Test
    fun statusCodesMapToTheirMessages() {
        // The network-closed and socket-ready codes map to fixed messages, and the success code
        // maps to null.
        assertEquals("网络断开！", RemoteProtocol.StatusMapper.getMessage(RemoteProtocol.StatusCode.networkClosedCode))
        assertEquals("请求失败！", RemoteProtocol.StatusMapper.getMessage(RemoteProtocol.StatusCode.socketReadyCode))
        assertNull(RemoteProtocol.StatusMapper.getMessage(RemoteProtocol.StatusCode.successCode))
        // PendingParameter equality and hash depend only on the second argument: (1, r1) and (2,
        // r1) count as the same request.
        assertTrue("the same request", hashSetOf(PendingParameter(1, "r1")).contains(PendingParameter(2, "r1")))
    }
}

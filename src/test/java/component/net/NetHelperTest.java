/*
 * Sends requests through NetHelper to the server, and checks both what the server received and
 * what reaches the callbacks. setUp registers the application, starts the server, and binds the
 * baseApi service to BaseApiImpl so buildUrl and getCommonParamsMap come from it. It also routes
 * NetHelper through the server's proxy. Outcome stores the response data or the exception, plus
 * the thread it came on, and await idles the main looper until one is set. The tests cover a GET
 * with params and headers, a login POST that succeeds and one that fails, HTTP and connection
 * errors, a download with and without a partial file, and stream results.
 */
package component.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;
import component.net.exception.NetWorkException;
import component.toolkit.utils.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import pass.service.net.callback.NetCallback;
import pass.service.net.model.BaseModel;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;

import stubs.server.StandInServer;

import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {
    private StandInServer server;
    private IBaseApi api;

    /** Records what reaches a passport-style callback, and on which thread. */
    static class Outcome<T> extends NetCallback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();

        @Override
        public void onResponse(BaseModel<T> response) {
            thread.set(Thread.currentThread());
            result.set(response.getData());
        }

        @Override
        public void handleException(Exception e) {
            thread.set(Thread.currentThread());
            result.set(e);
        }

        /**
         * Idles the main looper until onResponse or handleException has stored a result.
         */
        Object await() throws Exception {
            MainLooper.idleUntil(() -> result.get() != null);
            return result.get();
        }
    }

    @Before
    public void setUp() throws Exception {
        App.getInstance().app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        // BaseApiImpl is named by class for ServiceTransfer to build; api then supplies the url
        // prefix and the common params.
        ServiceTransfer.$().setImplClassName("baseApi", "com.solnezo.app.base.serviceimpl.BaseApiImpl");
        api = ServiceTransfer.$().getBaseApi();
        // The proxy lets the https host returned by buildUrl reach the server.
        NetHelper.getInstance().setProxy(server.proxy());
    }

    private StandInServer.Request received(String path) {
        // Throws if no received request has exactly this path.
        return server.received().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getCarriesCommonParamsAndHeadersAndParsesTheBeanOnTheMainThread() throws Exception {
        // The empty anonymous subclass fixes CountryBean in its generic superclass, where
        // reflection can read it; a plain new Outcome<CountryBean>() would not carry it.
        Outcome<CountryBean> outcome = new Outcome<CountryBean>() {
        };
        String url = api.buildUrl("users/sms/countrycode");
        // The built url must start with the https host and the /app/ prefix.
        assertTrue(url, url.startsWith("https://sapi.content-service.example/app/"));
        NetHelper.getInstance().doGet().url(url)
                .params(api.getCommonParamsMap()).addHeader("Authorization", "Bearer t1")
                .buildEvent().backOnMain(true).enqueue(outcome);

        // backOnMain(true) must deliver on the main thread. The first country has phone code 86
        // and length 11.
        CountryBean countries = (CountryBean) outcome.await();
        assertSame(Looper.getMainLooper().getThread(), outcome.thread.get());
        assertEquals("86", countries.getList().get(0).getPhone_code());
        assertEquals(11, countries.getList().get(0).getPhone_len());

        StandInServer.Request seen = received("/app/users/sms/countrycode");
        assertEquals("GET", seen.method);
        assertEquals("/app/users/sms/countrycode", seen.path);
        assertEquals("Bearer t1", seen.header("Authorization"));
        // Every common param key must reach the server as a query parameter, with pid 2 and app_v
        // 1.0.0.
        for (String key : api.getCommonParamsMap().keySet()) {
            assertTrue(key, seen.params.containsKey(key));
        }
        assertEquals("2", seen.params.get("pid"));
        assertEquals("1.0.0", seen.params.get("app_v"));
    }

    @Test
    public void postSendsItsFormAndAFailedStatusReachesHandleException() throws Exception {
        // The account is created with state 1, which the login answer must return as
        // account_state.
        server.passport.addAccount("13800000000", "secret1").state = 1;

        // The same map is reused for the second login, with only the password changed.
        Map<String, String> params = api.getCommonParamsMap();
        params.put("username", "13800000000");
        params.put("password", "secret1");
        Outcome<UserDetailBean> ok = new Outcome<UserDetailBean>() {
        };
        NetHelper.getInstance().doPost().params(params).url(api.buildUrl("users/login/account"))
                .buildEvent().backOnMain(true).enqueue(ok);
        UserDetailBean user = (UserDetailBean) ok.await();
        assertEquals(1, user.getAccount_state());
        assertNotNull(user.getToken());
        assertEquals("secret1", received("/app/users/login/account").params.get("password"));

        params.put("password", "wrong");
        Outcome<UserDetailBean> refused = new Outcome<UserDetailBean>() {
        };
        NetHelper.getInstance().doPost().params(params).url(api.buildUrl("users/login/account"))
                .buildEvent().backOnMain(true).enqueue(refused);
        // A wrong password comes back as a failed status and reaches handleException as a
        // NetWorkException with code 10001.
        NetWorkException e = (NetWorkException) refused.await();
        assertEquals(10001, e.getCode());
    }

    @Test
    public void anHttpErrorAndAnUnreachableHostReachHandleException() throws Exception {
        Outcome<CountryBean> notFound = new Outcome<CountryBean>() {
        };
        // An unknown path gives HTTP 404, reported as a NetWorkException carrying that code.
        NetHelper.getInstance().doGet().url(api.buildUrl("no/such/path")).buildEvent().enqueue(notFound);
        assertEquals(404, ((NetWorkException) notFound.await()).getCode());

        int closedPort;
        // Binding port 0 and closing the socket again leaves a port with nothing listening. The
        // request to it must fail with an IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Outcome<CountryBean> unreachable = new Outcome<CountryBean>() {
        };
        NetHelper.getInstance().doGet().url("http://127.0.0.1:" + closedPort + "/app/users/sms/countrycode")
                .buildEvent().enqueue(unreachable);
        assertTrue(unreachable.await() instanceof java.io.IOException);
    }

    @Test
    public void aDownloadWritesTheFile() throws Exception {
        // i * 31 cast to a byte gives a varied, repeating pattern; for example, i = 9 gives 279,
        // stored as 23. A shifted or cut copy would therefore not match.
        byte[] apk = new byte[10_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server.files().put("ssxk.apk", apk);
        File dir = Files.createTempDirectory("download").toFile();
        download(dir, false);

        // The finished file holds exactly the bytes, the .downloading file is gone, and ssxk.apk
        // is the only file in dir.
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "ssxk.apk").toPath()));
        assertFalse(new File(dir, "ssxk.apk.downloading").exists());
        assertEquals(Collections.singletonList("ssxk.apk"), java.util.Arrays.asList(dir.list()));

        // a resumed download from a server that ignores Range and sends the whole file
        assertTrue(new File(dir, "ssxk.apk").delete());
        // The partial file holds the first 4000 bytes. The finished file must equal the 10,000
        // bytes sent, not the partial bytes followed by the full body.
        Files.write(new File(dir, "ssxk.apk.downloading").toPath(), java.util.Arrays.copyOf(apk, 4000));
        download(dir, true);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "ssxk.apk").toPath()));
    }

    /** Downloads the stand-in's ssxk.apk into dir, resuming from a partial file when asked. */
    private void download(File dir, boolean resuming) throws Exception {
        // Only onComplete sets done, so a failed download leaves it null and the wait never ends
        // by success.
        AtomicReference<Boolean> done = new AtomicReference<>();
        DownloadFileCallback callback = new DownloadFileCallback() {
            @Override
            public void onComplete() {
                done.set(true);
            }
        };
        component.net.dispatcher.IDispatcher dispatcher = NetHelper.getInstance().downLoadFile()
                .url(server.url() + "download/ssxk.apk").dir(dir.getPath()).fileName("ssxk.apk").buildEvent();
        // With resuming set, downLoadWithMemory is used so the partial .downloading file is taken
        // into account; otherwise downLoad is used.
        if (resuming) {
            dispatcher.downLoadWithMemory(callback);
        } else {
            dispatcher.downLoad(callback);
        }
        MainLooper.idleUntil(() -> done.get() != null);
    }

    @Test
    public void aStreamResultCanStillBeRead() throws Exception {
        server.files().put("notes.txt", "第一课".getBytes("UTF-8"));
        String url = server.url() + "download/notes.txt";
        AtomicReference<String> read = new AtomicReference<>();
        // The callback's InputStream type asks for the raw body, which onSuccess reads as UTF-8
        // and closes. Any error, read or request, is stored as text instead.
        NetHelper.getInstance().doGet().url(url).buildEvent().backOnMain(true).enqueue(new NetWorkCallback<java.io.InputStream>() {
            @Override
            public void onSuccess(java.io.InputStream stream) {
                try (java.io.InputStream in = stream) {
                    read.set(new String(okio.Okio.buffer(okio.Okio.source(in)).readByteArray(), "UTF-8"));
                } catch (Exception e) {
                    read.set(e.toString());
                }
            }

            @Override
            public void onFail(Exception e) {
                read.set(e.toString());
            }
        });
        MainLooper.idleUntil(() -> read.get() != null);
        assertEquals("第一课", read.get());

        // execute runs the same GET on the test thread and returns the body as a stream, which
        // try-with-resources closes.
        try (java.io.InputStream in = NetHelper.getInstance().doGet().url(url).buildEvent().execute(java.io.InputStream.class)) {
            assertEquals("第一课", new String(okio.Okio.buffer(okio.Okio.source(in)).readByteArray(), "UTF-8"));
        }
    }
}

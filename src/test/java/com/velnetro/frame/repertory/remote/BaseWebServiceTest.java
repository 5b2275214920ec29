/*
 * Sends a real request through BaseWebService to a JDK HttpServer on a free local port. setUp
 * points SFrame at that server and puts a token into the shared default headers. The handler
 * records the path, body and token header of each call, then replies with whatever reply holds.
 * await drives Robolectric's paused main looper until the callback has set done, and gives up
 * after 20 seconds. The three tests cover a success code, a failure code carrying the server's
 * message, and an unreachable server.
 */
package com.velnetro.frame.repertory.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velnetro.chxy.packet.request.common.LoginRequest;
import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.declare.SAppDeclare;
import com.velnetro.frame.declare.SWebServiceDeclare;
import com.velnetro.frame.repertory.remote.callback.SCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseWebServiceTest {

    public static class TestService extends BaseWebService {
        WebTask<LoginResponse> login(LoginRequest request) {
            // The path is padded with spaces, and the server URL ends in "/"; the first test
            // expects exactly "/api/app/login" to arrive, so the framework must trim and join
            // without doubling the slash.
            return request(" /api/app/login ", request, null, LoginResponse.class);
        }
    }

    private HttpServer server;
    /**
     * volatile because the HttpServer handler thread reads reply and writes the recorded fields
     * while the test thread does the opposite.
     */
    private volatile String reply;
    private volatile String path, body, token;

    /**
     * Written only by the callback, which runs on the test thread while await idles the main
     * looper.
     */
    private boolean done;
    private boolean ok;
    private String msg;
    private LoginResponse data;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("token");
            body = read(exchange.getRequestBody());
            // Each test sets reply before sending its request; the handler reads it on every call.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // Passing the exact byte length makes the server send a fixed-length body rather than
            // a chunked one.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SFrame.init(new Declare(url));
        // The header map is shared framework state; the value put here is what the handler records
        // as token.
        WebServiceManage.getDefaultHeadFeild().put("token", "tk1");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void codeZeroDeliversTheTypedResponseToACallbackSetAfterRequest() {
        // Code 0 is the success value that Declare's handle checks for.
        reply = "{\"code\":0,\"msg\":\"ok\",\"token\":\"T1\"}";
        WebTask<LoginResponse> task = WebServiceManage.getService(TestService.class)
                .login(new LoginRequest().setPhone("139").setPassword("pw"));
        // The callback is attached only after login returned, so the task must still deliver a
        // result that arrives later.
        task.setCallback(callback());
        await();

        assertEquals("/api/app/login", path);
        assertEquals("{\"password\":\"pw\",\"phone\":\"139\"}", body);
        assertEquals("tk1", token);
        assertTrue(ok);
        assertEquals("T1", data.getToken());
    }

    @Test
    public void nonZeroCodeDeliversTheServerMessage() {
        // A nonzero code makes the handle return msg, which reaches the callback as errorInfo,
        // with no data.
        reply = "{\"code\":1,\"msg\":\"密码错误\"}";
        WebServiceManage.getService(TestService.class).login(new LoginRequest()).setCallback(callback());
        await();

        assertFalse(ok);
        assertEquals("密码错误", msg);
        assertNull(data);
    }

    @Test
    public void noServerDeliversTheFixedMessage() {
        // Stopping the server first leaves nothing listening, so the connection fails and the
        // framework's fixed network message is expected.
        server.stop(0);
        WebServiceManage.getService(TestService.class).login(new LoginRequest()).setCallback(callback());
        await();

        assertFalse(ok);
        assertEquals("服务器无法连接,请检查网络..", msg);
    }

    private SCallBack<LoginResponse> callback() {
        // Copies the three callback arguments into fields; done is what await waits for.
        return (result, errorInfo, d) -> {
            done = true;
            ok = result;
            msg = errorInfo;
            data = d;
        };
    }

    private void await() {
        // In paused looper mode the main looper advances only when the test thread drives it.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!done && System.nanoTime() < deadline) {
            // poll waits up to 500 ms for a message posted from the request thread, and idle then
            // runs everything that is due.
            main.poll(500);
            main.idle();
        }
        // A callback that never arrives fails the test instead of hanging it.
        assertTrue("no callback", done);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream; the > 0 test also ends the loop on a zero-length read.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Supplies the application and a minimal WebServiceInfo. Unlike AppWsInfo, its handle casts
     * every result to Response and treats only code 0 as success.
     */
    static class Declare implements SAppDeclare, SWebServiceDeclare {
        private final String url;

        Declare(String url) {
            this.url = url;
        }

        @Override
        public Application getApplication() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public WebServiceInfo getWebServiceInfo() {
            return new WebServiceInfo() {
                @Override
                public String getServerUrl() {
                    return url;
                }

                @Override
                public ResultConvertor getDefaultResultConvertor() {
                    return new ResultConvertor() {
                        @Override
                        public <T> T convertor(String result, Type type) {
                            return SFrame.getGson().fromJson(result, type);
                        }
                    };
                }

                @Override
                public ResultHandle getDefaultResultHandle() {
                    return new ResultHandle() {
                        @Override
                        public <T> String handle(T result) {
                            Response r = (Response) result;
                            return r.getCode() == 0 ? null : r.getMsg();
                        }
                    };
                }

                @Override
                public Class<?>[] getInterFaceClass() {
                    return new Class<?>[]{TestService.class};
                }
            };
        }
    }
}
